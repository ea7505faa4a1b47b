package com.jalrator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jalrator.karaoke.R;

import java.util.Arrays;

/**
 * A seven-segment view: segments A to G form the digit, and SEG_H alone drives both colon dots
 * when colon mode is on. Setters only store values, so callers must invalidate() to repaint.
 */
public class Vfd7Seg extends View {
    private static final String TAG = "VfdSeg";
    private static final boolean DEBUG = false;

    private static final int DEF_DOT_W_EDG = 2;
    private static final int DEF_DOT_H_EDG = 3;
    private static final int DEF_CORNER = 10;

    private int mDotXEdge = DEF_DOT_W_EDG;
    private int mDotYEdge = DEF_DOT_H_EDG;
    private float mCorner = DEF_CORNER;

    private int mEnableColor = Color.BLUE;
    private int mDisableColor = Color.LTGRAY;

    private boolean mColonState = false;
    /**
     * Sized by SEG_MAX and indexed by the SEG_A..SEG_H constants declared below.
     */
    private final boolean[] mSegment = new boolean[SEG_MAX];
    private int[] mSegCodes = null;

    private final RectF rf = new RectF();
    private final Paint paint = new Paint();

    public Vfd7Seg(Context context) {
        super(context);
        init(null, 0);
    }

    public Vfd7Seg(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public Vfd7Seg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Attributes are read by their index within the VfdSeg styleable. Each default is the
        // field's current value, so an absent attribute keeps the field initializer.
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.VfdSeg,
                defStyle,
                0);

        mEnableColor = a.getColor(
                3,
                mEnableColor);

        mDisableColor = a.getColor(
                2,
                mDisableColor);

        mColonState = a.getBoolean(0, mColonState);
        mCorner = a.getDimension(1, mCorner);
        mDotXEdge = a.getInteger(4, mDotXEdge);
        mDotYEdge = a.getInteger(5, mDotYEdge);

        mSegment[SEG_A] = a.getBoolean(6, mSegment[SEG_A]);
        mSegment[SEG_B] = a.getBoolean(7, mSegment[SEG_B]);
        mSegment[SEG_C] = a.getBoolean(8, mSegment[SEG_C]);
        mSegment[SEG_D] = a.getBoolean(9, mSegment[SEG_D]);
        mSegment[SEG_E] = a.getBoolean(10, mSegment[SEG_E]);
        mSegment[SEG_F] = a.getBoolean(11, mSegment[SEG_F]);
        mSegment[SEG_G] = a.getBoolean(12, mSegment[SEG_G]);
        mSegment[SEG_H] = a.getBoolean(13, mSegment[SEG_H]);

        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = getPaddingTop();
        int left = getPaddingLeft();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        int width = getWidth() - left - right;
        int height = getHeight() - top - bottom;
        // The width is split into xEdge + 2 columns of w: one column for each vertical segment and
        // xEdge columns for the horizontal span between them. With width 40 and xEdge 2, w is 10
        // and A is 20 wide. An xEdge of -2 makes this divide by zero.
        int w = width/(mDotXEdge+1+1);
        // The height is split into 2*yEdge + 3 rows: A, yEdge rows of F/B, G, yEdge rows of E/C,
        // then D. With height 90 and yEdge 3, h is 10. Integer division leaves any remainder
        // unpainted at the bottom and right.
        int h = height/(mDotYEdge+1+1+mDotYEdge+1);

