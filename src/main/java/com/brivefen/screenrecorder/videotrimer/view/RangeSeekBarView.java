package com.brivefen.screenrecorder.videotrimer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brivefen.screenrecorder.videotrimer.interfaces.OnRangeSeekBarListener;

/**
 * A bar with two thumbs, start (index 0) and end (index 1), whose values are percent of the
 * video's length; the user drags the thumb nearest to the touch.
 */
public class RangeSeekBarView extends View {

    private static final int THUMB_WIDTH = 16;
    private final float[] mValues = {0, 100};
    private final Paint mPaint = new Paint();
    private OnRangeSeekBarListener mListener;
    private int mActive;

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is told each thumb's first value at once.
     */
    public void setOnRangeSeekBarListener(OnRangeSeekBarListener listener) {
        mListener = listener;
        for (int i = 0; i < mValues.length; i++) {
            listener.onCreate(this, i, mValues[i]);
        }
    }

    private float thumbX(int index) {
        return getWidth() * mValues[index] / 100;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(0x6603A9F4);
        canvas.drawRect(thumbX(0), 0, thumbX(1), getHeight(), mPaint);
        mPaint.setColor(0xFF0277BD);
        for (int i = 0; i < mValues.length; i++) {
            canvas.drawRect(thumbX(i) - THUMB_WIDTH / 2f, 0, thumbX(i) + THUMB_WIDTH / 2f, getHeight(), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = Math.max(0, Math.min(100, event.getX() * 100 / getWidth()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // on a tie the end thumb moves, unless the touch is left of both
                float toStart = Math.abs(value - mValues[0]), toEnd = Math.abs(value - mValues[1]);
                mActive = toStart < toEnd || value < mValues[0] ? 0 : 1;
                mListener.onSeekStart(this, mActive, mValues[mActive]);
                return true;
            case MotionEvent.ACTION_MOVE:
                mValues[mActive] = mActive == 0 ? Math.min(value, mValues[1]) : Math.max(value, mValues[0]);
                invalidate();
                mListener.onSeek(this, mActive, mValues[mActive]);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mListener.onSeekStop(this, mActive, mValues[mActive]);
                return true;
            default:
                return false;
        }
    }
}
