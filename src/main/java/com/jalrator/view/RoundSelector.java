/*
 * Draws a ring of evenly spaced selectable dots with a label beside each, plus an indicator that
 * rotates about the centre to point at the chosen item. onDraw recomputes the geometry from the
 * view size and draws everything. It then advances the indicator animation by one step and calls
 * invalidate, so the view redraws continuously and each frame moves the animation on. onTouchEvent
 * hit-tests against the centre and radius saved by the most recent onDraw, highlights the dot
 * under a press and selects on release. Selecting sets the animation to moving, and when the
 * indicator reaches the target angle the listener's OnItemSelect is called from inside onDraw.
 */
package com.jalrator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jalrator.karaoke.R;

/**
 * 圆形选择器
 * 
 * @detail 圆周上均匀分布若干选项圆点并在旁边显示选项名，
 * 选中某项后，指示点绕圆心旋转到该选项对应的角度
 */
public class RoundSelector extends View {
	private final static String TAG = "RoundShowView";
    private final static boolean DEBUG = true;
	/**
	 * OnStartSelect fires on the touch release that picks an item, before the indicator moves;
	 * OnItemSelect fires once the rotation has reached that item.
	 */
	public interface OnSelectedLisenter
	{
		public void OnStartSelect(RoundSelector round,int item);
		public void OnItemSelect(RoundSelector round,int item);
	}
	
	private static final int ANI_STATE_STOP = 0;
	private static final int ANI_STATE_MOVING = 1;

	private OnSelectedLisenter mListener = null;
	private String[] mItemArray = new String[]{"A","B","C","D","E","F","G"};
	private int mCircleColor 	= 0xFFFFFFFF;
	private int mSelectColor	= 0xFFB7D890;
	private final int mUnSelectColor = 0xFFFFFFFF;
	private Drawable mSelectDrawable = null;

	//direct draw
	RectF circleBounds = new RectF();
	private float mDirectDotR = 20.0f;

	
	private float mTextSize = 32.0f;
	/**
	 * Initialised from the default array declared above it, so it starts at 7. setItemCount can
	 * make it differ from the array length, and onDraw then labels the extra dots "(i)". It must
	 * stay above zero, since onDraw and onTouchEvent divide 360 by it.
	 */
	private int mItemCount = mItemArray.length;
	private int mItemSelect =0;
	private int mItemPress =-1;//press
	/**
	 * Indicator rotation in degrees, with 0 pointing straight up; the modulo after each animation
	 * step keeps it in [0,360).
	 */
	private float mFloatAngle = 0;	//这是浮点计算的旋转角度
	private final float mItemDotR = 20.0f; //可选刻度圆点的半径
	/**
	 * Change in mDirectDotR per frame while stopped; it flips between +1 and -1 to make the
	 * indicator pulse.
	 */
	private float mStep = 1.0f;  		  	//动画增长率
	/**
	 * Starts as moving, so the first frames rotate the indicator to the initial selection and fire
	 * OnItemSelect once it arrives.
	 */
	private int mAnimanteState = ANI_STATE_MOVING;
	
	Paint paint = new Paint();
	
	/**
	 * Radius of a pressed dot, and also the half-width of the square touch area around every dot.
	 */
	private static final int DEF_TIP_MAX = 60;//按下时圆点大小
	/**
	 * True from a selection until the indicator reaches it.
	 */
	public boolean isBusy()
    {
    	return (mAnimanteState==ANI_STATE_MOVING);
    }
	public RoundSelector(Context context) {
		super(context);
		init(null, 0);
	}