        paint.setColor(mDisableColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        if(mColonState) {
            // Colon mode uses five rows. The dots are squares with side min(h, width), placed in
            // rows 1 and 3.
            h = height/5;
            w = width;
            if(h < width) {
                w = h;
            }

            rf.top = top + h +  (h - w)/2;
            // Centred on the full view width, so left and right padding are not taken into
            // account.
            rf.left = (getWidth() - w) / 2;
            rf.right = rf.left + w;
            rf.bottom = rf.top + w;

            // Both dots follow SEG_H; neither dot has its own state.
            if (mSegment[SEG_H]) {
                paint.setColor(mEnableColor);
            } else {
                paint.setColor(mDisableColor);
            }
            canvas.drawRoundRect(rf, mCorner, mCorner, paint);

            rf.top = top + h*3 + (h - w)/2;
            rf.bottom = rf.top + w;
            if (mSegment[SEG_H]) {
                paint.setColor(mEnableColor);
            } else {
                paint.setColor(mDisableColor);
            }
            canvas.drawRoundRect(rf, mCorner, mCorner, paint);

        } else {
            //draw line A
            rf.left = left + w;
            // rf is reused for every segment. A, G and D share the left and right edges set here
            // and only change their rows.
            rf.top = top;
            rf.right = getWidth() - right - w;
            rf.bottom = rf.top + h;

            if (mSegment[SEG_A]) {
                paint.setColor(mEnableColor);
            } else {
                paint.setColor(mDisableColor);
            }
            canvas.drawRoundRect(rf, mCorner, mCorner, paint);

            //draw line G
            rf.top = top + h*(mDotYEdge+1);
            rf.bottom = rf.top + h;
            if (mSegment[SEG_G]) {
                paint.setColor(mEnableColor);
            } else {
                paint.setColor(mDisableColor);
            }
            canvas.drawRoundRect(rf, mCorner, mCorner, paint);

            //draw line D
            rf.top = top + h*(1+mDotYEdge+1+mDotYEdge);
            rf.bottom = rf.top + h;
            if (mSegment[SEG_D]) {
                paint.setColor(mEnableColor);
            } else {
                paint.setColor(mDisableColor);
            }
            canvas.drawRoundRect(rf, mCorner, mCorner, paint);

            //draw line F
            rf.top = top + h;
            // F and B cover the yEdge rows between A and G.
            rf.bottom = rf.top + h*mDotYEdge;
            rf.left = left;
            rf.right = rf.left + w;

            if (mSegment[SEG_F]) {
                paint.setColor(mEnableColor);
            } else {
                paint.setColor(mDisableColor);
            }

            canvas.drawRoundRect(rf, mCorner, mCorner, paint);

            //draw line B
            rf.left = left + w*(mDotXEdge+1);
            // B keeps F's top and bottom, so F must be drawn first. Moving either block changes
            // B's rows.
            rf.right = rf.left + w*1;
            if (mSegment[SEG_B]) {
                paint.setColor(mEnableColor);
            } else {
                paint.setColor(mDisableColor);
            }
            canvas.drawRoundRect(rf, mCorner, mCorner, paint);

            //draw line E
            rf.top = top + h*(1 + 1+mDotYEdge);
            // E and C cover the yEdge rows between G and D.
            rf.bottom = rf.top + h*mDotYEdge;
            rf.left = left;
            rf.right = rf.left + w;

            if (mSegment[SEG_E]) {
                paint.setColor(mEnableColor);
            } else {
                paint.setColor(mDisableColor);
            }

            canvas.drawRoundRect(rf, mCorner, mCorner, paint);

            //draw line C
            rf.left = left + w*(mDotXEdge+1);
            // C reuses E's rows in the same way B reuses F's.
            rf.right = rf.left + w;
            if (mSegment[SEG_C]) {
                paint.setColor(mEnableColor);
            } else {
                paint.setColor(mDisableColor);
            }
            canvas.drawRoundRect(rf, mCorner, mCorner, paint);
        }
    }

    public final static int SEG_A = 0x00;
    public final static int SEG_B = 0x01;
    public final static int SEG_C = 0x02;
    public final static int SEG_D = 0x03;
    public final static int SEG_E = 0x04;
    public final static int SEG_F = 0x05;
    public final static int SEG_G = 0x06;
    public final static int SEG_H = 0x07;
    /**
     * Length of mSegment and the only array length setSegment accepts.
     */
    public final static int SEG_MAX = 8;

    /**
     * Sets the enable color
     * @param enableColor the enable color
     */
    public void setEnableColor(int enableColor) {
        this.mEnableColor = enableColor;
    }

