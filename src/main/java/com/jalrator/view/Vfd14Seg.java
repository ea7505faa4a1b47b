/*
 * Draws one fourteen-segment display character, with an optional fifteenth dot segment, as rounded
 * strokes on an Android view. Segment on/off flags live in mSegment, indexed by the SEG_
 * constants. They are filled from XML attributes in init, from a boolean array in setSegment, or
 * from per-segment codes matched against a byte array in checkDotCodes. onDraw splits the padded
 * area into a grid of square-ish blocks and derives seven anchor points from it. It then strokes
 * every segment between anchors in two passes so that lit segments are painted over unlit ones.
 */
package com.jalrator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalrator.karaoke.R;

public class Vfd14Seg extends View {
    private static final String TAG = "Vfd14Seg";
    private static final boolean DEBUG = false;
    // segment position definition
    public static final int SEG_A = 0;
    public static final int SEG_B = 1;
    public static final int SEG_C = 2;
    public static final int SEG_D = 3;
    public static final int SEG_E = 4;
    public static final int SEG_F = 5;
    public static final int SEG_G = 6;
    public static final int SEG_H = 7;
    public static final int SEG_I = 8;
    public static final int SEG_J = 9;
    public static final int SEG_K = 10;
    public static final int SEG_L = 11;
    public static final int SEG_M = 12;
    public static final int SEG_N = 13;
    public static final int SEG_O = 14;
    /**
     * Equals the number of segment constants above, one past SEG_O, which is also the flag array
     * length when the dot segment is present.
     */
    public static final int SEG_MAX = 15;

    /**
     * Defaults for the grid spans: the left and right vertical strokes sit (edge + 1) blocks
     * apart, and the top, middle and bottom rows sit (edge + 1) block rows apart.
     */
    private final static int DEF_DOT_W_EDG = 6;
    private final static int DEF_DOT_H_EDG = 6;
    private final static int DEF_CORNER = 10;

    private int mDotXEdge = DEF_DOT_W_EDG;
    private int mDotYEdge = DEF_DOT_H_EDG;
    private float mCorner = DEF_CORNER;
    private int mEnableColor = Color.BLUE;
    private int mDisableColor = Color.LTGRAY;
    /**
     * One flag per segment, indexed by the SEG_ constants. Its length is 15 when the dot exists
     * and 14 otherwise, and onDraw uses that length to decide whether to reserve a column for the
     * dot and draw it.
     */
    private boolean mSegment[] = null;
    /**
     * One code per segment position, stored by setDotCodes and matched against incoming bytes by
     * checkDotCodes. It stays null until setDotCodes runs.
     */
    private int mSegCodes[] = null;

    /**
     * Seven anchor points reused on every draw and indexed by SEG_A through SEG_G, so the segment
     * constants double as point indices here. Allocating them once keeps onDraw free of
     * allocation.
     */
    private final Point[] point = new Point[7];
    private final RectF rf = new RectF();
    private final Paint paint = new Paint();


    public Vfd14Seg(Context context) {
        super(context);
        init(null, 0);
    }

    public Vfd14Seg(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public Vfd14Seg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Every attribute read falls back to the field's current value, so a view built from code with
     * null attrs keeps the defaults declared above.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.VfdSeg, defStyle, 0);

        mEnableColor = a.getColor(
                R.styleable.VfdSeg_enableColor,
                mEnableColor);
        mDisableColor = a.getColor(
                R.styleable.VfdSeg_disableColor,
                mDisableColor);
        mCorner = a.getDimension(
                R.styleable.VfdSeg_corner,
                mCorner);
        // Read as integers, so the edges are block counts rather than dimensions with units.
        mDotXEdge = a.getInteger(
                R.styleable.VfdSeg_xedge,
                mDotXEdge);
        mDotYEdge = a.getInteger(
                R.styleable.VfdSeg_yedge,
                mDotYEdge);