	public RoundSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public RoundSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	/**
	 * Styleable attributes are read by position: 0 ring colour, 1 item count, 2 selected item, 3
	 * selection colour, 4 indicator drawable, 5 text size. Each is applied only if present, so
	 * otherwise the field defaults stand.
	 */
	private void init(AttributeSet attrs, int defStyle) {
		// 从 attrs.xml 加载属性
		final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundSelector, defStyle, 0);
		if (typedArray.hasValue(4)) {
			mSelectDrawable = typedArray.getDrawable(4);
			// Registers the view as the drawable's callback so the drawable can ask it to redraw.
			mSelectDrawable.setCallback(this);
		}
		if (typedArray.hasValue(5)) {
			mTextSize = typedArray.getDimension(5, mTextSize);
		}
		if (typedArray.hasValue(0)) {
			mCircleColor = typedArray.getColor(0, mCircleColor);
		}
		if (typedArray.hasValue(3)) {
			mSelectColor = typedArray.getColor(3, mSelectColor);
		}
		if (typedArray.hasValue(1)) {
			mItemCount = typedArray.getInteger(1, mItemCount);
		}
		if (typedArray.hasValue(2)) {
			mItemSelect = typedArray.getInteger(2, mItemSelect);
			mAnimanteState = ANI_STATE_MOVING;
		}
		// Returns the TypedArray for reuse; it must not be read after this.
		typedArray.recycle();
		
		// Being clickable makes View.onTouchEvent consume ACTION_DOWN, so the move and up events
		// of the same gesture keep arriving here.
		this.setClickable(true);
		