    /**
     * Gets the enable color
     * @return Returns the enable color
     */
    public int getEnableColor() {
        return mEnableColor;
    }

    /**
     * Sets the disable color
     * @param disableColor the disable color
     */
    public void setDisableColor(int disableColor) {
        this.mDisableColor = disableColor;
    }

    /**
     * Gets the disable color
     * @return Returns the color the disable color
     */
    public int getDisableColor() {
        return mDisableColor;
    }

    /**
     * Sets the colon
     * @param colon, if true, display colon
     */
    public void setColon(boolean colon) {
        this.mColonState = colon;
    }

    /**
     * Gets the colon
     * @return true if the colon enabled
     */
    public boolean getColon() {
        return mColonState;
    }

    /**
     * Sets the segment
     * @param segment[0], enable/disable line a
     * @param segment[1], enable/disable line b
     * @param segment[2], enable/disable line c
     * @param segment[3], enable/disable line d
     * @param segment[4], enable/disable line e
     * @param segment[5], enable/disable line f
     * @param segment[6], enable/disable line g
     * @param segment[7], enable/disable line h
     */
    public void setSegment(boolean [] segment) {
        // Any other length, including 0, is logged and ignored. A null array throws.
        if(segment.length != SEG_MAX) {
            Log.e(TAG, "setSegment lenght is "+ Arrays.toString(segment));
            return ;
        }

        for(int i = 0 ; i < segment.length && i < SEG_MAX ; i++)
            mSegment[i] = segment[i];
    }

    /**
     * Gets the segment
     * @return Returns the segment
     */
    public boolean[] getSegment() {
        // Returns the live array, so writes to it change the view's state directly.
        return mSegment;
    }

    public void setDotState(int index, boolean dotState) {
        // Indices wrap modulo 8, so 9 sets SEG_B. The index must be non-negative, because Java's %
        // keeps the sign.
        index = index % SEG_MAX;
        mSegment[index] = dotState;
    }

    public boolean getDotState(int index) {
        index = index % SEG_MAX;
        return mSegment[index];
    }

    /**
     * Sets the corner
     * @param corner, the corner of segment
     */
    public void setCorner(float corner) {
        this.mCorner = corner;
    }

    /**
     * Gets the corner
     * @return Returns the corner of segment
     */
    public float getCorner() {
        return mCorner;
    }

    /**
     * Sets the xEdge of dot
     * @param xEdge, the dot edge of x axis
     */
    public void setXEdge(int xEdge) {
        this.mDotXEdge = xEdge;
    }

    /**
     * Gets the xEdge
     * @return Returns the dot edge of x axis
     */
    public int getXEdge() {
        return mDotXEdge;
    }

    /**
     * Sets the yEdge of dot
     * @param yEdge, the dot edge of y axis
     */
    public void setYEdge(int yEdge) {
        this.mDotYEdge = yEdge;
    }

    /**
     * Gets the yEdge
     * @return Returns the dot edge of y axis
     */
    public int getYEdge() {
        return mDotYEdge;
    }

    /**
     * Check the dot code
     * @param dots, the code of all dots
     */
    public void checkDotCodes(byte[] dots) {
        // setDotCodes must be called first. Code i is looked up in dots and written to segment i %
        // 8, so codes past the eighth overwrite earlier segments.
        boolean[] preState = mSegment.clone();
        for(int i = 0; i < mSegCodes.length; i++) {
            setDotState(i, VfdDot.checkDot(dots, mSegCodes[i]));
        }

        // Repaints only if some segment actually changed.
        for(int i = 0; i < preState.length; i++) {
            if(mSegment[i] != preState[i]) {
                invalidate();
                break;
            }
        }
    }

    /**
     * Sets the dot codes
     * @param segCodes, the code of segments
     */
    public void setDotCodes(int[] segCodes) {
        // Copied, so later edits to the caller's array have no effect.
        mSegCodes = segCodes.clone();
    }

    /**
     * Get the dot codes
     * @return the code of segments
     */
    public int[] getDotCodes() {
        return mSegCodes.clone();
    }
}