        // segment14 is optional: only when it is set does the display get the extra segment
        if (a.hasValue(R.styleable.VfdSeg_segment14)){
            // The fifteen-slot array makes mSegment.length > SEG_O true, which turns on the dot
            // column and dot drawing in onDraw.
            mSegment = new boolean[SEG_O+1];
        } else {
            mSegment = new boolean[SEG_N+1];
        }

        mSegment[SEG_A] = a.getBoolean(
                R.styleable.VfdSeg_segmenta,
                mSegment[SEG_A]);
        mSegment[SEG_B] = a.getBoolean(
                R.styleable.VfdSeg_segmentb,
                mSegment[SEG_B]);
        mSegment[SEG_C] = a.getBoolean(
                R.styleable.VfdSeg_segmentc,
                mSegment[SEG_C]);
        mSegment[SEG_D] = a.getBoolean(
                R.styleable.VfdSeg_segmentd,
                mSegment[SEG_D]);
        mSegment[SEG_E] = a.getBoolean(
                R.styleable.VfdSeg_segmente,
                mSegment[SEG_E]);
        mSegment[SEG_F] = a.getBoolean(
                R.styleable.VfdSeg_segmentf,
                mSegment[SEG_F]);
        mSegment[SEG_G] = a.getBoolean(
                R.styleable.VfdSeg_segmentg,
                mSegment[SEG_G]);
        mSegment[SEG_H] = a.getBoolean(
                R.styleable.VfdSeg_segmenth,
                mSegment[SEG_H]);
        mSegment[SEG_I] = a.getBoolean(
                R.styleable.VfdSeg_segmenti,
                mSegment[SEG_I]);
        mSegment[SEG_J] = a.getBoolean(
                R.styleable.VfdSeg_segmentj,
                mSegment[SEG_J]);
        mSegment[SEG_K] = a.getBoolean(
                R.styleable.VfdSeg_segmentk,
                mSegment[SEG_K]);
        mSegment[SEG_L] = a.getBoolean(
                R.styleable.VfdSeg_segmentl,
                mSegment[SEG_L]);
        mSegment[SEG_M] = a.getBoolean(
                R.styleable.VfdSeg_segmentm,
                mSegment[SEG_M]);
        mSegment[SEG_N] = a.getBoolean(
                R.styleable.VfdSeg_segmentn,
                mSegment[SEG_N]);
        // Guarded by the same check as the allocation, because the SEG_O slot only exists in the
        // fifteen-slot array.
        if (a.hasValue(R.styleable.VfdSeg_segment14)){
            mSegment[SEG_O] = a.getBoolean(
                    R.styleable.VfdSeg_segment14,
                    mSegment[SEG_O]);
        }

        // Recycled only after the last attribute read, since the TypedArray must not be used after
        // recycle.
        a.recycle();