		invalidateTextPaintAndMeasurements();
	}

	private void invalidateTextPaintAndMeasurements() {
	}

	Rect textBounds = new Rect();
	Rect rDirect = new Rect();
	private float centerX = 0;
	private float centerY = 0;
	private float centerR = 0;
	@Override
	protected void onDraw(Canvas canvas) {
		// 变换处理
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();


		// The centre ignores padding, while the radius is half of the smaller padded dimension.
		centerX = getWidth()/2;
		centerY = getHeight()/2;
		centerR = (getWidth()-paddingRight-paddingLeft)/2;
		if(centerR > (getHeight()-paddingBottom-paddingTop)/2)
			centerR = (getHeight()-paddingBottom-paddingTop)/2;

		paint.setStyle(Style.FILL_AND_STROKE);
		paint.setTextSize(mTextSize);// 设置字体大小
		paint.setTextAlign(Align.CENTER);
		FontMetrics fm = paint.getFontMetrics();
		float txH = fm.bottom-fm.top;

		// Integer division: with 7 items the step is 51, so dots sit at 0, 51, ..., 306 degrees,
		// leaving a 54-degree gap between the last dot and the first.
		int angle_step = 360/mItemCount;
		// Shrinks the ring by one text line and one dot radius so that labels outside the ring
		// stay within the view.
		centerR = centerR-txH-mItemDotR;
		circleBounds.left = centerX - centerR;
		circleBounds.right = centerX + centerR;
		circleBounds.top = centerY - centerR;
		circleBounds.bottom = centerY + centerR;

		//background
		paint.setColor(mCircleColor);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(5);
		canvas.drawCircle(centerX, centerY, centerR, paint);
		
		//draw item point
		canvas.save();
		paint.setStrokeWidth(1);
		paint.setTextSize(mTextSize);// 设置字体大小
		paint.setTextAlign(Align.CENTER);
		paint.setStyle(Style.FILL_AND_STROKE);
		for(int i=0;i<mItemCount;i++)
		{
			paint.setStyle(Style.FILL_AND_STROKE);

			if(i==mItemPress)
			{
				paint.setColor(0xFFFFFF00);
			}
			else if(i==mItemSelect)//选中？
				paint.setColor(mSelectColor);
			else
				paint.setColor(mUnSelectColor);
			//文字将会显示在圆点的左右上下区域,根据圆点坐标选择显示的位置
			float dotX = centerX+(float) Math.cos((angle_step*i-90)*Math.PI/180)*centerR;
			float dotY = centerY+(float) Math.sin((angle_step*i-90)*Math.PI/180)*centerR;
			//1.获取text边界
			float txLen = 50.0f; //50是人为设置的默认宽度
			// Falls back to a 50-pixel width when the dot has no label in the array.
			if( (null!=mItemArray) && (i<mItemArray.length) )
			{
				paint.getTextBounds(mItemArray[i],0,mItemArray[i].length(),textBounds);
				txLen = textBounds.width();
			}
			// A label goes beside its dot on the side away from the centre. The comparisons are
			// exact, so the centred branch applies only when the computed coordinate equals the
			// centre.
			float txPx = 0;
			float txPy = 0;
			//2.再选择显示的坐标
			if(dotX < centerX) //左x
				txPx = dotX-(txLen/2+mItemDotR+10);
			else if(dotX > centerX) //右x
				txPx = dotX+(mItemDotR+txLen/2+10);
			else
				txPx = dotX;
			// drawText's y is the baseline. A label above uses dotY minus half a text height and
			// the dot radius, and one below adds a full text height so its top clears the dot. A
			// label level with the centre is lowered a quarter height to sit roughly centred.
			if(dotY < centerY) //上
				txPy = dotY-(txH/2+mItemDotR);
			else if(dotY > centerY) //下
				txPy = dotY+mItemDotR+txH;
			else
				txPy = dotY+txH/4;
			
			// A pressed dot is drawn yellow at radius 60, the same size as its touch area.
			if(i == mItemPress)
				canvas.drawCircle(dotX,dotY,DEF_TIP_MAX,paint);//按下时画大一些
			else
				canvas.drawCircle(dotX,dotY,mItemDotR,paint);//画圆点
			//draw text
			paint.setStyle(Style.FILL);
			if( (null!=mItemArray) )
			{
				if(i<mItemArray.length)
					canvas.drawText(mItemArray[i],txPx,txPy,paint);
				else
					canvas.drawText("("+i+")",txPx,txPy,paint);
			}
			else
				canvas.drawText("("+i+")",txPx,txPy,paint);
		}
		canvas.restore();
		
		//direction 最后画这个角度框，就可以显示在最上面
		canvas.save();
		// Rotating the canvas about the centre lets the indicator always be drawn at the top
		// position.
		canvas.rotate(mFloatAngle, centerX, centerY);
		// Compares the truncated angle with the target, so the selection colour appears only once
		// the animation has snapped onto the exact target.
		if(((int)mFloatAngle) != mItemSelect*angle_step )
			paint.setColor(mUnSelectColor);
		else
			paint.setColor(mSelectColor);
		if(null !=mSelectDrawable)
		{ 
			// A square of side mDirectDotR centred two thirds of the radius above the centre, so
			// the drawable pulses with mDirectDotR.
			rDirect.left = (int) (centerX -(int) mDirectDotR/2);
			rDirect.right = rDirect.left + (int)mDirectDotR; 
			rDirect.top = (int) centerY - (int)(centerR/3*2) - (int) mDirectDotR/2;
			rDirect.bottom = rDirect.top + (int)mDirectDotR;
			mSelectDrawable.setBounds(rDirect);
			mSelectDrawable.draw(canvas);
		}
		else
		{
			canvas.drawCircle(centerX, centerY - (int)(centerR/3*2), mDirectDotR, paint);
		}
		canvas.restore();

		//动画：指示点旋转到选中项的角度
		if(mAnimanteState == ANI_STATE_MOVING)
		{
			// Both branches add 10, so the indicator always turns clockwise and wraps through 360.
			// Going from 300 to item 1 of 7 (target 51) gives 310, ..., 350, 0, 10, ..., 50. At 50
			// it is within 10 of 51, so it snaps there, stops and notifies the listener.
			int target = mItemSelect*angle_step;
			if(mFloatAngle >(target+10))
				mFloatAngle +=10;
			else if(mFloatAngle <(target-10))
				mFloatAngle +=10;
			else
			{
				mFloatAngle =target;//选中
				mAnimanteState = ANI_STATE_STOP;
				//stop
				mStep = 1.0f;
				if(null !=mListener)
					mListener.OnItemSelect(this,mItemSelect);
			}
			mFloatAngle %=360;
			// Holds the indicator at full size while it turns; once stopped, it pulses starting
			// from this size.
			mDirectDotR = 48;
		}
		else
		{
			//停止时指示点大小来回变化
			mDirectDotR+=mStep;
			// The size overshoots each limit by one before turning back, so after a stop it cycles
			// between 23 and 49.
			if(mDirectDotR >48)
				mStep = -1.0f;
			else if(mDirectDotR <24)
				mStep = 1.0f;
		}

		// Requesting another frame every time keeps both the rotation and the pulsing running.
		invalidate();
	}
	
	public int getItemCount() {
		return mItemCount;
	}

	public void setItemCount(int mItemCount) {
		this.mItemCount = mItemCount;
	}

	public int getItemSelect() {
		return mItemSelect;
	}

	/**
	 * Restarts the animation even when the index is unchanged; the target angle is the index times
	 * the step.
	 */
	public void setItemSelect(int mItemSelect) {
		this.mItemSelect = mItemSelect;
		this.mAnimanteState = ANI_STATE_MOVING;
	}

	public String[] getItemArray() {
		return mItemArray;
	}

	/**
	 * Resets an out-of-range selection to 0 without restarting the animation, and makes the item
	 * count follow the array length.
	 */
	public void setItemArray(String[] mItemArray) {
		this.mItemArray = mItemArray;
		if(this.mItemSelect >=this.mItemArray.length)
			this.mItemSelect = 0;
		this.mItemCount = mItemArray.length;
	}

	public void setOnSelectedListener(OnSelectedLisenter listener)
	{
		this.mListener = listener;
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) 
    {
		if(!isEnabled())
		{
			return false;
		}
		//判断点击位置，在按钮区域则默认处理
		float touch_x = 0;
        float touch_y = 0;
		// The centre and radius come from the last onDraw, so they are zero until the first draw.
		int angle_step = 360/mItemCount;
		float dotX = 0;
		float dotY = 0;

		dotX = centerX;
		dotY = centerY;
		float dotR = centerR;

		//基础计算数据,可滑动角度内  dotr基准计算值
		{
            touch_x = event.getX();
            touch_y = event.getY();
            switch (event.getAction())
            {
            case MotionEvent.ACTION_UP:
                if(DEBUG)
                    Log.d(TAG,"ACTION_UP");
                mItemPress = -1;//清除按下状态
                for(int i=0;i<mItemCount;i++)
                {
                	dotX = centerX+(float) Math.cos((angle_step*i-90)*Math.PI/180)*dotR;
                	dotY = centerY+(float) Math.sin((angle_step*i-90)*Math.PI/180)*dotR;
                    // A dot is hit when the touch lies in the 120-pixel square around it; on
                    // release, the first hit in index order is selected.
                    if((touch_x>=dotX-DEF_TIP_MAX)&&(touch_x<=dotX+DEF_TIP_MAX)&&(touch_y>=dotY-DEF_TIP_MAX)&&(touch_y<=dotY+DEF_TIP_MAX))
                    {
                    	mItemPress = -1;
                    	setItemSelect(i);
                    	if(mListener!=null) {
                        	mListener.OnStartSelect(this, mItemSelect);
                        }
                    	// Returning true skips super.onTouchEvent, so the View's own click
                    	// handling does not run for a release that picked an item.
                    	return true;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if(DEBUG)
                    Log.d(TAG,"ACTION_DOWN");
                //继续执行下面的按下检测
            case MotionEvent.ACTION_MOVE:
                for(int i=0;i<mItemCount;i++)
                {
                	dotX = centerX+(float) Math.cos((angle_step*i-90)*Math.PI/180)*dotR;
                	dotY = centerY+(float) Math.sin((angle_step*i-90)*Math.PI/180)*dotR;
                    if((touch_x>=dotX-DEF_TIP_MAX)&&(touch_x<=dotX+DEF_TIP_MAX)&&(touch_y>=dotY-DEF_TIP_MAX)&&(touch_y<=dotY+DEF_TIP_MAX))
                    {
                        if(event.getAction() == MotionEvent.ACTION_DOWN)
                        	mItemPress = i;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if(DEBUG)
                    Log.d(TAG,"ACTION_CANCEL");
                
                // A cancelled gesture clears the highlight without selecting anything.
                mItemPress = -1;
                break;
            }
		}
		
		//默认处理
        return super.onTouchEvent(event);
    }
}
