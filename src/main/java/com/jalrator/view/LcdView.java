package com.jalrator.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.jalrator.control.iBoxControl;

/**
 * A character LCD: shows an iBoxControl.ControlLcd as rowCount lines in a monospace font, each
 * line cut or padded with spaces to exactly colCount characters, so the columns line up as on the
 * device. The text is squeezed horizontally when colCount characters would not fit the width.
 * Nothing is shown until the first setLcd.
 */
public class LcdView extends AppCompatTextView {
    private static final String TAG = "LcdView";
    private static final boolean DEBUG = false;

    /**
     * The LCD last shown, kept to refit its columns when the view size changes.
     */
    private iBoxControl.ControlLcd mLcd = null;

    public LcdView(Context context) {
        super(context);
        init();
    }

    public LcdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LcdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setTypeface(Typeface.MONOSPACE);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
    }

    /**
     * Shows the rows of the given LCD. A row that is unset (null) shows as blank. Trailing '\r'
     * and '\n' are stripped, other control characters become spaces.
     * @param lcd the LCD to show; null clears the view
     */
    public void setLcd(iBoxControl.ControlLcd lcd) {
        mLcd = lcd;
        if (lcd == null) {
            setText("");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lcd.rowCount; i++) {
            if (i > 0) sb.append('\n');
            sb.append(formatRow(lcd.getRowText(i), lcd.colCount));
        }
        if (lcd.rowCount > 0) setMinLines(lcd.rowCount);
        setText(sb.toString());
        updateTextScale();
    }

    /**
     * One row as colCount characters. A colCount of 0 or less leaves the length as it is.
     */
    private static String formatRow(String text, int colCount) {
        if (text == null) text = "";
        int end = text.length();
        while (end > 0 && (text.charAt(end - 1) == '\r' || text.charAt(end - 1) == '\n')) end--;
        StringBuilder sb = new StringBuilder(end);
        for (int i = 0; i < end; i++) {
            char c = text.charAt(i);
            sb.append(c < 0x20 ? ' ' : c);
        }
        if (colCount > 0) {
            if (sb.length() > colCount) sb.setLength(colCount);
            while (sb.length() < colCount) sb.append(' ');
        }
        return sb.toString();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTextScale();
    }

    /**
     * Squeezes the text so that colCount characters fit the width between the paddings, and
     * never widens it. While the width is still 0 nothing changes; onSizeChanged retries.
     */
    private void updateTextScale() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (mLcd == null || mLcd.colCount <= 0 || width <= 0) return;

        StringBuilder sample = new StringBuilder(mLcd.colCount);
        for (int i = 0; i < mLcd.colCount; i++) sample.append('W');
        Paint paint = new Paint(getPaint());
        paint.setTextScaleX(1.0f);
        float need = paint.measureText(sample.toString());

        // A 2% margin keeps float rounding from wrapping a full row onto a second line.
        float scale = 1.0f;
        if (need * 1.02f > width) scale = width / (need * 1.02f);
        if (scale != getTextScaleX()) {
            // Changing the scale relays the view out; posted, so it never runs inside a layout
            // pass.
            final float newScale = scale;
            post(new Runnable() {
                @Override
                public void run() {
                    setTextScaleX(newScale);
                }
            });
        }
    }
}
