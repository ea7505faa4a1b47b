/*
 * Draws a vertical stack of rounded bars, one for each integer from mValueMin to mValueMax with
 * the lowest at the bottom, and lets the user drag to pick a value. Bars at or below mValueCur are
 * filled and the rest outlined; the lowest, highest and middle bars get a number and a small
 * triangle on the left. A pointer on the right showing mValueCur glides toward that value's bar:
 * onDraw moves cursorPosY 20 pixels per frame toward targetPosY and keeps invalidating until it
 * arrives. onTouchEvent maps y to a value, redraws while moving and reports the value to the
 * OnValueListener on release.
 */
package com.jalrator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalrator.karaoke.R;

import java.util.Locale;

public class ValueView extends View {

	/**
	 * mSelColor paints bars below the middle index, mMidColor the middle bar and mNorColor those
	 * above it; mTxtColor paints numbers and triangles.
	 */
	private int     mNorColor  = Color.LTGRAY;
	private int     mMidColor  = Color.LTGRAY;
	private int     mSelColor  = Color.LTGRAY;
	private int     mTxtColor  = Color.LTGRAY;

	private int     mValueCur    = 7;
	private int     mValueMin    = 0;
	private int     mValueMax    = 15;
	private int     mValueOld    = -10000;

	/**
	 * Bar corner radius, bar width, gap used below and beside bars, outline stroke width and text
	 * size, all in pixels.
	 */
	private float   mMainRadius  = 0;
	private float   mMainWidth   = 50;
	private float   mMainSpace   = 5;
	private float   mMainDotSize = 1;
	private float   mTextSize    = 20;

	private TextPaint mTextPaint;
	private float mTextWidth;
	private float mTextHeight;

	private final RectF rect   = new RectF();
	private final Rect  rText  = new Rect();
	private final Path  path   = new Path();

	private int cursorPosY = 0;     //当前值位置
	private int cursorStepY = 0;    //移动步进
	private int targetPosY = 0;     //目标值位置

	public ValueView(Context context) {
		super(context);
		init(null, 0);
	}

	public ValueView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public ValueView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	public void setOnValueListener(OnValueListener listener){
		mListener = listener;
	}

	private OnValueListener mListener;

	private void init(AttributeSet attrs, int defStyle) {
		// Load attributes
		final TypedArray a = getContext().obtainStyledAttributes(
				attrs, R.styleable.ValueView, defStyle, 0);

		// Each attribute falls back to the field's initial value when absent.
		mValueCur = a.getInt(9, mValueCur);
		mValueMin = a.getInt(11, mValueMin);
		mValueMax = a.getInt(10, mValueMax);

		mNorColor = a.getColor(6, mNorColor);
		mMidColor = a.getColor(5, mMidColor);
		mSelColor = a.getColor(7, mSelColor);
		mTxtColor = a.getColor(8, mTxtColor);

		mMainDotSize = a.getDimension(0, mMainDotSize);
		mMainRadius = a.getDimension(2, mMainRadius);
		mMainWidth = a.getDimension(4, mMainWidth);
		mMainSpace = a.getDimension(1, mMainSpace);
		mTextSize = a.getDimension(3, mTextSize);
		a.recycle();

		// Set up a default TextPaint object
		mTextPaint = new TextPaint();
		mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.LEFT);

