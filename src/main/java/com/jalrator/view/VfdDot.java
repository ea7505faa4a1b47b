package com.jalrator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.jalrator.karaoke.R;

/**
 * An image view tinted to one of two colours by its on/off state, with optional centred text
 * shrunk horizontally to fit the view width. Setters do not invalidate.
 */
public class VfdDot extends AppCompatImageView{
    private static final String TAG = "VfdDot";
    private static final boolean DEBUG = false;

    private boolean mDotState = false;
    private int mDotEnableColor = Color.BLUE;
    private int mDotDisableColor = Color.LTGRAY;
    private String mDotText = "";
    private float mTextSize = 24;

    /**
     * Packed as byte index << 3 | bit position; see checkDot.
     */
    private int mDotCode = 0;

    private final Paint mPaint = new Paint();
    /**
     * A value of 0 means the scale must be recomputed on the next draw.
     */
    private float txtScaleX = 0;

    public VfdDot(Context context) {
        super(context);
        init(null, 0);
    }

    public VfdDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public VfdDot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.VfdDot,
                defStyle,
                0);

        mDotEnableColor = a.getColor(1, mDotEnableColor);
        mDotDisableColor = a.getColor(0, mDotDisableColor);
        mDotState = a.getBoolean(2, mDotState);
        // getString returns null when the attribute is absent; onDraw skips text when it is null
        // or empty.
        mDotText = a.getString(4);
        mTextSize = a.getDimensionPixelSize(3, (int)mTextSize);

        a.recycle();
        txtScaleX = 0;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // SRC_IN keeps the image's alpha and replaces its colour. This is skipped in the layout
        // editor preview.
        if(!isInEditMode()) {
            if (mDotState) {
                setColorFilter(mDotEnableColor, PorterDuff.Mode.SRC_IN);
            } else {
                setColorFilter(mDotDisableColor, PorterDuff.Mode.SRC_IN);
            }
        }
        super.onDraw(canvas);

        if(mDotText != null && mDotText.length() > 0) {
            if(mDotState) {
                mPaint.setColor(mDotEnableColor);
            } else {
                mPaint.setColor(mDotDisableColor);
            }

            mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            mPaint.setTextAlign(Align.CENTER);
            // Size and stroke are set before updateTextScale so the measured bounds match the
            // drawn text.
            mPaint.setTextSize(mTextSize);
            mPaint.setStrokeWidth(1);

            mPaint.setStyle(Style.FILL_AND_STROKE);

            mPaint.setTypeface(Typeface.DEFAULT_BOLD);

            FontMetrics f = mPaint.getFontMetrics();
            //auto scale text to view size
            //update the txtScaleX when view size changed.
            if(0 == txtScaleX) {
                updateTextScale();
            }
            mPaint.setTextScaleX(txtScaleX);
            // The baseline sits below the centre by half of (bottom - top - descent). With top
            // -30, bottom 8 and descent 7, that is 15.5 px.
            canvas.drawText(mDotText,
                    getWidth()/2,
                    getHeight()/2+(f.bottom-f.top-f.descent)/2,
                    mPaint);
        }
    }

    @Override
    protected void onLayout (boolean changed, int l, int t, int r, int b) {
        if(changed) {
            // A new size needs a new scale.
            txtScaleX = 0;
        }
        super.onLayout(changed, l, t, r, b);
    }

    private void updateTextScale() {
        // While the width is 0, the scale stays 0 and is retried on the next draw.
        if(getWidth() > 0) {
            Rect rect = new Rect();
            mPaint.setStrokeWidth(1);
            mPaint.getTextBounds(mDotText, 0, mDotText.length(), rect);
            if (rect.width() > getWidth()) {
                // Only ever shrinks: text 150 px wide in a 100 px view gets 0.667, and text that
                // fits keeps 1.
                txtScaleX = getWidth() / (float) rect.width();
            } else {
                txtScaleX = 1;
            }
        }
    }

    /**
     * Sets the enable color
     * @param color the enable color
     */
    public void setEnableColor(int color) {
        this.mDotEnableColor = color;
    }

    /**
     * Gets the enable color
     * @return the color of enable color
     */
    public int getEnableColor() {
        return mDotEnableColor;
    }

    /**
     * Sets the disable color
     * @param color the disable color
     */
    public void setDisableColor(int color) {
        this.mDotDisableColor = color;
    }

    /**
     * Gets the disable color
     * @return Returns the color of the disable color
     */
    public int getDisableColor() {
        return mDotDisableColor;
    }

    /**
     * Sets the state of the dot
     * @param state the state of the dot
     */
    public void setState(boolean state) {
        this.mDotState = state;
    }

    /**
     * Gets the state of the dot
     * @return true if the dot enabled
     */
    public boolean getState() {
        return mDotState;
    }

    /**
     * Check the dot code with given dot code
     * @param dots, the code of all dots
     * @param dotCode, the dot code of the dot
     */
    public static boolean checkDot(byte[] dots, int dotCode) {
        // The upper bits select the byte and the low 3 bits the bit, so code 19 is byte 2, bit 3.
        int index = dotCode>>3;
        int pos = dotCode & 7;
        // A byte index past the end of the array reads as off.
        if(index < dots.length) {
            // The byte is sign-extended, but only bits 0 to 7 are tested, so bit 7 of a negative
            // byte still counts.
            if (((0x01 << pos) & (dots[index])) == (0x01 << pos)) {
                return (true);
            }
        }
        return false;
    }

    public void checkDotCode(byte[] dots) {
        boolean preState = getState();
        setState(checkDot(dots, mDotCode));
        // Repaints only when the state changes.
        if(preState != getState()) {
            invalidate();
        }
    }

    /**
     * Sets the dot code
     *
     * @param dotCode, the dot code of the dot
     */
    public void setDotCode(int dotCode) {
        mDotCode = dotCode;
    }

    /**
     * Gets the dot code
     *
     * @return Returns the dot code of dot
     */
    public int getDotCode() {
        return mDotCode;
    }

    /**
     * Sets the dot text
     *
     * @param dotText, the dot text of the dot
     */
    public void setDotText(String dotText) {
        mDotText = dotText;
    }

    /**
     * Gets the dot text
     *
     * @return Returns the dot text of dot
     */
    public String getDotText() {
        return mDotText;
    }
}
