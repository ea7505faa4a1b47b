/*
 * Draws a row of mPointCount filled circles centered in the view. The circle whose index equals
 * mPointPosition uses the selected color and the rest use the other color. Values come from XML
 * attributes in init or from the setters. setPointPosition is the only setter that requests a
 * redraw, so the others show at the next draw. A position outside 0..count−1 highlights no circle.
 */
package com.jalrator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalrator.karaoke.R;

/**
 *
 * 自定义小黑点按钮界面
 */

public class PointView extends View {
	private static final boolean DEBUG = false;
	private static final String TAG = "PointView";
	private int 	mPointCount = 6;
	private int 	mPointPosition = 2;
	private int 	mPointSelColor = Color.WHITE;
	private int 	mPointDisColor = Color.GRAY;
	private float   mPointRadius = 10;
	private float	mPointSpace	= 15;

    Paint mPaint = new Paint();

	public PointView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public PointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public PointView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}
	/**
	 * Each attribute falls back to the field's default when absent.
	 */
	private void init(Context context, AttributeSet attrs, int defStyle) {
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PointView, defStyle, 0);
		mPointSelColor 	= a.getColor(R.styleable.PointView_PointView_PointSelColor,mPointSelColor);
		mPointDisColor 	= a.getColor(R.styleable.PointView_PointView_PointDisColor, mPointDisColor);
		mPointCount 	= a.getInteger(R.styleable.PointView_PointView_PointCount, mPointCount);
		mPointPosition 	= a.getInteger(R.styleable.PointView_PointView_PointCurrent,mPointPosition);
		mPointRadius	= a.getDimension(R.styleable.PointView_PointView_PointRadius, mPointRadius);
		mPointSpace 	= a.getDimension(R.styleable.PointView_PointView_PointSpace, mPointSpace);
		a.recycle();
	}

	/**
	 * Each circle has a cell 2·(space+radius) wide, the row of cells is centred horizontally, and
	 * each circle sits in the middle of its cell. With radius 10, space 15 and 6 points, each cell
	 * is 50 px and the row is 300 px; a 400 px wide view starts it at 50 and puts the centres at
	 * 75, 125 and so on. The vertical centre is half the view height.
	 */
	protected void onDraw(Canvas canvas) {
        float draw_x, draw_y, draw_len;

        draw_len = ( mPointSpace + mPointRadius ) * 2 * mPointCount;
        draw_x = (getWidth() - draw_len)/2;
        draw_y = (getHeight()-mPointRadius*2)/2;

        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth((float) 1.0);

        for (int i=0;i < mPointCount ; i++) {
            if (mPointPosition == i) {
                mPaint.setColor(mPointSelColor);
            } else {
                mPaint.setColor(mPointDisColor);
            }
            canvas.drawCircle(draw_x + mPointRadius + mPointSpace, draw_y + mPointRadius, mPointRadius, mPaint);
            draw_x += (mPointRadius + mPointSpace) * 2;
        }
    }

	// Get/Set interface
    public int getPointCount() {
        return mPointCount;
    }

    public void setPointCount(int count) {
        mPointCount = count;
    }

    public int getPointPosition() {
        return mPointPosition;
    }

    /**
     * Repaints at once so the highlight moves.
     */
    public void setPointPosition(int position) {
        mPointPosition = position;
        invalidate();
    }

    public int getPointSelColor() {
        return mPointSelColor;
    }

    public void setPointSelColor(int color) {
        mPointSelColor = color;
    }

    public int getPointDisColor() {
        return mPointDisColor;
    }

    public void setPointDisColor(int color) {
        mPointDisColor = color;
    }

    public float getPointRadius() {
        return mPointRadius;
    }

    public void setPointRadius(float radius) {
        mPointRadius = radius;
    }

    public float getPointSpace() {
        return mPointSpace;
    }

    public void setPointSpace(float space) {
        mPointSpace = space;
    }
}