		invalidateTextPaintAndMeasurements();
	}

	private void invalidateTextPaintAndMeasurements() {
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// onDraw recomputes mTextHeight from the paint's current text size before using it.
		mTextHeight = fm.bottom - fm.ascent - fm.top;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int paddingLeft   = getPaddingLeft();
		int paddingTop    = getPaddingTop();
		int paddingRight  = getPaddingRight();
		int paddingBottom = getPaddingBottom();

		int width  = getWidth() - paddingLeft  - paddingRight;
		int height = getHeight() - paddingTop - paddingBottom;

		//main bar
		int valRange   = mValueMax - mValueMin + 1;
		int mainSpace  = (int) mMainSpace; //间距
		int mainWidth  = (int) mMainWidth; //宽度
		// Each value gets an equal slot of the content height; integer division leaves the
		// remainder unused at the top. Example: height 330 with 16 values gives 20-pixel slots and
		// 10 pixels spare.
		int mainHeight = height / valRange;

		// Bars are centred on the whole view width, not the padded area.
		rect.left = (getWidth() - mainWidth)/2;
		rect.right = rect.left + mainWidth;

		//before|------
		int   fontSize = (int) mTextSize;
		int   fontHalf = fontSize / 2;

		// Keeps the pointer inside the padded content height; the first draw starts it at the top
		// padding.
		if(cursorPosY<paddingTop){
			cursorPosY = paddingTop;
		}
		else if(cursorPosY > (height+paddingTop)){
			cursorPosY = height+paddingTop;
		}

		mTextPaint.setColor(mNorColor);
		mTextPaint.setStrokeCap(Paint.Cap.ROUND);

		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setStyle(Paint.Style.STROKE);
		mTextPaint.setStrokeWidth(mMainDotSize);
		mTextPaint.setTextSize(mTextSize);

		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// Ascent is negative, so ascent -18 and bottom 5 give 13; adding half of it to a bar
		// centre puts the baseline 6 pixels below, roughly centring the number.
		mTextHeight = 0-fm.bottom-fm.ascent;

		// Same index as the labelled valRange/2; for 0 to 15 it is 8, so bars 0 to 7 use
		// mSelColor, 8 mMidColor and 9 to 15 mNorColor.
		int valueMid = (mValueMax - mValueMin + 1) /2;
		for(int i=0; i<valRange; i++){
			if(i==valueMid){mTextPaint.setColor(mMidColor);}else
			if(i<valueMid)  {mTextPaint.setColor(mSelColor);}
			else            {mTextPaint.setColor(mNorColor);}

			if((mValueMin+i) <= mValueCur){
				mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			}else{
				mTextPaint.setStyle(Paint.Style.STROKE);
			}

			// Slots count up from the bottom edge and each bar leaves mMainSpace free at its
			// slot's bottom. Example: height 340, paddingBottom 10, slot 20, space 5 and i 0 give
			// a bar from 310 to 325.
			rect.top    = getHeight() - paddingBottom - ((i+1)*mainHeight);
			rect.bottom = rect.top + mainHeight - (int)mMainSpace;

			canvas.drawRoundRect(rect, mMainRadius, mMainRadius, mTextPaint);

			if(i==0 || i==(valRange -1) || i==(valRange/2))
			{
				String v = String.format(Locale.ENGLISH,"%d", (mValueMin + i));
				// The triangle's tip sits mainSpace left of the bar, its base fontSize further
				// left and fontSize tall; the right-aligned number ends mainSpace beyond that
				// base.
				int startX = (int) (rect.left - mainSpace);

				mTextPaint.setTextAlign(Paint.Align.RIGHT);
				mTextPaint.setStyle(Paint.Style.STROKE);
				mTextPaint.setColor(mTxtColor);

				mTextPaint.getTextBounds(v, 0, v.length(), rText);
				int startY = (int) ( mTextHeight / 2);
				int startV = (int) rect.centerY();
				mTextPaint.setStyle(Paint.Style.FILL);
				canvas.drawText(v, startX - fontSize - mainSpace, startY + startV, mTextPaint);

				mTextPaint.setStyle(Paint.Style.STROKE);
				mTextPaint.setColor(mTxtColor);

				path.reset();
				path.moveTo(startX, startV);
				path.lineTo(startX - fontSize, startV-fontHalf);
				path.lineTo(startX - fontSize, startV+fontHalf);
				path.close();
				canvas.drawPath(path, mTextPaint);
			}

			// If mValueCur lies outside the range no bar matches and the previous target stays.
			if(i==(mValueCur-mValueMin)) {
				targetPosY = (int) rect.centerY();
			}
		}

		// Example: from 100 toward 160 the pointer is drawn at 100, 120 and 140, then snaps and is
		// drawn at 160.
		if(cursorPosY>(targetPosY+20)){
			cursorStepY = -20;
		}else if(cursorPosY<(targetPosY - 20)){
			cursorStepY =  20;
		}else{
			cursorStepY = 0;
			cursorPosY = targetPosY;
		}

		//right|------
		int startV = cursorPosY;

		int startX = (int) rect.right + mainSpace;
		String v = String.format(Locale.ENGLISH,"%d", (mValueCur));
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setColor(mTxtColor);

		mTextPaint.getTextBounds(v, 0, v.length(), rText);
		int startY = (int) ( mTextHeight / 2);
		canvas.drawText(v, startX+fontSize + mainSpace, startY + startV, mTextPaint);

		mTextPaint.setStyle(Paint.Style.FILL);

		path.reset();
		path.moveTo(startX, startV);
		path.lineTo(startX + fontSize, startV - fontHalf);
		path.lineTo(startX + fontSize, startV + fontHalf);
		path.close();

		canvas.drawPath(path, mTextPaint);

		// The step applies after drawing, so each frame shows the position before it; invalidating
		// only while a step remains ends the animation.
		cursorPosY += cursorStepY;
		if(cursorStepY!=0) {invalidate();}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int valRange = mValueMax - mValueMin + 1;

		int height = (getHeight() - getPaddingTop() - getPaddingBottom()) / valRange;
		// Bars are counted from the bottom edge: getHeight 340, paddingBottom 10, bar height 20
		// and y=250 give (330-250)/20=4, which is min+4. A drag past either end gives that end.
		int value = (int) (getHeight() - getPaddingBottom() - event.getY()) / height + mValueMin;
		value = Math.max(mValueMin, Math.min(mValueMax, value));

		// Only MOVE changes the value, so a tap without movement keeps it; UP reports the value
		// with fromUser true and CANCEL reports nothing.
		switch (event.getAction()) {// 进行的操作
			case MotionEvent.ACTION_DOWN:// 按下
				mValueOld = mValueCur;
				break;
			case MotionEvent.ACTION_MOVE:// 移动
				mValueCur = value;
				invalidate();
				if(mValueOld!=mValueCur) {
					mValueOld  = mValueCur;
				}
				break;
			case MotionEvent.ACTION_UP:// 抬起
				if(mListener!=null) {
					mListener.OnValueChange(this, mValueCur, true);
				}
				invalidate();
				break;
			case MotionEvent.ACTION_CANCEL:// 取消
				break;
			default:
				return super.onTouchEvent(event);
		}

		// Consuming DOWN is what brings the later MOVE and UP events here.
		return true;
	}

	/**
	 * Stores the range and value as given and redraws; the pointer then glides to the new bar.
	 */
	public void setValueData(int min, int max, int value) {
		mValueMin = min;
		mValueMax = max;
		mValueCur = value;

		invalidate();
	}

	public int getNorColor() {
		return mNorColor;
	}

	/**
	 * Unlike setValueData, these setters only store the value without invalidating, so the view
	 * shows the change on its next redraw.
	 */
	public void setNorColor(int mNorColor) {
		this.mNorColor = mNorColor;
	}

	public int getMidColor() {
		return mMidColor;
	}

	public void setMidColor(int mMidColor) {
		this.mMidColor = mMidColor;
	}

	public int getSelColor() {
		return mSelColor;
	}

	public void setSelColor(int mSelColor) {
		this.mSelColor = mSelColor;
	}

	public int getTxtColor() {
		return mTxtColor;
	}

	public void setTxtColor(int mTxtColor) {
		this.mTxtColor = mTxtColor;
	}

	public int getValueCur() {
		return mValueCur;
	}

	public void setValueCur(int mValueCur) {
		this.mValueCur = mValueCur;
	}

	public int getValueMin() {
		return mValueMin;
	}

	public void setValueMin(int mValueMin) {
		this.mValueMin = mValueMin;
	}

	public int getValueMax() {
		return mValueMax;
	}

	public void setValueMax(int mValueMax) {
		this.mValueMax = mValueMax;
	}

	public int getValueOld() {
		return mValueOld;
	}

	public void setValueOld(int mValueOld) {
		this.mValueOld = mValueOld;
	}

	public float getMainRadius() {
		return mMainRadius;
	}

	public void setMainRadius(float mMainRadius) {
		this.mMainRadius = mMainRadius;
	}

	public float getMainWidth() {
		return mMainWidth;
	}

	public void setMainWidth(float mMainWidth) {
		this.mMainWidth = mMainWidth;
	}

	public float getMainSpace() {
		return mMainSpace;
	}

	public void setMainSpace(float mMainSpace) {
		this.mMainSpace = mMainSpace;
	}

	public float getMainDotSize() {
		return mMainDotSize;
	}

	public void setMainDotSize(float mMainDotSize) {
		this.mMainDotSize = mMainDotSize;
	}

	public OnValueListener getListener() {
		return mListener;
	}

	public void setListener(OnValueListener listener) {
		this.mListener = listener;
	}
}
