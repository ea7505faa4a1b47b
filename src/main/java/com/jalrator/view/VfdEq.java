/*
 * Draws a vertical column of horizontal bars, one per entry of a boolean state array, filled with
 * the enable color when true and the disable color otherwise. Colors and bar count come from
 * styled attributes, and state is supplied whole, set per index, or derived from byte data by
 * matching stored dot codes through VfdDot.checkDot. The state array is created lazily in onDraw
 * or checkDotCodes, and state setters call invalidate to repaint.
 */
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

public class VfdEq extends View {

	private static final String TAG = VfdEq.class.getSimpleName();
	private static final boolean DEBUG = false;
	
	public static final int STYLE_H_LINE = 0;
	public static final int STYLE_V_LINE = 1;
	public static final int STYLE_H_L_LAST = 2;
	public static final int STYLE_H_R_LAST = 3;
	public static final int STYLE_MATRIX_LINE = 4;
	
	private int mEnableColor = Color.BLUE;
	private int mDisableColor = Color.LTGRAY;

	private final int mArrayRows = 5;
	private final int mArrayCols = 5;

	private int mArrayCount = 5;
	private boolean[] mArrayState = null;
	private int[] mArrayCodes = null;
	private final int mArrayStyle = STYLE_H_LINE;

	private final Paint paint = new Paint();
	private final RectF r = new RectF();
	
	public VfdEq(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	public VfdEq(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public VfdEq(Context context) {
		super(context);
		init(null, 0);
	}

	private void init(AttributeSet attrs, int defStyle) {

		// Each getter falls back to the current field value, so attributes absent from the XML
		// keep the defaults.
		final TypedArray a = getContext().obtainStyledAttributes(
				attrs,
				R.styleable.VfdDisc, defStyle, 0);

		// Indices into R.styleable.VfdDisc: 2 = enable color, 1 = disable color, 0 = count
		mEnableColor = a.getColor(
				2,
				mEnableColor);
		mDisableColor = a.getColor(
				1,
				mDisableColor);
		mArrayCount = a.getInteger(0, mArrayCount);

		a.recycle();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();

		int contentWidth = getWidth() - paddingLeft - paddingRight;
		int contentHeight = getHeight() - paddingTop - paddingBottom;

		// At least two slots are enforced; the state array is allocated here only if no setter has
		// created it yet.
		if (mArrayCount < 2) {
			mArrayCount = 2;
		}
		if (mArrayState == null) {
			mArrayState = new boolean[mArrayCount];
		}

		int heightStep = contentHeight / mArrayCount;
		int widthStep = contentWidth / mArrayCount;

		// Integer division truncates before the float conversion: a content height of 92 with 5
		// bars gives 18, leaving 2 pixels unused.
		float slotHeight = contentHeight / mArrayCount;
		
		// 确保绘制的矩形为正方形
		r.set(paddingLeft, paddingTop, paddingLeft + contentWidth,
				paddingTop + contentHeight);
		if (r.width() <= r.height()) {
			r.top = paddingTop + (r.height() - r.width()) / 2f;
			r.bottom = r.top + r.width();
		} else {
			r.left = paddingLeft + (r.width() - r.height()) / 2f;
			r.right = r.left + r.height();
		}

		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1f);

		// Bars span the padded width minus 3 pixels on the right; top and bottom are reassigned
		// per bar below.
		r.left = paddingLeft;
		r.right = getWidth() - paddingRight - 3;
		r.top = paddingTop;
		r.bottom = getHeight() - paddingBottom;
		
		// Loops over the state length rather than mArrayCount, so a one-entry state draws one bar
		// in a slot sized for two.
		for (int i = 0; i < mArrayState.length; i++) {
			if (!mArrayState[i])
				paint.setColor(mDisableColor);
			else
				paint.setColor(mEnableColor);
			r.top = paddingTop + i * slotHeight;
			// Each bar fills the top two thirds of its slot: with an 18-pixel slot, bar i spans
			// paddingTop + 18i down 12 pixels.
			r.bottom = r.top + (slotHeight / 3f) * 2f;

			canvas.drawRect(r, paint);
		}

	}

	public void setEnableColor(int color) {
		mEnableColor = color;
	}

	public int getEnableColor() {
		return mEnableColor;
	}

	public void setDisableColor(int color) {
		mDisableColor = color;
	}

	public int getDisableColor() {
		return mDisableColor;
	}

	/**
	 * Copies the array so later changes by the caller do not reach the display.
	 */
	public void setDiscState(boolean[] state) {
		mArrayState = null;
		mArrayState = state.clone();
		mArrayCount = state.length;
		invalidate();
	}

	public boolean[] getDiscState() {
		return mArrayState.clone();
	}

	/**
	 * Out-of-range indices are ignored without a repaint.
	 */
	public void setState(int index, boolean state) {
		if (index >= 0 && index < mArrayState.length) {
			mArrayState[index] = state;
		} else {
			return;
		}
		invalidate();
	}

	public boolean getState(int index) {
		if (index >= 0 && index < mArrayState.length) {
			return mArrayState[index];
		} else {
			return false;
		}
	}

	/**
	 * Requires codes from setDotCodes; each checkDot result sets the slot at the same index, and
	 * invalidate runs only if some slot changed.
	 */
	public void checkDotCodes(byte[] source) {
		if (mArrayCount < 2) {
			mArrayCount = 2;
		}
		if (mArrayState == null) {
			mArrayState = new boolean[mArrayCount];
		}
		boolean[] origin = mArrayState.clone();
		for (int i = 0; i < mArrayCodes.length; i++) {
			setState(i, VfdDot.checkDot(source, mArrayCodes[i]));
		}
		for (int i = 0; i < origin.length; i++) {
			if (mArrayState[i] != origin[i]) {
				invalidate();
				break;
			}
		}
	}

	/**
	 * Stores a copy of the codes and resets every slot to false, one per code.
	 */
	public void setDotCodes(int[] codes) {
		mArrayCount = codes.length;
		mArrayCodes = codes.clone();
		mArrayState = null;
		mArrayState = new boolean[mArrayCount];
		invalidate();
	}

	public int[] getDotCodes() {
		return mArrayCodes.clone();
	}

}
