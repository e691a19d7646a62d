/*
 * Collects touch events into one Path: a down starts a new stroke and each move or up extends it.
 * Every event redraws the view. isSigned tells whether any line was drawn, and getBitmap paints
 * the same path onto a new white bitmap the size of the view.
 */
package com.wellavel.ehub.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A plain drawing pad: records the finger's strokes as one path and draws them in black on white.
 */
public class SignatureView extends View {
    private final Path mPath = new Path();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mSigned;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke width is in pixels, so it does not scale with screen density.
        mPaint.setStrokeWidth(6);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // moveTo starts a new stroke without joining it to the end of the last one.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPath.moveTo(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
            mPath.lineTo(event.getX(), event.getY());
            mSigned = true;
        }
        invalidate();
        // Returning true takes the gesture, so the move and up events keep coming here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }

    public boolean isSigned() {
        return mSigned;
    }

    public Bitmap getBitmap() {
        // Bitmap.createBitmap rejects a zero size, which the view has before layout, so each side
        // is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The view's white background is not drawn into this bitmap, so white is filled in first.
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(mPath, mPaint);
        return bitmap;
    }
}
