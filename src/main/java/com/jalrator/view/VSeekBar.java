/*
 * Turns AbsSeekBar into a vertical seek bar whose progress grows from bottom to top. onMeasure
 * swaps the measure specs and the measured size. onDraw paints the progress drawable as a centred
 * strip mMaxWidth pixels wide and places the thumb from mScale, the fraction shared by all the
 * positioning code. Touches go through trackTouchEvent, which turns the y position into a fraction
 * and calls setProgress; setProgress recomputes mScale from progress and max, then
 * onProgressRefresh moves the thumb and tells the OnVSeekBarChangeListener.
 */
package com.jalrator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AbsSeekBar;

import com.jalrator.karaoke.R;

public class VSeekBar extends AbsSeekBar {

  private static final String TAG = "VSeekBar";
  private static final boolean  DEBUG  = true;

  /**
   * Callbacks for a VSeekBar; onProgressChanged gets fromUser true when the change comes from
   * trackTouchEvent.
   */
  public interface OnVSeekBarChangeListener {
    void onProgressChanged(VSeekBar seekBar, int progress, boolean fromUser);

    void onStartTrackingTouch(VSeekBar seekBar);

    void onStopTrackingTouch(VSeekBar seekBar);
  }
  private OnVSeekBarChangeListener mOnVSeekBarChangeListener;
  /**
   * Both drawables are kept here because onDraw sets their bounds and draws them itself, so they
   * must have been set through setProgressDrawable and setThumb before the first draw.
   */
  private Drawable mProgressDrawable;
  private Drawable mThumb;
  private int mMaxWidth = 10;


