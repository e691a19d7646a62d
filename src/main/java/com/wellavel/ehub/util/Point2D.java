package com.wellavel.ehub.util;

import android.util.Log;

/**
 * A container for holding an x,y coordinate, as well as an accompanying time stamp
 */
public class Point2D {

    //fields
    private final float mX;             // x coordinate of the point
    private final float mY;             // y coordinate of the point
    /**
     * Not final, unlike the coordinates, so setTimestamp can change it.
     */
    private long mTimestamp;            // time stamp associated with the point

    /**
     * Constructor that takes x,y values and sets time stamp to 0
     * @param x       The x coordinate of the point we are instantiating
     * @param y       The y coordinate of the point we are instantiating
     */
    public Point2D(float x, float y) {
        mX = x;
        mY = y;
        mTimestamp = 0;
    }

    /**
     * standard constructor that takes an x and y values, as well as a time stamp for when this point was created
     *
     * @param x         x coordinate of the point you are creating
     * @param y         y coordinate of the point you are creating
     * @param timestamp time when this point was constructed in milli-seconds
     */
    public Point2D(float x, float y, long timestamp) {
        mX = x;
        mY = y;
        mTimestamp = timestamp;
    }

    /**
     * add a point to the current point.  Reuses the same time stamp
     *
     * @param point2 point you wish to add to the current point
     * @return a new point object with x,y values that are a sum of the two points
     */
    public Point2D addPoint(Point2D point2) {
        float x = (this.mX + point2.mX);
        float y = (this.mY + point2.mY);
        // Arithmetic results keep this point's timestamp, not point2's.
        return new Point2D(x, y, this.mTimestamp);
    }

    /**
     * distance between the current point and a given point
     *
     * @param point2 find the distance of the current point to point2
     * @return a float value equal the the distance between the current point and point2
     */
    public float distanceTo(Point2D point2) {
        // Euclidean distance; e.g. (0,0) to (3,4) gives 5.
        float sumSq = (float) Math.pow((mX - point2.mX), 2) + (float) Math.pow((mY - point2.mY), 2);
        return (float) Math.sqrt(sumSq);
    }

    /**
     * divide this point by a float value
     *
     * @param divisor a float value you can divide the current point by
     * @return a new point that is the equal to this point divided by the divisor
     */
    public Point2D divideBy(float divisor) {
        // A zero divisor yields infinity or NaN, not an exception.
        float x = (mX / divisor);
        float y = (mY / divisor);
        return new Point2D(x, y, mTimestamp);
    }

    /**
     * getter for the time stamp associated with the current point
     *
     * @return long value representing milliseconds
     */
    public long getTimestamp() {
        return mTimestamp;
    }

    /**
     * getter for the x coordinate of the current point
     *
     * @return x coordinate of the current point
     */
    public float getX() {
        return mX;
    }

    /**
     * getter for the y coordinate of the current point
     *
     * @return y coordinate of the current point
     */
    public float getY() {
        return mY;
    }

    /**
     * multiply this point by the multuplier
     *
     * @param multiplier the float value that the current point's x and coordinates get multiplied by.
     * @return a new point construction with x,y values equal to this * mulitplyer
     */
    public Point2D multiplyBy(float multiplier) {
        float x = (mX * multiplier);
        float y = (mY * multiplier);
        return new Point2D(x, y, mTimestamp);
    }

    /**
     * print the current point out to the log.
     */
    public void printPoint() {
        Log.d("Point", "(x,y): (" + mX + "," + mY + ")");
    }

    /**
     * set the time stamp of the current point
     *
     * @param time milliseconds associated with the current point's time stamp
     */
    public void setTimestamp(long time) {
        mTimestamp = time;
    }

    /**
     * subtract a point from the current point
     *
     * @param point2 reference to the point you want to subtract from the current point.
     * @return returns a new point with the x,y coordinates of (this-point).  Will use the same time stamp as the current point
     */
    public Point2D subtractPoint(Point2D point2) {
        float x = (this.mX - point2.mX);
        float y = (this.mY - point2.mY);
        return new Point2D(x, y, this.mTimestamp);
    }

    /**
     * calculate the velocity to another point by computing the distanceTo this point to the other point and
     * dividing it by the difference in the time stamp between the two points
     *
     * @param point2 point that you are calculating the velocity to in pixels per millisecond
     * @return speed to a the position you were previously at in pixels per millisecond
     */
    public float velocityFrom(Point2D point2) {
        // Positive when this point is newer than point2.
        long timeDiff = mTimestamp - point2.mTimestamp;
        // Equal timestamps return 0 instead of dividing by zero.
        if (timeDiff != 0) {
            // Pixels per millisecond; e.g. distance 10 over 5 ms gives 2. A negative time
            // difference gives a negative result.
            float velocity = this.distanceTo(point2) / timeDiff;
            return velocity;
        } else {
            return 0;
        }
    }
}
