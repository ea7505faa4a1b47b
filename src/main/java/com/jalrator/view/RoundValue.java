/*
 * Draws a round value selector and steps its value by touch. The dial's left half, from bottom
 * through left to top, is split into one arc segment per integer from the minimum to the maximum,
 * with a title in the centre, an animated cursor arc and a marker at the current value. When
 * enabled, a capsule-shaped side button shows the value. init reads the attributes once; onDraw
 * recomputes all geometry from the view size on every pass, including the touch rectangles that
 * onTouchEvent hit-tests. A release on the upper or lower half of the dial steps the value within
 * the range and reports it to the OnValueListener, and the cursor eases toward the value by
 * redrawing until it arrives.
 */
package com.jalrator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalrator.karaoke.R;

import java.util.Locale;

public class RoundValue extends View {

	/**
	 * Touch regions: pressState holds one from press to release, and it is reported to the
	 * listener through OnPlaceClick.
	 */
	public static final int PLACE_IDLE = 0;
	public static final int PLACE_ADD = 1;
	public static final int PLACE_SUB = 2;
	public static final int PLACE_MAGIC = 3;
	public static final int PLACE_MAX = 4;
	
	private String mTitleText;

	private int mTitleColor = 0xffffff00;

	private float mTitleSize = 20;

	private int mCursorColor = Color.GREEN;
	
	/**
	 * Inclusive value range and current value; the defaults give 101 positions from 0 to 100 with
	 * 50 selected.
	 */
	private int mValueMin = 0;

	private int mValueMax = 100;

	private int mValueCur = 50;

	private int mMinColor = 0xaaccaaaa;

	private int mMidColor = 0xaaaaccaa;
	
	private int mMaxColor = 0xaaaaaacc;

	private int mDisableColor = 0xff777777;

	private int mLineColor = 0xffcccccc;
	
	private float mLineSize = 3;

	/**
	 * Inset applied on every side of the dial square before anything is drawn.
	 */
	private float mDotSize = 3;

	/**
	 * Gap on each side of the side button, so its column is mButtonWidth plus twice this.
	 */
	private float mButtonMargin = 10;
	
	private float mButtonWidth = 50;

	/**
	 * Length of the straight part of the side capsule; onDraw shrinks it when it exceeds half the
	 * dial.
	 */
	private float mButtonHeight = 100;

	/**
	 * When true, a column right of the dial is reserved, the capsule is drawn there and that area
	 * becomes the PLACE_MAGIC touch region.
	 */
	private boolean mButtonEnable = false;

	private OnValueListener mListener;
	
	private final int mButtonBgColor = 0xff000000;
	private final int mButtonTextColor = 0xffffffff;

	/**
	 * Touch regions rebuilt by every onDraw; before the first draw they are empty, so any touch
	 * resolves to PLACE_IDLE.
	 */
	private final RectF rectButtonAdd = new RectF();
	private final RectF rectButtonSub = new RectF();
	private final RectF rectButtonMagic = new RectF();
	/**
	 * Region under the finger at ACTION_DOWN; the release acts on this, not on where the finger
	 * lifts.
	 */
	private int pressState = PLACE_IDLE;
	
	private TextPaint mTextPaint;
	private float mTextHeight;
	private float mTextWidth;
	
	private static final boolean SHOW_ADD_SUB = true;
	private static final boolean SHOW_CUR_ARRAW = true;
	
	/**
	 * All three constructors pass their attributes, or null, to init.
	 */
	public RoundValue(Context context) {
		super(context);
		init(null, 0);
	}