  public VSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init(context, attrs, defStyleAttr);
  }


  public VSeekBar(Context context) {
    this(context, null);

    init(context, null, 0);
  }

  public VSeekBar(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.seekBarStyle);

    init(context, attrs, 0);
  }

  private void init(Context context, AttributeSet attrs, int defStyleAttr) {
    // Index 1 is read as a pixel offset when present; otherwise the strip is as wide as the view's
    // minimum width.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VSeekBar);
    if (a.hasValue(1)) {
      mMaxWidth = a.getDimensionPixelOffset(1, 10);
    } else {
      mMaxWidth = getMinimumWidth();
    }

    // Re-applies the current progress so mScale and the thumb match it; with a max of 0
    // setProgress leaves them alone.
    setProgress(getProgress());

    a.recycle();
  }

  public void setOnVSeekBarChangeListener(OnVSeekBarChangeListener listener) {
    this.mOnVSeekBarChangeListener = listener;
  }

  /**
   * Thumb position as a fraction of the track, 0 at the bottom and 1 at the top; 0.5 until a
   * progress is applied.
   */
  private float mScale = 0.5f;
  /** True while trackTouchEvent sets the progress, so onProgressRefresh reports it as the user's. */
  private boolean mFromUser = false;
  void onStartTrackingTouch() {
    if (isEnabled()) {
      if (mOnVSeekBarChangeListener != null) mOnVSeekBarChangeListener.onStartTrackingTouch(this);
    } else {
      Log.e(TAG, "disabled()");
    }
  }

  void onStopTrackingTouch() {
    if (isEnabled()) {
      if (mOnVSeekBarChangeListener != null) mOnVSeekBarChangeListener.onStopTrackingTouch(this);
    } else {
      Log.e(TAG, "disabled()");
    }
  }

  /**
   * ProgressBar's hook of this name is package-private and never reaches this class, so setProgress
   * calls this one.
   */
  void onProgressRefresh(float scale, boolean fromUser) {
    if (DEBUG) Log.d(TAG, "onProgressRefresh(scale:" + scale + ",fromUser:" + fromUser + ")");

    mScale = scale;

    Drawable thumb = mThumb;
    if (thumb != null) {
      setThumbPos(getHeight(), thumb, scale, Integer.MIN_VALUE);
      invalidate();
    }

    if (isEnabled()) {
      if (mOnVSeekBarChangeListener != null) mOnVSeekBarChangeListener.onProgressChanged(this, getProgress(), fromUser);
    } else {
      Log.e(TAG, "无效控件！");
    }
  }
  /**
   * Centres the thumb horizontally and puts its centre scale of the way up a track from paddingTop
   * + thumbOffset to height - paddingBottom - thumbOffset. Example: height 200, padding 10 each,
   * offset 0, a 20x20 thumb and scale 0.25 give topBound (180 - 45) - 10 + 10 = 135, so the
   * thumb's centre 145 is a quarter of the way up from 190.
   */
  private void setThumbPos(int h, Drawable thumb, float scale, int gap) {
    if (DEBUG) Log.d(TAG, "setThumbPos(h:" + h + ",scale:" + scale + ",gap:" + gap + ")");

    int w = h - getPaddingTop() - getPaddingBottom();

    int right = thumb.getIntrinsicWidth();
    int bottom = thumb.getIntrinsicHeight();

    float tw = w - getThumbOffset() * 2; //能够移动的区域
    int mw = this.getWidth()/2; //定位到控件居中的位置

    // Canvas will draw w.r.t. top left corner.
    int topBound = (int) (tw - (scale * tw)) - bottom/2 + getPaddingTop() + getThumbOffset();
    int leftBound = mw-right/2;

    thumb.setBounds(leftBound, topBound, leftBound + right, topBound + bottom);
  }

  @Override
  public synchronized void setMax(int max) {
    super.setMax(max);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (DEBUG)Log.d(TAG, "onDraw()");
    if (DEBUG)Log.d(TAG, "maxWidth:" + mMaxWidth);

    // The strip covers the thumb's vertical track, centred across: width 60 and mMaxWidth 10 give
    // x from 25 to 35.
    mProgressDrawable.setBounds((getWidth() - mMaxWidth)/2 , getPaddingTop() + getThumbOffset(),
            (getWidth() + mMaxWidth)/2, getHeight() - getPaddingBottom() - getThumbOffset());
    mProgressDrawable.draw(canvas);

    setThumbPos(getHeight(), mThumb, mScale, /* default */0);
    mThumb.draw(canvas);
  }

  @Override
  protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The superclass measures a horizontal bar, so it gets the height spec as width and the width
    // spec as height; swapping the result back makes the bar's length the view's height.
    super.onMeasure(heightMeasureSpec, widthMeasureSpec); //垂直方向进度条

    setMeasuredDimension(getMeasuredHeight(),getMeasuredWidth());
  }

  @Override
  public void setThumb(Drawable d) {
    mThumb = d;

    super.setThumb(d);
    invalidate();
  }

  @Override
  public void setProgressDrawable(Drawable d) {
    mProgressDrawable = d;
    super.setProgressDrawable(d);
    invalidate();
  }

  @Override
  public synchronized void setProgress(int progress) {
    super.setProgress(progress);
    Log.e(TAG, "setProgress(" + progress + ")");

    // When max is 0 no fraction is computed, mScale stays and the listener is not called. Example:
    // progress 30 of max 100 gives mScale 0.3.
    if (getMax() > 0) {
      mScale = progress / (float) getMax();
      invalidate();
      onProgressRefresh(mScale, mFromUser);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {

    super.onSizeChanged(h, w, oldw, oldh);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled()) {
      if (DEBUG) Log.d(TAG, "not is Enabled()");
      return false;
    }

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        onStartTrackingTouch();

        trackTouchEvent(event);
        setPressed(true);

        onSizeChanged(getWidth(), getHeight(), 0, 0);
        break;

      case MotionEvent.ACTION_MOVE:
        trackTouchEvent(event);
        attemptClaimDrag();

        onSizeChanged(getWidth(), getHeight(), 0, 0);
        break;

      case MotionEvent.ACTION_UP:
        // Up applies the final position before reporting stop; cancel skips tracking and keeps the
        // last progress.
        trackTouchEvent(event);
        onStopTrackingTouch();
        setPressed(false);

        onSizeChanged(getWidth(), getHeight(), 0, 0);
        break;

      case MotionEvent.ACTION_CANCEL:
        onStopTrackingTouch();
        setPressed(false);

        onSizeChanged(getWidth(), getHeight(), 0, 0);
        break;
    }

    return true;
  }

  /**
   * Measures y up from the bottom padding edge as a fraction of the padded height, giving 0 below
   * that edge and 1 above the top padding. Example: height 200, padding 10 each and y 55 give (190
   * - 55) / 180 = 0.75, so max 100 yields progress 75; the int cast truncates.
   */
  private void trackTouchEvent(MotionEvent event) {
    final int height = getHeight();
    final int available = height - getPaddingBottom() - getPaddingTop();
    int y = (int)event.getY();
    float scale;
    Log.d(TAG, "trackTouchEvent:" + event);

    if (y > height - getPaddingBottom()) {
      scale = 0.0f;
    } else if (y < getPaddingTop()) {
      scale = 1.0f;
    } else {
      scale = (float)(height - getPaddingBottom() - y) / (float)available;
    }

    mScale = scale;
    mFromUser = true;
    setProgress((int)(scale * getMax()));
    // Cleared right after, so setProgress calls made from code report fromUser as false.
    mFromUser = false;
  }

  private void attemptClaimDrag() {
    if (getParent() != null) {
      getParent().requestDisallowInterceptTouchEvent(true);
    }
  }
}
