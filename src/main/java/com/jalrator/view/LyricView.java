/*
 * Draws up to two karaoke lyric rows. Each row has an outlined caption, a leading part redrawn in
 * a second color over a per-row pixel width, optional long-tone dot icons above it, and a singer
 * icon to its left. The listener callbacks write into the shared LyricRows array, picking a row by
 * index modulo its length, and then post MSG_UPDATE_VIEW to the handler, which calls invalidate.
 * onDraw reads the same rows on every frame to lay out and paint them. init must run first, since
 * it creates the rows and the TextPaint that the measuring methods use.
 */
package com.jalrator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jalrator.dvd.IOnLyricListener;
import com.jalrator.dvd.LyricItem;
import com.jalrator.karaoke.R;

/**
 * A lyric view example
 * <p/>
 * Attribute：
 * LyricFontSize:歌词字体大小
 * LyricFirstName:歌词(第一行)名称
 * LyricFirstDot:歌词(第一行)长音个数(0-4)
 * LyricSecondName:歌词(第二行)名称
 * LyricSecondDot:歌词(第二行)长音个数(0-4)
 * IconDouble:合唱Icon
 * IconMan:男人Icon
 * IconWoman:女人Icon
 * IconDots:长音点Icon
 */
public class LyricView extends View implements IOnLyricListener {
    private static final boolean DEBUG = true;
    private static final String TAG = "LyricView";
    /*audio flag color*/
    private static final int COLOR_FLAG_UNKNOW = -1;
    /**
     * These values index the four color arrays below, so a row's flag must stay in 0..2. For
     * example, flag 1 draws white text with a black outline, and the wiped part in red with a
     * white outline.
     */
    private static final int COLOR_FLAG_MAN = 0;
    private static final int COLOR_FLAG_WOMAN = 1;
    private static final int COLOR_FLAG_DOUBLE = 2;
    private static final int COLOR_FLAG_MAX = 3;
    /**
     * 使用-中间歌词-进行输出
     */
    private static final boolean USE_CENTER_TEXT = false;
    /**
     * 最大同时输出歌词的数量
     */
    private static final int MAX_LYRIC_LINE = 2;
    /**
     * The only message the handler acts on; it turns each post into an invalidate call.
     */
    private static final int MSG_UPDATE_VIEW = 10000;
    /**
     * 显示性别标志
     */
    private static final boolean LYRIC_SHOW_SEX = true;
    /**
     * 显示节拍点
     */
    private static final boolean LYRIC_SHOW_DOTS = true;
    /**
     * Outline width of the lyric text
     */
    private static final int USE_SIDE_SIZE = 5;

    /**
     * Lyric
     */
    private LyricRows[] lyrics = new LyricRows[MAX_LYRIC_LINE];
    /**
     * Lyric font color
     */
    private final int[] mLyricFontColor = new int[]{Color.WHITE, Color.WHITE, Color.WHITE};
    /**
     * Lyric font side color
     */
    private final int[] mLyricFontSide = new int[]{Color.BLACK, Color.BLACK, Color.BLACK};
    /**
     * Lyric font invert color
     */
    private final int[] mLyricInvertColor = new int[]{Color.BLUE, Color.RED, 0xFF007700};
    /**
     * Lyric font invert side color
     */
    private final int[] mLyricInvertSide = new int[]{Color.WHITE, Color.WHITE, Color.WHITE};
    /**
     * Lyric user guide picture
     */
    private Drawable mIconDouble;
    private Drawable mIconMan;
    private Drawable mIconWoman;
    private Drawable mIconDots;
    /**
     * Lyric font size
     */
    private float mLyricFontSize = 0;
    /**
     * Text size and base color come from invalidateTextPaintAndMeasurements. The drawing helpers
     * change its style and stroke on every draw.
     */
    private TextPaint mTextPaint;
    private float mTextWidth;
    /**
     * Set to the font's bottom minus top, and used as the first row's baseline offset below the
     * top padding.
     */
    private float mTextHeight;

    /**
     * Every constructor funnels into init, so rows, drawables and paint exist whichever inflation
     * path is used.
     */
    public LyricView(Context context) {
        super(context);
        init(null, 0);
    }

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public LyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * 初始化控件
     *
     * @param attrs
     * @param defStyle
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Each slot gets a row before the attribute reads below write into slots 0 and 1. Those
        // reads mean MAX_LYRIC_LINE must be at least 2.
        lyrics = new LyricRows[MAX_LYRIC_LINE];
        for (int i = 0; i < lyrics.length; i++) {
            lyrics[i] = new LyricRows();
        }

