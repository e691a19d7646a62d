/*
 * Plots a cubic Bézier curve on a Canvas as 42 dots whose stroke width moves from a start width to
 * an end width.
 */
package com.wellavel.ehub.util;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Bezier {
	
	private int drawSteps = 42;
	
	private Point2D mStart;
	private Point2D mControl1;
	private Point2D mControl2;
	private Point2D mEnd;
	
	public Bezier(Point2D start, Point2D control1, Point2D control2, Point2D end) {
		mStart = start;
		mControl1 = control1;
		mControl2 = control2;
		mEnd = end;
	}
	
	public void draw(Canvas canvas, Paint paint, float startWidth, float endWidth){
		float origWidth = paint.getStrokeWidth();
		float difference = endWidth-startWidth;
		for (int i = 0 ; i < drawSteps ; i++) {
			// t runs from 0 up to 41/42 and never reaches 1, so the end point itself is not
			// plotted.
			float t 		= (float)i/(float)drawSteps;
			float tTwo 		= t*t;
			float tThr 		= tTwo*t;			
			float mt 		= 1 - t;
			float mtTwo 	= mt*mt;
			float mtThr 	= mtTwo*mt;
			float mtTwo3t = mtTwo*3*t;
			float mt3tTwo = mt*3*tTwo;
			
			float x = (mtThr  * mStart.getX())
					+ (mtTwo3t  * mControl1.getX())
					+ (mt3tTwo  * mControl2.getX())
					+ (tThr  * mEnd.getX());
			float y = (mtThr  * mStart.getY())
					+ (mtTwo3t  * mControl1.getY())
					+ (mt3tTwo  * mControl2.getY())
					+ (tThr  * mEnd.getY());
			
			
			// Width follows t cubed, so it changes slowly at first: at t = 0.5 it has covered only
			// 1/8 of the difference.
			paint.setStrokeWidth(startWidth + (t*t*t * difference));
			
			canvas.drawPoint(x,y, paint);
		}
		// Puts back the caller's stroke width, which the loop overwrote.
		paint.setStrokeWidth(origWidth);
	}
}
