package com.jalrator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalrator.karaoke.R;

/**
 * A ring split into mDiscCount arcs, each on or off. By default every arc is lit except the one at
 * mDiscPos. Setters do not invalidate.
 */
public class VfdDisc extends View {
    private static final String TAG = "VfdDisc";
    private static final boolean DEBUG = false;

    private int mEnableColor = Color.BLUE;
    private int mDisableColor = Color.LTGRAY;

    private int mDiscCount = 8;
    private int mDiscPos = 0;
    private boolean[] mDiscState = null;
    private int[] mDiscCodes = null;

    Paint paint = new Paint();
    RectF r = new RectF();

    public VfdDisc(Context context) {
        super(context);
        init(null, 0);
    }

    public VfdDisc(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public VfdDisc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.VfdDisc,
                defStyle,
                0);

        mEnableColor = a.getColor(
                2,
                mEnableColor);

        mDisableColor = a.getColor(
                1,
                mDisableColor);

        mDiscCount = a.getInteger(0, mDiscCount);
        mDiscPos = a.getInteger(3, mDiscPos);

        a.recycle();

        // Builds mDiscState from the count and position just read.
        setDiscCount(mDiscCount);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        int width = getWidth() - left - right;
        int height = getHeight() - top - bottom;

        // The stroke width is a quarter of the shorter content side.
        int w = width / 4;
        if (height < width) {
            w = height / 4;
        }

        // A square with the shorter side, centred in the padded area.
        r.set(left, top, left + width, top + height);
        if (r.width() <= r.height()) {
            r.top = top + (r.height() - r.width()) / 2;
            r.bottom = r.top+r.width();
        } else {
            r.left = left + (r.width() - r.height()) / 2;
            r.right = r.left+r.height();
        }

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(mDisableColor);
        paint.setStrokeWidth(w);
        // Inset by half the stroke so the ring's outer edge stays inside the square. With 100 x 80
        // content, w is 20 and the stroke centre lies on a 60 px square.
        r.left += w / 2;
        r.right -= w / 2;
        r.top += w / 2;
        r.bottom -= w / 2;
        if(mDiscCount > 1) {
            for (int i = 0; i < mDiscCount; i++) {
                if (!mDiscState[i]) {
                    paint.setColor(mDisableColor);
                } else {
                    paint.setColor(mEnableColor);
                }
                // Each arc starts at its slot and sweeps 80% of it, leaving a gap. With 8 arcs the
                // slot is 45° and the sweep 36°. Integer division drops remainders: with 7 arcs
                // the slots are 51°, leaving 3° extra after the last.
                canvas.drawArc(r, 360 / mDiscCount * i, (360 / mDiscCount * 8) / 10, false, paint);
            }
        } else {
            // With one arc, or a count of 0 or less, the full ring is drawn in the enable colour
            // and mDiscState is ignored.
            paint.setColor(mEnableColor);
            canvas.drawArc(r, 0, 360, false, paint);
        }
    }

    /**
     * Sets the enable color
     * @param color the enable color
     */
    public void setEnableColor(int color) {
        this.mEnableColor = color;
    }

    /**
     * Gets the enable color
     * @return the color of enable color
     */
    public int getEnableColor() {
        return mEnableColor;
    }

    /**
     * Sets the disable color
     * @param color the disable color of the disc
     */
    public void setDisableColor(int color) {
        this.mDisableColor = color;
    }

    /**
     * Gets the disable color
     * @return Returns the color of the disable color
     */
    public int getDisableColor() {
        return mDisableColor;
    }

    /**
     * Sets the disc count
     * @param count the disc count of the disc
     */
    public void setDiscCount(int count) {
        this.mDiscCount = count;
        // count must be at least 1. With 0 or less no array is created, and the length check below
        // throws.
        if(mDiscState != null && mDiscState.length != count)
            mDiscState = null;

        if(mDiscState == null && count > 0)
            mDiscState = new boolean[count];

        // Resets every arc to on except mDiscPos. A position outside 0..count-1 leaves all arcs
        // on.
        if(mDiscState.length == count) {
            for (int i = 0; i < mDiscCount; i++)
                mDiscState[i] = (i != mDiscPos);
        }
    }

    /**
     * Gets the disc count
     * @return Returns the disc count of the disc
     */
    public int getDiscCount() {
        return mDiscCount;
    }

    /**
     * Sets the disc state
     * @param state disc state of the disc
     */
    public void setDiscState(boolean[] state) {
        // The array's length becomes the new count, so an empty array throws in setDiscCount.
        this.setDiscCount(state.length);
        System.arraycopy(state, 0, mDiscState, 0, mDiscCount);
    }

    /**
     * Gets the disc state
     * @return Returns the disc state of the disc
    */
    public boolean[] getDiscState() {
        // Returns the live array, so writes to it change the view's state directly.
        return mDiscState;
    }

    /**
     * Sets the state of given index
     * @param index the index of disc
     * @param state the state of the disc of given index
     */
    public void setState(int index, boolean state) {
        // Out-of-range indices are ignored, and getState returns false for them.
        if(index >= 0 && index < mDiscState.length)
            mDiscState[index] = state;
    }

    /**
     * Gets the state of given index
     * @param index the index of disc
     * @return Returns the state of the disc of given index
     */
    public boolean getState(int index) {
        return (index >= 0 && index < mDiscState.length && mDiscState[index]);
    }

    /**
     * Sets the position
     * @param pos the position of disc to be displayed
     */
    public void setDiscPos(int pos) {
        mDiscPos = pos;
        // Only arc pos is turned off and all others are turned on. Earlier per-arc states are
        // lost.
        for (int i = 0; i < mDiscCount; i++)
            mDiscState[i] = (i != mDiscPos);
    }

    /**
     * Gets the position
     * @return Returns the position of disc to be displayed
     */
    public int getDiscPos() {
        return mDiscPos;
    }

    /**
     * Check the dot code
     * @param dots, the code of all dots
     */
    public void checkDotCodes(byte[] dots) {
        // setDotCodes must be called first. Codes beyond the arc count are dropped by setState.
        // Repaints only when a state changed.
        boolean[] preState = mDiscState.clone();
        for(int i = 0; i < mDiscCodes.length; i++) {
            setState(i, VfdDot.checkDot(dots, mDiscCodes[i]));
        }

        for(int i = 0; i < preState.length; i++) {
            if(mDiscState[i] != preState[i]) {
                invalidate();
                break;
            }
        }
    }

    /**
     * Sets the dot codes
     * @param discCodes, the code of discs
     */
    public void setDotCodes(int[] discCodes) {
        // Copied, so later edits to the caller's array have no effect.
        mDiscCodes = discCodes.clone();
    }

    /**
     * Get the dot codes
     * @return the code of discs
     */
    public int[] getDotCodes() {
        return mDiscCodes.clone();
    }
}