        /* Load attributes*/
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.LyricView, defStyle, 0);
        // Keeps 0 when the attribute is absent, in which case all text measures zero width and the
        // dot and icon sizes become zero.
        mLyricFontSize = a.getDimension(R.styleable.LyricView_LyricFontSize, mLyricFontSize);
        lyrics[0].lyric = a.getString(R.styleable.LyricView_LyricFirstName);
        lyrics[0].dot = a.getInt(R.styleable.LyricView_LyricFirstDot, 0);
        lyrics[1].lyric = a.getString(R.styleable.LyricView_LyricSecondName);
        lyrics[1].dot = a.getInt(R.styleable.LyricView_LyricSecondDot, 0);

        // Each drawable is set only if its attribute exists. setCallback lets an animated or
        // changing drawable ask this view to redraw.
        if (a.hasValue(R.styleable.LyricView_IconDots)) {
            mIconDots = a.getDrawable(R.styleable.LyricView_IconDots);
            if (mIconDots != null) {
                mIconDots.setCallback(this);
            }
        }
        if (a.hasValue(R.styleable.LyricView_IconMan)) {
            mIconMan = a.getDrawable(R.styleable.LyricView_IconMan);
            if (mIconMan != null) {
                mIconMan.setCallback(this);
            }
        }
        if (a.hasValue(R.styleable.LyricView_IconWoman)) {
            mIconWoman = a.getDrawable(R.styleable.LyricView_IconWoman);
            if (mIconWoman != null) {
                mIconWoman.setCallback(this);
            }
        }
        if (a.hasValue(R.styleable.LyricView_IconDouble)) {
            mIconDouble = a.getDrawable(R.styleable.LyricView_IconDouble);
            if (mIconDouble != null) {
                mIconDouble.setCallback(this);
            }
        }
        // Every attribute is read before recycle, because the TypedArray must not be used after
        // it.
        a.recycle();

        /* Set up a default TextPaint object*/
        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        /* update TextPaint and text measurements*/
        invalidateTextPaintAndMeasurements();
    }

    /**
     * Applies the font size and the base color to the paint and caches the line height. The width
     * measured here is later overwritten per row in onDraw.
     */
    private void invalidateTextPaintAndMeasurements() {
        mTextPaint.setTextSize(mLyricFontSize);
        mTextPaint.setColor(mLyricFontColor[0]);
        mTextWidth = mTextPaint.measureText("Abc");
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        mTextHeight = fontMetrics.bottom - fontMetrics.top;
    }

    /**
     * Paints text twice at the same spot. The first pass uses fill plus a stroke twice sidePix
     * wide in the side color; because a stroke is centred on the glyph outline, this leaves a
     * border of sidePix around each letter. For example, sidePix 5 gives a 10 px stroke. The
     * second pass, with zero stroke width, fills the glyphs in the text color over it.
     */
    private void drawEdgeText(Canvas canvas, String text, float x, float y, int sidePix, int textColor, int sideColor, Paint paint) {
        if (text == null) {
            return;
        }
        if (text.isEmpty()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setFakeBoldText(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(sideColor);
        paint.setStrokeWidth(sidePix * 2);
        canvas.drawText(text, x, y, paint);

        paint.setColor(textColor);
        paint.setStrokeWidth(0.0f);
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Draws the whole line in the normal colors, then clips horizontally to [x, x+size] and draws
     * it again in the invert colors. The first size pixels therefore look wiped, e.g. size 120 on
     * a 300 px line recolors the left 120 px. The vertical clip of one text height above and below
     * the baseline covers the glyphs fully. When size is 0 or less, only the normal pass is drawn.
     * save and restore undo the clip for later drawing.
     */
    private void drawSizeText(Canvas canvas, String text, float x, float y, int sidePix,
                              int textColor, int sideColor, int invertColor, int invertSide,
                              Paint paint, int size) {
        if (text == null) {
            return;
        }

        if (text.isEmpty()) {
            return;
        }

        canvas.save();
        drawEdgeText(canvas, text, x, y, sidePix, textColor, sideColor, paint);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        if (size > 0) {
            canvas.clipRect(x, y - textHeight, x + size, y + textHeight);
            drawEdgeText(canvas, text, x, y, sidePix, invertColor, invertSide, paint);
        }
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dot_x, dot_y;
        float dot_width, dot_height;
        float xPos, yPos, xOff = 0, yOff = 0;
        int colorFlag;
        float offsetTop = 0;

        /* 获得画布大小*/
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();

        final int contentWidth = getWidth() - paddingLeft - paddingRight;
        final int contentHeight = getHeight() - paddingTop - paddingBottom;

        /* Save drawing size */
        canvas.save();

        // Integer division before the float store, e.g. contentHeight 201 over 2 rows gives 100.
        // Row i's baseline is then paddingTop + mTextHeight + 100·i.
        offsetTop = contentHeight / lyrics.length;
        for (int i = 0; i < lyrics.length; i++) {
            mTextWidth = lyrics[i].lyric != null ? mTextPaint.measureText(lyrics[i].lyric) : 0;
            // Even rows start one font size in from the left padding, leaving room for the singer
            // icon drawn just left of x. Odd rows end flush with the right content edge, e.g.
            // contentWidth 800 and text width 300 give x = 500 with no padding.
            if (i % 2 == 0) {
                lyrics[i].x = paddingLeft + mLyricFontSize;
            } else {
                lyrics[i].x = paddingLeft + contentWidth - mTextWidth;
            }
            lyrics[i].y = paddingTop + mTextHeight + offsetTop * i;

            /*draw dots*/
            if (LYRIC_SHOW_DOTS) {
                // Dots are squares half the font size, lifted above the glyphs and spaced 2 px
                // apart. With font size 40, each dot is 20 px, its top is y − 36 − 20, and dot j
                // starts at x + 22·j.
                dot_width = dot_height = mLyricFontSize / 2;
                dot_x = lyrics[i].x;
                dot_y = lyrics[i].y - mLyricFontSize * 9 / 10 - dot_height;
                for (int j = 0; j < lyrics[i].dot; j++) {
                    float left = dot_x + j * (dot_width + 2);
                    float top = dot_y;
                    float right = left + dot_width;
                    float bottom = top + dot_height;
                    if (mIconDots != null) {
                        mIconDots.setBounds((int) left, (int) top, (int) right, (int) bottom);
                        mIconDots.draw(canvas);
                    }
                }
            }

            if (LYRIC_SHOW_SEX) {
                // A '@' in data[0] marks data[1] as the singer code. data always has at least 2
                // bytes when it is not null; it is read once, as clearLyrics may null it meanwhile.
                byte[] data = lyrics[i].data;
                if (data != null && data[0] == '@') {
                    // The icon is a font-size square whose bottom-right corner sits at the row's
                    // baseline start (x, y).
                    xPos = lyrics[i].x - mLyricFontSize;
                    yPos = lyrics[i].y - mLyricFontSize;
                    xOff = xPos + mLyricFontSize;
                    yOff = yPos + mLyricFontSize;

                    /* Draw icon */
                    Drawable icon = null;
                    // The second marker byte picks the man, woman or chorus icon. Any other byte
                    // leaves icon null and nothing is drawn. Cleared rows have an empty lyric, so
                    // they show no icon.
                    switch (data[1]) {
                        case 'M':
                        case 'm':
                            icon = mIconMan;
                            break;
                        case 'W':
                        case 'w':
                            icon = mIconWoman;
                            break;
                        case 'C':
                        case 'c':
                            icon = mIconDouble;
                            break;
                    }
                    if (icon != null && lyrics[i].lyric != null && !lyrics[i].lyric.isEmpty()) {
                        icon.setBounds((int) xPos, (int) yPos, (int) xOff, (int) yOff);
                        icon.draw(canvas);
                    }
                }
            }
            if (lyrics[i].lyric != null) {
                // The flag picks all four colors, and the row's width sets how far the invert pass
                // reaches.
                colorFlag = lyrics[i].flag;
                drawSizeText(canvas, lyrics[i].lyric, lyrics[i].x, lyrics[i].y, USE_SIDE_SIZE,
                        mLyricFontColor[colorFlag], mLyricFontSide[colorFlag],
                        mLyricInvertColor[colorFlag], mLyricInvertSide[colorFlag],
                        mTextPaint, lyrics[i].width);
            }
        }

        /* Draw over */
        canvas.restore();
    }

    /**
     * Static, so it is shared by every LyricView. It remembers the last known singer flag, which
     * rows with an unknown flag inherit.
     */
    private static int mLyricXFlag;

    /**
     * Synchronized on the view. Outside edit mode it blanks every row's text, drops its marker
     * bytes so no icon shows, and resets its color to the man flag. In edit mode the attribute
     * text stays. A redraw is posted either way.
     */
    public synchronized void clearLyrics() {
        if (DEBUG) Log.e(TAG, "View->clearLyrics()");
        if (isInEditMode()) {
            if (DEBUG) Log.e(TAG, "isInEditMode()");
        } else {
            for (LyricRows lyric : lyrics) {
                lyric.lyric = "";
                lyric.data = null;
                lyric.flag = COLOR_FLAG_MAN;
            }
        }
        handler.sendEmptyMessage(MSG_UPDATE_VIEW);
    }

    /**
     * Always clears the rows. Only a true argument also resets the remembered singer flag to man.
     */
    @Override
    public void onLyricInit(boolean b) {
        if (DEBUG)
            Log.e(TAG, "onLyricInit(" + b + ")");
        clearLyrics();
        if (b) {
            mLyricXFlag = COLOR_FLAG_MAN;
        }
    }

    @Override
    public int getLyricWidth(String lyric) {
        if (mTextPaint != null) {
            return (int) mTextPaint.measureText(lyric);
        }
        if (DEBUG)
            Log.e(TAG, "getLyricWidth() - mTextPaint is null");
        return 0;
    }

    /**
     * WOMAN maps to 1 and DOUBLE to 2. Every other value, including MAN and UNKNOWN, keeps the
     * default 0.
     */
    public int flagConvert(LyricItem.eFlagSex flagSex) {
        int iFlag = COLOR_FLAG_MAN;
        switch (flagSex) {
            case FLAG_SEX_WOMAN:
                iFlag = COLOR_FLAG_WOMAN;
                break;
            case FLAG_SEX_DOUBLE:
                iFlag = COLOR_FLAG_DOUBLE;
                break;
        }
        return iFlag;
    }

    /**
     * Sets the row's wipe width to its full text width, so the whole line shows in the invert
     * colors. Index 5, for example, targets row 1.
     */
    public void fillLyrics(int index) {
        lyrics[index % lyrics.length].width = (int) mTextPaint.measureText(lyrics[index % lyrics.length].lyric);
        handler.sendEmptyMessage(MSG_UPDATE_VIEW);
    }

    /**
     * Full text width truncated to int, minus 2, e.g. 300.7 px gives 298.
     */
    public int getMaxWidth(int index) {
        return (int) mTextPaint.measureText(lyrics[index % lyrics.length].lyric) - 2;
    }

    @Override
    public void onLyricEvent(int item, LyricItem lyricItem, int index, int flag,
                             int width, LyricItem.eStateDelay delay, LyricItem.eFlagSex flagSex, String lyric) {
        // Consecutive indexes alternate between the left-aligned row (even) and the right-aligned
        // row (odd).
        LyricRows rows = lyrics[index % lyrics.length];
        // Recreates the marker buffer after clearLyrics has nulled it. Only its first two bytes
        // are written below.
        if (rows.data == null) {
            rows.data = new byte[4];
        }
        rows.lyric = lyric;
        rows.width = width;
        /* Number of long-tone dots from the delay state*/
        switch (delay) {
            case STATE_DELAY_0:
                rows.dot = 4;
                break;
            case STATE_DELAY_1:
                rows.dot = 3;
                break;
            case STATE_DELAY_2:
                rows.dot = 2;
                break;
            case STATE_DELAY_3:
                rows.dot = 1;
                break;
            case STATE_DELAY_4:
                rows.dot = 0;
                break;
            default:
                rows.dot = 0;
                break;
        }

        if (lyricItem != null) {
            /* Update lyric Data: skip leading '#' and ' ', keep the next two bytes*/
            if (lyricItem.data != null) {
                if (lyricItem.data.length >= 2) {
                    int pos = 0;
                    for (int j = pos; j < lyricItem.data.length; j++) {
                        if (lyricItem.data[j] == '#')
                            pos++;
                        else
                            break;
                    }
                    for (int j = pos; j < lyricItem.data.length; j++) {
                        if (lyricItem.data[j] == ' ')
                            pos++;
                        else
                            break;
                    }

                    if (pos < lyricItem.data.length)
                        rows.data[0] = lyricItem.data[pos];
                    if (++pos < lyricItem.data.length)
                        rows.data[1] = lyricItem.data[pos];
                }
            } else {
                // Zero bytes contain no '@', so onDraw draws no singer icon for this row.
                rows.data[0] = 0x00;
                rows.data[1] = 0x00;
            }
            /* Update lyric flag*/
            if (lyricItem.flag != LyricItem.eFlagSex.FLAG_SEX_UNKNOWN) {
                rows.flag = flagConvert(lyricItem.flag);
                mLyricXFlag = rows.flag;
            } else {
                rows.flag = mLyricXFlag;
            }
        } else {
            rows.data[0] = 0x00;
            rows.data[1] = 0x00;
        }

        /* Signal view redraw*/
        handler.sendEmptyMessage(MSG_UPDATE_VIEW);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view. Events
     * posted from any thread therefore end in an invalidate on that thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_VIEW:
                    invalidate();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Per-row state. lyric and width set the text and its wipe extent, flag is the color index, x
     * and y are the baseline start recomputed in every onDraw, data holds the two marker bytes,
     * and dot is the long-tone count.
     */
    private class LyricRows {
        public String lyric = "";
        public int flag = 0;
        public int width = 0;
        /*Position*/
        public float x = 0;
        public float y = 0;
        public byte[] data = new byte[4];
        public int dot = 0;

        LyricRows() {
            data[0] = 0;
            data[1] = 0;
            data[2] = 0;
            data[3] = 0;
            dot = 0;
        }

    }
}