	public RoundValue(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public RoundValue(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	/**
	 * Reads the RoundValue styleable attributes, keeping the field defaults for any that are
	 * absent, then builds the title paint.
	 */
	private void init(AttributeSet attrs, int defStyle) {
		final TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.RoundValue, defStyle, 0);
		mTitleText = a.getString(R.styleable.RoundValue_title_text);
		mTitleColor = a.getColor(R.styleable.RoundValue_title_color,
				mTitleColor);
		mTitleSize = a.getDimension(R.styleable.RoundValue_title_size,
				mTitleSize);
		mValueMin = a.getInt(R.styleable.RoundValue_value_min, mValueMin);
		mValueCur = a.getInt(R.styleable.RoundValue_value_cur, mValueCur);
		mValueMax = a.getInt(R.styleable.RoundValue_value_max, mValueMax);
		mMinColor = a.getColor(10, mMinColor);
		mMidColor = a.getColor(9, mMidColor);
		mMaxColor = a.getColor(8, mMaxColor);
		mCursorColor = a.getColor(4, mCursorColor);
		mLineColor = a.getColor(R.styleable.RoundValue_line_color, mLineColor);
		mLineSize = a.getDimension(R.styleable.RoundValue_line_size, mLineSize);
		mDotSize = a.getDimension(R.styleable.RoundValue_dot_size, mDotSize);
		mButtonMargin = a.getDimension(R.styleable.RoundValue_button_margin, mButtonMargin);
		mButtonWidth = a.getDimension(R.styleable.RoundValue_button_width, mButtonWidth);
		mButtonHeight = a.getDimension(R.styleable.RoundValue_button_height, mButtonHeight);
		mButtonEnable = a.getBoolean(R.styleable.RoundValue_button_enable, mButtonEnable);
		// The TypedArray goes back to the shared pool here and must not be read afterwards.
		a.recycle();

		// Set up a default TextPaint object
		if(mTitleText==null){
			// Placeholder title so the measuring and drawing below always have text.
			mTitleText = "...";
		}
		mTextPaint = new TextPaint();
		mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.LEFT);

		// Update TextPaint and text measurements from attributes
		invalidateTextPaintAndMeasurements();
	}

	/**
	 * Applies the title size and colour and measures the title; only init calls it, and onDraw
	 * re-measures with its own size.
	 */
	private void invalidateTextPaintAndMeasurements() {
		mTextPaint.setTextSize(mTitleSize);
		mTextPaint.setColor(mTitleColor);
		mTextWidth = mTextPaint.measureText(mTitleText);

		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
		// Baseline offset that centres text vertically on a point: half of (extent above the
		// baseline minus depth below). For example, top -20 and bottom 5 give 7.5, so the baseline
		// sits 7.5 px below the centre.
		mTextHeight = (0 - fontMetrics.top - fontMetrics.bottom) / 2;
	}