        // Initialize points
        for (int i = 0; i < point.length; i++) {
            // Filled here so that onDraw can call set on each point without null checks.
            point[i] = new Point();
        }
    }

    /**
     * Computes layout from the current size and padding on every call, so changing edges or
     * padding takes effect on the next redraw. Pass 0 paints unlit segments in the disable colour,
     * and pass 1 paints lit segments in the enable colour on top of them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int width = getWidth() - paddingLeft - paddingRight;
        int height = getHeight() - paddingTop - paddingBottom;
        // Block rows: a top row, a middle row and a bottom row, plus mDotYEdge rows in each half.
        // With the default 6 that gives 6 + 1 + 1 + 6 + 1 = 15 rows.
        int lines = mDotYEdge + 1 + 1 + mDotYEdge + 1; // calculate lines
        // The width splits into mDotXEdge + 2 columns, or one more when the dot exists. For
        // example, a 160 px wide view with the default 6 and no dot gives blockW = 160 / 8 = 20. A
        // 180 px view with the dot gives 180 / 9 = 20.
        int blockW = width / (mSegment.length > SEG_O ? mDotXEdge + 1 + 1+1 : mDotXEdge + 1 + 1);
        int blockH = height / lines;

        paint.setColor(mDisableColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // 計算各端點位置
        point[SEG_A].set(blockW / 2 + paddingLeft, paddingTop + blockH / 2);
        // The anchor is half a block in from the left and top padding, so a round cap of width
        // blockW just touches the padded edge. With blockW 20 and no padding, A.x = 10 and B.x =
        // 10 + 7 * 20 = 150.
        point[SEG_B].set(point[SEG_A].x + (mDotXEdge + 1) * blockW, point[SEG_A].y);
        // The vertical centre is the centre of the padded area.
        point[SEG_C].set(point[SEG_A].x, paddingTop + height / 2);
        // C and D share the vertical centre, and E and F sit (mDotYEdge + 1) block rows below it.
        // With blockH 20 and height 300, C.y = 150 and E.y = 150 + 7 * 20 = 290.
        point[SEG_D].set(point[SEG_B].x, point[SEG_C].y);
        point[SEG_E].set(point[SEG_A].x, point[SEG_C].y + (mDotYEdge + 1) * blockH);
        point[SEG_F].set(point[SEG_B].x, point[SEG_E].y);
        // The horizontal centre of the first mDotXEdge + 2 columns, which lies midway between A.x
        // and B.x. For example, (8 * 20) / 2 = 80, the midpoint of 10 and 150. The dot column is
        // excluded.
        point[SEG_G].set(paddingLeft+((mDotXEdge+1+1)*blockW)/2, paddingTop + height / 2);

        paint.setStrokeCap(Paint.Cap.ROUND);
        // Strokes are blockW thick with round caps, so each end bulges blockW / 2 past its
        // endpoint.
        paint.setStrokeWidth(blockW);
        // Drawing all unlit segments before any lit one lets lit strokes cover the overlapping
        // caps of neighbouring unlit strokes.
        for (int i=0; i<2; i++) {
            // A 頂部橫線
            rf.left = point[SEG_A].x;
            rf.top = point[SEG_A].y;
            rf.right = point[SEG_B].x;
            rf.bottom = rf.top;
            if( i==0) {
                if (!mSegment[SEG_A]) {
                    paint.setColor(mDisableColor);
                    // Horizontal strokes are shortened by blockW at each end. With a cap of blockW
                    // / 2 this leaves a half-block gap at each joint, which separates neighbouring
                    // segments.
                    canvas.drawLine(rf.left + blockW, rf.top, rf.right - blockW, rf.bottom, paint);
                }
            } else {
                if (mSegment[SEG_A]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(rf.left + blockW, rf.top, rf.right - blockW, rf.bottom, paint);
                }
            }

            // G 中間左半橫線
            rf.left = point[SEG_C].x;
            rf.top = point[SEG_G].y;
            rf.right = point[SEG_G].x;
            rf.bottom = point[SEG_G].y;
            if( i==0) {
                if (!mSegment[SEG_G]) {
                    paint.setColor(mDisableColor);
                    canvas.drawLine(rf.left + blockW, rf.top, rf.right - blockW, rf.bottom, paint);
                }
            } else {
                if (mSegment[SEG_G]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(rf.left + blockW, rf.top, rf.right - blockW, rf.bottom, paint);
                }
            }

            // K 中間右半橫線
            rf.left = point[SEG_G].x;
            rf.top = point[SEG_G].y;
            rf.right = point[SEG_D].x;
            rf.bottom = point[SEG_G].y;
            if( i==0) {
                if (!mSegment[SEG_K]) {
                    paint.setColor(mDisableColor);
                    canvas.drawLine(rf.left + blockW, rf.top, rf.right - blockW, rf.bottom, paint);    
                }
            } else {
                if (mSegment[SEG_K]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(rf.left + blockW, rf.top, rf.right - blockW, rf.bottom, paint);    
                }
            }


            // D 底部橫線
            rf.left = point[SEG_E].x;
            rf.top = point[SEG_E].y;
            rf.right = point[SEG_F].x;
            rf.bottom = point[SEG_F].y;
            if( i==0) {
                if (!mSegment[SEG_D]) {
                    paint.setColor(mDisableColor);
                    canvas.drawLine(rf.left + blockW, rf.top, rf.right - blockW, rf.bottom, paint);
                }
            } else {
                if (mSegment[SEG_D]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(rf.left + blockW, rf.top, rf.right - blockW, rf.bottom, paint);
                }
            }

            // F 左上直線
            rf.left = point[SEG_A].x;
            rf.top = point[SEG_A].y;
            rf.right = point[SEG_C].x;
            rf.bottom = point[SEG_C].y;
            if( i==0) {
                if (!mSegment[SEG_F]) {
                    paint.setColor(mDisableColor);
                    // Vertical strokes get the same blockW inset, but along y, so the upper and
                    // lower verticals stop short of the shared centre row.
                    canvas.drawLine(rf.left, rf.top + blockW, rf.right, rf.bottom - blockW, paint);
                }
            } else {
                if (mSegment[SEG_F]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(rf.left, rf.top + blockW, rf.right, rf.bottom - blockW, paint);
                }
            }

            // B 右上直線
            rf.left = point[SEG_B].x;
            rf.top = point[SEG_B].y;
            rf.right = point[SEG_D].x;
            rf.bottom = point[SEG_D].y;
            if( i==0) {
                if (!mSegment[SEG_B]) {
                    paint.setColor(mDisableColor);
                    canvas.drawLine(rf.left, rf.top + blockW, rf.right, rf.bottom - blockW, paint); 
                }
            } else {
                if (mSegment[SEG_B]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(rf.left, rf.top + blockW, rf.right, rf.bottom - blockW, paint); 
                }
            }

            // E 左下直線
            rf.left = point[SEG_C].x;
            rf.top = point[SEG_C].y;
            rf.right = point[SEG_E].x;
            rf.bottom = point[SEG_E].y;
            if( i==0) {
                if (!mSegment[SEG_E]) {
                    paint.setColor(mDisableColor);
                    canvas.drawLine(rf.left, rf.top + blockW, rf.right, rf.bottom - blockW, paint);
                }
            } else {
                if (mSegment[SEG_E]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(rf.left, rf.top + blockW, rf.right, rf.bottom - blockW, paint);
                }
            }

            // C 右下直線
            rf.left = point[SEG_D].x;
            rf.top = point[SEG_D].y;
            rf.right = point[SEG_F].x;
            rf.bottom = point[SEG_F].y;
            if( i==0) {
                if (!mSegment[SEG_C]) {
                    paint.setColor(mDisableColor);
                    canvas.drawLine(rf.left, rf.top + blockW, rf.right, rf.bottom - blockW, paint);
                }
            } else {
                if (mSegment[SEG_C]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(rf.left, rf.top + blockW, rf.right, rf.bottom - blockW, paint);
                }
            }

            // H 左上至中央斜線
            rf.left = point[SEG_A].x;
            rf.top = point[SEG_A].y;
            rf.right = point[SEG_G].x;
            rf.bottom = point[SEG_G].y;
            if( i==0) {
                if (!mSegment[SEG_H]) {
                    paint.setColor(mDisableColor);
                    // Diagonals are inset by blockW along both axes. This diagonal runs from the
                    // top-left anchor towards the centre, so x and y both grow.
                    canvas.drawLine(rf.left + blockW, rf.top + blockW, rf.right - blockW, rf.bottom - blockW, paint);
                }
            } else {
                if (mSegment[SEG_H]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(rf.left + blockW, rf.top + blockW, rf.right - blockW, rf.bottom - blockW, paint);
                }
            }

            // I 中央上半直線
            rf.left = point[SEG_G].x;
            rf.top = point[SEG_A].y;
            rf.right = point[SEG_G].x;
            rf.bottom = point[SEG_G].y;
            if( i==0) {
                if (!mSegment[SEG_I]) {
                    paint.setColor(mDisableColor);
                    canvas.drawLine(rf.left, rf.top + blockW, rf.right, rf.bottom - blockW, paint); 
                }
            } else {
                if (mSegment[SEG_I]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(rf.left, rf.top + blockW, rf.right, rf.bottom - blockW, paint); 
                }
            }

            // J 右上至中央斜線
            rf.left = point[SEG_B].x;
            rf.top = point[SEG_B].y;
            rf.right = point[SEG_G].x;
            rf.bottom = point[SEG_G].y;
            if( i==0) {
                if (!mSegment[SEG_J]) {
                    paint.setColor(mDisableColor);
                    // This diagonal runs from the top-right anchor down-left to the centre, so x
                    // shrinks while y grows. The signs of the insets are therefore mirrored
                    // against segment H.
                    canvas.drawLine(rf.left - blockW, rf.top + blockW, rf.right + blockW, rf.bottom - blockW, paint);
                }
            } else {
                if (mSegment[SEG_J]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(rf.left - blockW, rf.top + blockW, rf.right + blockW, rf.bottom - blockW, paint);
                }
            }

            // L 左下至中央斜線
            rf.left = point[SEG_E].x;
            rf.top = point[SEG_E].y;
            rf.right = point[SEG_G].x;
            rf.bottom = point[SEG_G].y;
            if( i==0) {
                if (!mSegment[SEG_L]) {
                    paint.setColor(mDisableColor);
                    // This diagonal runs from the bottom-left anchor up-right to the centre, so x
                    // grows while y shrinks.
                    canvas.drawLine(rf.left + blockW, rf.top - blockW, rf.right - blockW, rf.bottom + blockW, paint);
                }
            } else {
                if (mSegment[SEG_L]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(rf.left + blockW, rf.top - blockW, rf.right - blockW, rf.bottom + blockW, paint);
                }
            }

            // M 中央下半直線
            rf.left = point[SEG_G].x;
            rf.top = point[SEG_G].y;
            rf.right = point[SEG_G].x;
            rf.bottom = point[SEG_E].y;
            if( i==0) {
                if (!mSegment[SEG_M]) {
                    paint.setColor(mDisableColor);
                    canvas.drawLine(rf.left, rf.top + blockW, rf.right, rf.bottom - blockW, paint); 
                }
            } else {
                if (mSegment[SEG_M]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(rf.left, rf.top + blockW, rf.right, rf.bottom - blockW, paint); 
                }
            }

            // N 右下至中央斜線
            rf.left = point[SEG_F].x;
            rf.top = point[SEG_F].y;
            rf.right = point[SEG_G].x;
            rf.bottom = point[SEG_G].y;
            if( i==0) {
                if (!mSegment[SEG_N]) {
                    paint.setColor(mDisableColor);
                    // This diagonal runs from the bottom-right anchor up-left, so both coordinates
                    // shrink towards the centre and the insets are reversed on both axes.
                    canvas.drawLine(rf.left - blockW, rf.top - blockW, rf.right + blockW, rf.bottom + blockW, paint);
                }
            } else {
                if (mSegment[SEG_N]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(rf.left - blockW, rf.top - blockW, rf.right + blockW, rf.bottom + blockW, paint);
                }
            }

            // O 小數點
            if(mSegment.length > SEG_O) {
                // The dot sits one block right of the bottom-right anchor, inside the extra column
                // reserved in blockW. For example, with blockW 20, F.x = 150 puts the dot at x =
                // 170 in a 180 px view.
                rf.left = point[SEG_F].x + blockW;
                rf.top = point[SEG_F].y;
                rf.right = rf.left ;
                rf.bottom = rf.top ;

                if(i == 0) {
                    if (!mSegment[SEG_O]) { // 若 SEG_O 訊號=0則關閉小數點
                        paint.setColor(mDisableColor);
                        // A zero-length line with a round cap renders as a filled disc with a
                        // diameter of blockW.
                        canvas.drawLine(rf.left,  rf.top, rf.right, rf.bottom, paint);
                    }
                } else {
                    if (mSegment[SEG_O]) {
                        paint.setColor(mEnableColor); // 若 SEG_O 訊號=1則開啟小數點
                        canvas.drawLine(rf.left,  rf.top, rf.right, rf.bottom, paint);
                    }
                }
            }
        }
    }

    /**
     * Only stores the colour. The view shows it after something triggers a redraw, for example
     * checkDotCodes detecting a change.
     */
    public void setEnableColor(int color) {
        mEnableColor = color;
    }

    public  int getEnableColor() {
        return mEnableColor;
    }

    public void setDisableColor(int color) {
        mDisableColor = color;
    }

    public int getDisableColor() {
        return mDisableColor;
    }

    /**
     * Takes a copy, so later edits to the caller's array do not reach the view. The copy's length
     * decides whether the dot is drawn.
     */
    public void setSegment(boolean[] s) {
        mSegment = s.clone();
    }

    /**
     * Returns the live array rather than a copy, so the caller's writes change what the next draw
     * shows.
     */
    public boolean[] getSegment() {
        return mSegment;
    }

    public void setDotState(int seg, boolean on) {
        // The index wraps by the array length. On a fifteen-slot array, seg 15 sets SEG_A and seg
        // 16 sets SEG_B.
        mSegment[seg%mSegment.length] = on;
    }

    public boolean getDotState(int seg) {
        return mSegment[seg%mSegment.length];
    }

    public void setCorner(float c) {
        mCorner = c;
    }

    public float getCorner() {
        return mCorner;
    }

    /**
     * Changes the horizontal block count used by onDraw's width division and anchor spacing at the
     * next draw.
     */
    public void setXEdge(int ex) {
        mDotXEdge = ex;
    }

    public int getXEdge() {
        return mDotXEdge;
    }

    /**
     * Changes the number of block rows per half, and with it blockH and the vertical anchor
     * spacing, at the next draw.
     */
    public void setYEdge(int ey) {
        mDotYEdge = ey;
    }

    public int getYEdge() {
        return mDotYEdge;
    }

    /**
     * 以輸入的位元碼, 來檢查哪些點要亮哪些點要暗
     * @param codes 以位元碼定義之點
     */
    public void checkDotCodes(byte[] codes) {
        // The snapshot is taken before any update, so the loop below can compare the new state
        // with the previous one.
        boolean[] oldSegment = mSegment.clone(); // 深拷貝
        // setDotCodes must run first, because this loop reads mSegCodes. Each code's index is its
        // segment index, so the codes are ordered by the SEG_ constants.
        for (int i=0; i<mSegCodes.length; i++) {
            // The boolean returned by VfdDot.checkDot for this segment's code, checked against the
            // incoming bytes, becomes the segment's on/off state.
            setDotState(i, VfdDot.checkDot(codes, mSegCodes[i]));
        }

        // A single invalidate covers any number of changed segments. When nothing changed, no
        // redraw is requested.
        for(int i=0; i<oldSegment.length; i++) {
            if(mSegment[i] != oldSegment[i]) { // 辨識陣列中任一點若更新, 則重繪一次就可以了.
                invalidate(); // 重繪
                break;
            }
        }
    }

    /**
     * Stores a copy of the codes and replaces the flag array with one of the same length, all off.
     * Passing 15 codes therefore enables the dot in onDraw, while 14 codes leave it out.
     */
    public void setDotCodes(int[] codes) {
        mSegCodes = codes.clone(); // 深拷貝
        mSegment = new boolean[mSegCodes.length];
        for (int i=0; i<mSegment.length; i++) mSegment[i] = false;
    }

    /**
     * Returns a copy, so callers cannot change the stored codes without going through setDotCodes.
     */
    public int[] getDotCodes() {
        return mSegCodes.clone();
    }
}