	/**
	 * Redraws from scratch: layout, title, ring, segments, cursor, value marker, step arrows and
	 * side button, then schedules another pass while the cursor is still moving.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();

		int contentWidth = getWidth() - paddingLeft - paddingRight;
		int contentHeight = getHeight() - paddingTop - paddingBottom;
		// Largest possible dial side: the content width, less the side column when the button is
		// shown.
		int r = contentWidth;
		if(mButtonEnable) r= (int)(contentWidth-mButtonWidth-mButtonMargin-mButtonMargin);
		// Fits a square. If height is spare, the side is r and the square is centred vertically;
		// otherwise the height is the side, centred horizontally in the space left of the column.
		// For example, 400x300 content with a 50 px button and 10 px margins gives r = 330, so 300
		// is the side and the left edge moves right by 15.
		if (contentHeight >= r) {
			paddingTop += (contentHeight - r) / 2;
			contentHeight = r;
		}else{
			if(mButtonEnable){
				paddingLeft += (int)(contentWidth-mButtonWidth-mButtonMargin-mButtonMargin - contentHeight)/2;
			}else{
				paddingLeft += (contentWidth - contentHeight) / 2;
			}
		}
		int l = (int)(paddingLeft + mDotSize);
		int t = (int)(paddingTop + mDotSize);
		
		// Shrinks the square by the dot size on each side; from here r is the inner dial side.
		contentHeight = (int)(contentHeight - mDotSize*2);
		r = contentHeight;

		// The upper half of the dial is the increment region, the lower half the decrement region,
		// and the full-height strip right of the dial the side button region.
		rectButtonAdd.left = l;
		rectButtonAdd.top = t;
		rectButtonAdd.right = l + contentHeight;
		rectButtonAdd.bottom=t+(contentHeight/2);
		rectButtonSub.left = l;
		rectButtonSub.top = t+(contentHeight/2);
		rectButtonSub.right = l + contentHeight;
		rectButtonSub.bottom=t+contentHeight;
		rectButtonMagic.left = l + contentHeight;
		rectButtonMagic.top = t;
		rectButtonMagic.right = rectButtonMagic.left+mButtonWidth+mButtonMargin+mButtonMargin;
		rectButtonMagic.bottom = t+contentHeight;
		
		r = contentHeight;
		// The title size follows the dial each pass (r/6, so a 300 px dial gives 50), replacing
		// any size from attributes or setTitleSize.
		mTitleSize = r/6;
		contentHeight = (int) mTitleSize;
		// A straight length over half the dial is cut to a quarter, so for r = 300 a height of 200
		// becomes 75; the field keeps the new value.
		if(mButtonHeight>r/2) mButtonHeight = r/4;

		// Draw title
		mTextPaint.setTextSize(contentHeight);
		if (isEnabled()) {
			mTextPaint.setColor(mTitleColor);
		} else {
			mTextPaint.setColor(mDisableColor);
		}
		mTextPaint.setStrokeWidth(1);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextWidth = mTextPaint.measureText(mTitleText);

		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
		this.mTextHeight = (0 - fontMetrics.top - fontMetrics.bottom) / 2;
		canvas.drawText(mTitleText, l + r/2, t + r/2 + mTextHeight, mTextPaint);
		mTextPaint.setStyle(Paint.Style.STROKE);
		mTextPaint.setStrokeWidth(mLineSize);
		if (isEnabled()) {
			mTextPaint.setColor(mLineColor);
		} else {
			mTextPaint.setColor(mDisableColor);
		}
		canvas.drawCircle(l + r/2, t + r/2, r/2, mTextPaint);
		
		// One segment per integer, so max must be at least min, since itemCount is a divisor
		// below. sweep is each segment's width in whole degrees: 0..100 gives 101 items at 1
		// degree, and 0..4 gives 5 items at 36 degrees.
		final int itemCount = mValueMax-mValueMin+1;
		final int half = itemCount/2;
		int bd = r/40;
		int size = r/20;
		int sweep = 180/itemCount;
		// roundButton is scratch: here it bounds the dial's arcs, and later it bounds the side
		// button's end caps.
		roundButton.left = l;
		roundButton.top = t;
		roundButton.right = l + r;
		roundButton.bottom=t+r;
		mTextPaint.setStrokeCap(Paint.Cap.BUTT);
		mTextPaint.setStrokeWidth(mLineSize*7/8);
		// Segments run clockwise from the bottom (90 degrees) through the left to the top, each
		// drawn at 98% of its slot to leave a gap. With 5 items, indices 0-1 take the min colour,
		// 2 the mid colour and 3-4 the max colour.
		for(int i=0; i<itemCount; i++){
			if(i<half) mTextPaint.setColor(mMinColor);
			else{
				if(i>half) mTextPaint.setColor(mMaxColor);
				else mTextPaint.setColor(mMidColor);
			}
			canvas.drawArc(roundButton, 90+i*180/itemCount, 98f*sweep/100, false, mTextPaint);
		}
		
		mTextPaint.setStrokeCap(Paint.Cap.SQUARE);
		mTextPaint.setColor(mCursorColor);
		mTextPaint.setStrokeWidth(mLineSize*5/3);
		// Target angle from the bottom: for 0..100 with value 50 it is 9000/101 = 89 degrees.
		int calAngle = 180*(mValueCur-mValueMin)/itemCount;
		// The cursor is drawn at saveAngle, then saveAngle moves toward the target by 2 degrees
		// when more than 2 away, otherwise by 1. runAngle becomes 0 once they match, which ends
		// the redraw loop.
		canvas.drawArc(roundButton, 90+saveAngle, sweep, false, mTextPaint);
		if(saveAngle > calAngle){
			if(saveAngle-calAngle > 2) runAngle = -2;
			else runAngle = -1;
		}else{
			if(saveAngle < calAngle){
				if(calAngle-saveAngle > 2) runAngle = 2;
				else runAngle = 1;
			}else{
				runAngle = 0;
			}
		}
		saveAngle += runAngle;

		mTextPaint.setStrokeWidth(3);
		// Only the segment matching the value gets a marker. The canvas rotates about the centre
		// so a marker drawn at the left edge (180 degrees) lands mid-segment; the -90 moves it to
		// the bottom, where segment 0 starts. A value outside the range matches no index and gets
		// no marker.
		for(int i=0; i<itemCount; i++){
			canvas.save();
			canvas.rotate(-90+180*i/itemCount+(float)sweep/2, l + r/2, r/2 + t);//按中心点旋转画布
			if(i==mValueCur-mValueMin){
				if (isEnabled()) {
					mTextPaint.setColor(mLineColor);
				} else {
					mTextPaint.setColor(mDisableColor);
				}
				mTextPaint.setStyle(Paint.Style.FILL);
				
				//绘制倒三角形
				final int tipX = l+bd+(int)mLineSize/2;
				path.reset();//清除path
				path.moveTo(tipX, t+r/2);// 此点为多边形的起点
				path.lineTo(tipX+size, t+r/2-size);
				path.lineTo(tipX+size, t+r/2+size);
				path.close(); // 使这些点构成封闭的多边形
				canvas.drawPath(path, mTextPaint);
			}
			
			canvas.restore();
		}
		
		// top ^ button; add or plus
		int x = l+r/2;
		//顶点为坐标高
		int y = t+r/4-r/10+(int)mLineSize/2;
		if (isEnabled()) {
			mTextPaint.setColor(mLineColor);
		} else {
			mTextPaint.setColor(mDisableColor);
		}
		// The up arrow's apex is r/10 above the quarter-height line (plus half the line width) and
		// its base r/10 below that; it is white while the increment region is pressed and black
		// otherwise.
		if(pressState == PLACE_ADD){
			mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			mTextPaint.setColor(Color.WHITE);//press
		}else{
			mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			mTextPaint.setColor(Color.BLACK);//idle
		}
		canvas.save();
		//绘制正三角形
		if(SHOW_ADD_SUB || SHOW_CUR_ARRAW){
			path.reset();//清除path
			path.moveTo(x, y);// 此点为多边形的起点
			path.lineTo(x-r/10, y+r/10);
			path.lineTo(x+r/10, y+r/10);
			path.close(); // 使这些点构成封闭的多边形
			canvas.drawPath(path, mTextPaint);
		}
		
		// bottom ∨ button
		if(SHOW_ADD_SUB || SHOW_CUR_ARRAW){
			// Mirrors the up arrow around the three-quarter line; r/4 is truncated before being
			// multiplied by 3.
			y = t+r/4*3+r/10-(int)mLineSize/2;
			if(pressState == PLACE_SUB){
				mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				mTextPaint.setColor(Color.WHITE);//press
			}else{
				mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				mTextPaint.setColor(Color.BLACK);//idle
			}
			path.reset();//清除path
			path.moveTo(x, y);// 此点为多边形的起点
			path.lineTo(x-r/10, y-r/10);
			path.lineTo(x+r/10, y-r/10);
			path.close(); // 使这些点构成封闭的多边形
			canvas.drawPath(path, mTextPaint);
		}
		canvas.restore();

		// magic button
		if(mButtonEnable){
			canvas.save();
			
			if(pressState == PLACE_MAGIC){
				mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			}else{
				mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			}

			mTextPaint.setColor(Color.BLACK);//悬浮的圆形背景
			mTextPaint.setStrokeWidth(3);

			// The capsule starts one margin right of the dial. y is the top of its straight part,
			// which places the whole shape, from y - mButtonWidth to y + mButtonHeight +
			// mButtonWidth, centred on the dial's middle height.
			x=(int)(l+r+mButtonMargin+mLineSize/2+mDotSize/2);//按钮的左坐标
			y=(int)(t+r/2-mButtonHeight/2);//按钮的上坐标
			roundButton.left=x;//按钮的左坐标
			roundButton.top=y-(int)mButtonWidth;//按钮的上坐标高
			roundButton.right=roundButton.left+mButtonWidth;//按钮的右坐标
			roundButton.bottom=roundButton.top+(int)mButtonWidth;//高度
			path.reset();
			path.moveTo(x, y); // 此点为多边形的起点
			// Each cap is a half-circle from addArc over a square of side mButtonWidth, and the
			// lineTo calls add the straight sides between them.
			path.addArc(roundButton, 180, 180);//上半圆
			path.lineTo(x+mButtonWidth, y+mButtonHeight+(int)mButtonWidth/2);//右侧边线
			roundButton.left=x;
			roundButton.top=y+mButtonHeight;
			roundButton.right=roundButton.left+mButtonWidth;
			roundButton.bottom=roundButton.top+(int)mButtonWidth;
			path.addArc(roundButton, 0, 180);
			path.lineTo(x, y-(int)mButtonWidth/2);
			path.close(); // 使这些点构成封闭的多边形按钮和圆
			canvas.drawPath(path, mTextPaint);
			canvas.restore();
		}
		
		if(mButtonEnable){//magic
			// Button contents: an up triangle in the top cap, a down triangle in the bottom cap
			// and the value between them.
			int  radius = (int)(mButtonWidth)/2;
			x=(int)(l+r+mButtonMargin+mLineSize/2+mDotSize/2);
			y=(int)(t+r/2-mButtonHeight/2);
			int center = x+radius;
			int size2 = radius/2;
			mTextPaint.setStrokeWidth(2);
			if(isEnabled()) mTextPaint.setColor(mButtonTextColor);//idle
			else mTextPaint.setColor(mDisableColor);//idle
			if(pressState == PLACE_MAGIC){
				mTextPaint.setStyle(Paint.Style.FILL);
			}else{
				mTextPaint.setStyle(Paint.Style.FILL);
			}
			// Moves y to the centre of the top cap; the triangle's base lies on that line and its
			// apex size2 above.
			y=y-radius;
			//绘制正三角形
			canvas.save();
			path.reset();//清除path
			path.moveTo(center-size2, y-size2+size2);// 此点为多边形的起点
			path.lineTo(center,y-size2);
			path.lineTo(center+size2, y-size2+size2);
			path.close(); // 使这些点构成封闭的多边形
			canvas.drawPath(path, mTextPaint);
			
			//顶点为坐标高
			y = y+(int)mButtonHeight+radius+radius;
			//绘制倒三角形
			path.reset();//清除path
			// y is now the bottom cap's centre (top cap centre + mButtonHeight + 2*radius); this
			// triangle hangs size2 below it.
			path.moveTo(center-size2, y);// 此点为多边形的起点
			path.lineTo(center,y+size2);
			path.lineTo(center+size2, y);
			path.close(); // 使这些点构成封闭的多边形
			canvas.drawPath(path, mTextPaint);
			canvas.restore();
			
			mTextPaint.setStyle(Paint.Style.STROKE);
			
			//value
			String raw=String.format(Locale.ENGLISH,"%d", mValueCur);
			// Back to t + r/2, so the value is centred on the dial's middle height, at half the
			// button width in size.
			y = y-radius-(int)mButtonHeight/2;
			mTextPaint.setTextSize(mButtonWidth/2);
			if(isEnabled()) mTextPaint.setColor(mButtonTextColor);//idle
			else mTextPaint.setColor(mDisableColor);//idle
			mTextPaint.setTextAlign(Paint.Align.CENTER);
			mTextPaint.setStrokeWidth(1);
			mTextPaint.setStyle(Paint.Style.FILL);
			Paint.FontMetrics fontMetrics2 = mTextPaint.getFontMetrics();
			this.mTextHeight = (0 - fontMetrics2.top - fontMetrics2.bottom) / 2;
			canvas.drawText(raw, center , y + mTextHeight, mTextPaint);
		}
		
		// Each extra pass moves the cursor one or two degrees.
		if (runAngle != 0) {
			// keep animating the cursor until it reaches the target angle
			invalidate();
		}
	}
	
	/**
	 * Scratch objects reused by every onDraw rather than allocated per frame.
	 */
	private final Path path = new Path();
	private final RectF roundButton = new RectF();
	/**
	 * Angle from the ring's bottom at which the cursor is drawn; it starts at 0, so the first
	 * draws sweep the cursor up from the bottom.
	 */
	private int saveAngle = 0;
	/**
	 * Step applied on the last draw; nonzero means onDraw requested another pass.
	 */
	private int runAngle = 1;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled view returns false and ignores the gesture.
		if(!isEnabled()) return false;
		int state = PLACE_IDLE;
		// Hit-test order is add, sub, then the side button; a point in none of them is PLACE_IDLE.
		if(rectButtonAdd.contains(event.getX(), event.getY())) state=PLACE_ADD;
		else{
			if(rectButtonSub.contains(event.getX(), event.getY())) state=PLACE_SUB;
			else
			{
				if(rectButtonMagic.contains(event.getX(), event.getY())) state=PLACE_MAGIC;
			}
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true on down keeps the rest of the gesture coming here.
			pressState = state;
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			pressState = PLACE_IDLE;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			// Steps by one inside the range; at or past a bound the value becomes that bound, so
			// 105 with max 100 becomes 100.
			if(pressState==PLACE_ADD){
				if(mValueCur<mValueMax) mValueCur++;
				else mValueCur=mValueMax;
			}else{
				if(pressState==PLACE_SUB){
					if(mValueCur>mValueMin) mValueCur--;
					else mValueCur=mValueMin;
				}
			}
			// Every release is reported, even idle or side-button ones that left the value
			// unchanged: the value first, then the pressed region.
			if(mListener!=null){
				mListener.OnValueChange(this, mValueCur, true);
				mListener.OnPlaceClick(this, pressState);
			}
			pressState = PLACE_IDLE;
			invalidate();
			return true;
		default:
			break;
		}
		// Moves and other actions go to the default View handling.
		return super.onTouchEvent(event);
	}

	/**
	 * Gets the min value.
	 * 
	 * @return The min value.
	 */
	public int getValueMin() {
		return mValueMin;
	}

	/**
	 * Sets the mValueMin to value.
	 * 
	 * @param mValueMin
	 *            The min value.
	 */
	public void setValueMin(int mValueMin) {
		// The current value is not adjusted to the new bound.
		this.mValueMin = mValueMin;
		invalidate();
	}

	/**
	 * Gets the max value.
	 * 
	 * @return The max value.
	 */
	public int getValueMax() {
		return mValueMax;
	}

	/**
	 * Sets the mValueMax to value.
	 * 
	 * @param mValueMax
	 *            The max value.
	 */

	public void setValueMax(int mValueMax) {
		this.mValueMax = mValueMax;
		invalidate();
	}

	/**
	 * Gets the value that should be displayed in the view.
	 * 
	 * @return The valu expected to be displayed in the view.
	 */
	public int getValueCur() {
		return mValueCur;
	}

	/**
	 * Sets the mValueCur to value. The value to be displayed.
	 * 
	 * @param mValueCur
	 *            The mValueCur.
	 */
	public void setValueCur(int mValueCur) {
		// Stored without clamping; the redraws this triggers animate the cursor to the new angle.
		this.mValueCur = mValueCur;
		invalidate();
	}

	public String getTitleText() {
		return mTitleText;
	}

	/**
	 * This and the style setters below store without requesting a redraw, so the change appears at
	 * the next draw.
	 */
	public void setTitleText(String text) {
		this.mTitleText = text;
	}

	public int getTitleColor() {
		return mTitleColor;
	}

	public void setTitleColor(int color) {
		this.mTitleColor = color;
	}

	public float getTitleSize() {
		return mTitleSize;
	}

	public void setTitleSize(float size) {
		this.mTitleSize = size;
	}

	public int getCursorColor() {
		return mCursorColor;
	}

	public void setCursorColor(int mCursorColor) {
		this.mCursorColor = mCursorColor;
	}

	public int getMinColor() {
		return mMinColor;
	}

	public void setMinColor(int color) {
		this.mMinColor = color;
	}

	public int getMidColor() {
		return mMidColor;
	}

	public void setMidColor(int color) {
		this.mMidColor = color;
	}

	public int getMaxColor() {
		return mMaxColor;
	}

	public void setMaxColor(int color) {
		this.mMaxColor = color;
	}

	public int getDisableColor() {
		return mDisableColor;
	}

	public void setDisableColor(int color) {
		this.mDisableColor = color;
	}

	public int getLineColor() {
		return mLineColor;
	}

	public void setLineColor(int color) {
		this.mLineColor = color;
	}

	public float getLineSize() {
		return mLineSize;
	}

	public void setLineSize(float size) {
		this.mLineSize = size;
	}

	public float getDotSize() {
		return mDotSize;
	}

	public void setDotSize(float size) {
		this.mDotSize = size;
	}

	/**
	 * @return the mButtonMargin
	 */
	public float getButtonMargin() {
		return mButtonMargin;
	}

	/**
	 * @param mButtonMargin the mButtonMargin to set
	 */
	public void setButtonMargin(float mButtonMargin) {
		this.mButtonMargin = mButtonMargin;
	}

	/**
	 * @return the mButtonWidth
	 */
	public float getButtonWidth() {
		return mButtonWidth;
	}

	/**
	 * @param mButtonWidth the mButtonWidth to set
	 */
	public void setButtonWidth(float mButtonWidth) {
		this.mButtonWidth = mButtonWidth;
	}

	/**
	 * @return the mButtonHeight
	 */
	public float getButtonHeight() {
		return mButtonHeight;
	}

	/**
	 * @param mButtonHeight the mButtonHeight to set
	 */
	public void setButtonHeight(float mButtonHeight) {
		this.mButtonHeight = mButtonHeight;
	}

	/**
	 * @return the mButtonEnable
	 */
	public boolean isButtonEnable() {
		return mButtonEnable;
	}

	/**
	 * @param mButtonEnable the mButtonEnable to set
	 */
	public void setButtonEnable(boolean mButtonEnable) {
		// Changes the split between dial and side column at the next draw.
		this.mButtonEnable = mButtonEnable;
	}

	/**
	 * @return the listener
	 */
	public OnValueListener getOnValueListener() {
		return mListener;
	}

	/**
	 * @param listener the listener to set
	 */
	public void setOnValueListener(OnValueListener listener) {
		this.mListener = listener;
	}
	
	/**
	 * Sets range and value with one redraw; their order and bounds are not checked.
	 */
	public void setValueData(int min, int max, int cur){
		this.mValueMin = min;
		this.mValueMax = max;
		this.mValueCur = cur;
		invalidate();
	}
}
