/*
 * Keeps a shared, ordered list of timed lyric items, built from DVD packet groups (placed by
 * index) or MIDI lyric items (appended), and turns a running clock into display events for a
 * listener. initLyric runs three repair passes that fill zero or oversized delays and display
 * times from neighbouring items, then numbers columns within each line and measures widths through
 * the listener. toPlay resets the clock and starts a timer whose task, every 5 ms, derives the
 * lyric time from the play state and calls pollingTime. pollingTime finds the item whose span or
 * following gap holds that time and reports the current row's text and swept width, plus the next
 * row when it changes, through onLyricEvent. The list, clock, row caches and listener are static,
 * so every instance shares them.
 */
package com.jalrator.dvd;

import android.util.Log;

import com.jalrator.activity.FullScreenActivity;
import com.jalrator.midi.MidiLyricItem;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 歌词判断播放的核心类
 */

public class LyricPlay {

    static private final String TAG = "LyricPlay";
    private static final boolean DEBUG = false;
    private static final boolean USE_REALTIME_PLAY = true;
    /**
     * Also used as the timer's initial delay, so the first poll runs 5 ms after toPlay.
     */
    private static final int LYRIC_DELAY_TIME = 5; // 报点时间(ms)

    /**
     * Rows tracked in lyricLine: slot 0 is the row being sung, slot 1 is the row after it.
     */
    private static final int MIDI_LYRIC_LINE_MAX = 2;

    /**
     * Positions matter: DVD groups overwrite slots by item index, while MIDI items are appended in
     * arrival order.
     */
    private static final ArrayList<LyricItem> mList = new ArrayList<LyricItem>();

    /**
     * Slots start null and are created by the first poll that reaches them, so each row's first
     * event comes one tick later.
     */
    private static final LyricShowData lyricLine[] = new LyricShowData[MIDI_LYRIC_LINE_MAX];

    public static final int STATE_STOP = 0;
    public static final int STATE_PLAY = 1;
    public static final int STATE_PAUSE = 2;

    public static final int VOCAL_OFF = 0;
    public static final int VOCAL_LEFT = 1;
    public static final int VOCAL_RIGHT = 2;

    /**
     * Row and column of the item found by the latest poll.
     */
    private static int rowNow;
    private static int colNow;
    /**
     * Wall-clock ms at which lyric time 0 falls; lyric time is the current time minus this value.
     */
    private static long mSystemMs;
    private static int mVocal;
    private static int mState;
    /**
     * Last lyric time computed by the timer task, reused while paused and forced to 0 while
     * stopped.
     */
    private static int mDeltaTime;
    private static String mTitle;
    /**
     * First item of the next row as last reported; row 1 is re-sent only when this changes.
     */
    private static LyricItem itemFirst;
    /**
     * Item last used for row 0, so its flag, state and text are rebuilt only when the current item
     * changes.
     */
    private static LyricItem itemLast;
    private static LyricItem itemPrev;

    private static IOnLyricListener mListener = null;

    private static Timer mTimer = null;

    /**
     * Runs every LYRIC_DELAY_TIME ms. While playing it reads the clock, while paused it holds the
     * clock at the last value, and while stopped it reports time 0.
     */
    private final TimerTask mTask = new TimerTask() {
        @Override
        public void run() {
            if (mState == STATE_PLAY) {
                mDeltaTime = getLyricTime();
            } else if (mState == STATE_PAUSE) {
                // Moving the base forward each tick keeps getLyricTime equal to the frozen
                // mDeltaTime, so STATE_PLAY resumes from the paused time instead of jumping ahead.
                mSystemMs = System.currentTimeMillis() - mDeltaTime;
            } else if (mState == STATE_STOP) {
                mDeltaTime = 0;
            }
            // Runs in every state; when stopped it polls time 0.
            pollingTime(mDeltaTime);
        }
    };

    public LyricPlay() {
        // The list is static, so constructing an instance empties it for all instances; the
        // listener and timer are left as they are.
        mList.clear();
        mState = STATE_STOP;
        mTitle = "";
        setLyricTime(0);
    }

    // area vocal
    public int getVocal() {
        return mVocal;
    }

    public void setVocal(int v) {
        mVocal = v;
    }

    // area state
    synchronized public void setState(int sta) {
        mState = sta;
    }

    public int getState() {
        return mState;
    }

    // area title
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String t) {
        mTitle = t;
    }

    // area Listener
    public void setOnLyricListener(IOnLyricListener l) {
        mListener = l;
    }

    public int getLyricCount() {
        if (mList == null) return 0;
        return mList.size();
    }

    // now offset the click(static), call Timer and Task...
    public void toPlay() {
        setLyricTime(0);
        mState = STATE_PLAY;
        if (null == mTimer) {
            mTimer = new Timer();
            mTimer.schedule(mTask, LYRIC_DELAY_TIME, LYRIC_DELAY_TIME);
        }
    }

    /**
     * Drops leading line-break, space and tab characters; "\n  abc" becomes "abc", and an
     * all-blank string becomes "".
     */
    private static String limitFirstSpace(String s) {
        while (s.length() > 0) {
            char c = s.charAt(0);
            if (!isLineChar(c) && !isNoShowChar(c)) break;
            s = s.substring(1);
        }
        return s;
    }

    /**
     * Drops trailing characters of the same set, so text ending in "a \r" becomes "a".
     */
    private static String limitLastSpace(String s) {
        while (s.length() > 0) {
            if (!isNoShowChar(s.charAt(s.length() - 1))) break;
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    // 换行类事件: 10, 13, 14, 15
    private static boolean isNewLineItem(LyricItem item) {
        if (null == item) return false;
        if (null == item.data) return false;
        if (0 == item.data.length) return false;
        switch (item.data[0]) {
            case 10:
            case 13:
            case 14:
            case 15:
                return true;
            default:
                return false;
        }
    }
    //矫正换行时间错误
    private void fixNewLineBugs()
    {
        for (int ii=0; ii<mList.size(); ii++) {
            LyricItem item1 = mList.get(ii);
            LyricItem item2 = null;

            if (ii < (mList.size() - 1)) {
                item2 = mList.get(ii + 1);
            } else if (item1.delay == 0) {
                if (ii > 0) {
                    LyricItem itemPrev = mList.get(ii - 1);
                    item1.delay = itemPrev.delay;
                }
                continue;
            }
            //去掉换行事件..修正换行时间和下一个歌词时间一样的错误
            if (item1 != null && item2 != null)
            {
                if (item1.data != null && item2.data != null) {
                    if (item1.delay == 0 && item1.display != item2.display) {
                        if (isNewLineItem(item1)) {
                            Log.e(TAG, "修复 : A - 换行显示时间错误 : \n<" + item1 + ">");
                            item1.display = item2.display;
                        }
                    }
                }
            }
        }
    }
    //矫正行末收尾歌词时间
    private void fixLineEndLyric()
    {
        for (int ii= 0; ii< mList.size(); ii++) {
            LyricItem item1 = mList.get(ii);
            LyricItem item2 = null;

            if (ii < (mList.size() - 1)) {
                item2 = mList.get(ii + 1);
            } else if (item1.delay == 0) {
                if (ii > 0) {
                    LyricItem itemPrev = mList.get(ii - 1);
                    item1.delay = itemPrev.delay;
                }else
                    Log.e(TAG, "最后一个单词时间 (delay == 0)");
                continue;
            }
            if (item1 != null && item2 != null) {
                if (item1.data != null && item2.data != null) {
                    //去掉换行事件..修正换行时间和下一个歌词时间一样的错误
                    if (item1.delay == 0 && item1.display != item2.display) {
                        // An index at or beyond the list size is treated as a line break too.
                        boolean isNextLine = (item2.index >= mList.size()) ? true : isNewLineItem(item2);
                        if (isNextLine) {
                            // A zero-delay item before a break lasts until the break: display
                            // 1000, break at 1800 gives delay 800.
                            item1.delay = item2.display - item1.display;

                            // Gaps over 5000 ms before a break whose first byte is 10 or 13 take
                            // the previous item's delay instead; the first item keeps the long
                            // gap.
                            if ( (item1.delay > 5000)
                            && (item2.data[0] == 10
                            || (item2.data[0] == 13) ) ) {
                                if (ii > 0) {
                                    LyricItem itemPrev = mList.get(ii - 1);
                                    item1.delay = itemPrev.delay;
                                }
                                Log.e(TAG, "修复 : B - 换行时间太大的错误 : \n<" + item1 + ">");
                            }
                        }
                    }
                    //修正过...delay不能大于歌词串
                    if (item1.delay > 0 && (item1.display + item1.delay) > item2.display) {
                        item1.delay = item2.display - item1.display;
                    }
                    //行末的第一个单词的时间出错的情况
                    if (item1.delay == 0 && item2.delay > 0
                            && isNewLineItem(item2)
                            && item2.display == item1.display) {
                        item1.delay = item2.delay;

                        item2.display = item1.display + item1.delay;
                        item2.delay = 0;
                    }
                }
            }
        }
    }
    //修复中间单词时间出错的错误
    private synchronized void fixSegmentBugsLyric()
    {
        for (int ii=0; ii<mList.size(); ii++) {
            LyricItem itemPrev = null;
            LyricItem item1 = mList.get(ii);
            LyricItem item2 = null;

            if (ii < (mList.size() - 1)) {
                item2 = mList.get(ii + 1);
            } else if (item1.delay == 0) {
                if (ii > 0) {
                    itemPrev = mList.get(ii - 1);
                    item1.delay = itemPrev.delay;
                }else
                    Log.e(TAG, "修复 : X - 单词时间错误 : " + itemPrev);
                continue;
            }
            //中间单词时间为0,修复成前一个单词时间
            if (item1 != null && item2 != null)
            {
                if (item1.data != null && item2.data != null) {
                    //不能保证 第一个单词是delay = 0的
                    if ((item2.delay == 0)
                            && (item1.delay > 0)
                            && (!isNewLineItem(item2))
                            && (item2.data.length > 0)) {
                        Log.e(TAG, "修复 : D - 行末尾单词时间错误 : " +
                                "\n" + "<" + item1 + ">" + "\n" + "<" + item2 + ">" + "\n");
                        item2.delay = item1.delay;
                    }
                }
            }
        }
    }

    public void initLyric() {
        System.out.print("initLyric() - \n");

        // The order matters: the second pass relies on break times already aligned by the first,
        // and the third fills what the second left at 0.
        fixNewLineBugs();

        fixLineEndLyric();

        fixSegmentBugsLyric();

        // Columns count from 0 within a line; the counter restarts after any item whose text ends
        // in a line-break character.
        int col = 0;
        for (int ii = 0; ii < mList.size(); ii++) {
            LyricItem item = mList.get(ii);
            if (item != null) {
                item.col = col++;
                // Only unmeasured items are measured, and only with a listener; a column-0 item
                // has its leading blanks stripped and stored before measuring.
                if (item.width == 0 && mListener != null) {
                    if (item.lyric != null) {
                        if (item.col == 0) {
                            item.lyric = limitFirstSpace(item.lyric);
                        }
                        item.width = mListener.getLyricWidth(item.lyric);
                    } else {
                        System.out.print("lyric is (null) : " + item + "\n");
                    }
                }
                if (isNewLine(item.lyric)) {
                    col = 0;
                }
            }
        }
    }

    // this.length()
    public int getSize() {
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    // area Time
    synchronized void setLyricTime(int deltaTimer) {
        if (deltaTimer < getLyricTime()
                && (deltaTimer + 1000) > getLyricTime()) {
            if (deltaTimer > 0)
                return;
        }
        mSystemMs = System.currentTimeMillis() - deltaTimer;
    }

    private int getLyricTime() {
        // Elapsed ms since mSystemMs, cast to int.
        return (int) (System.currentTimeMillis() - mSystemMs);
    }

    private synchronized void pollingTime(final int deltaTimer) {
        LyricItem item = getLyricItemByTime(deltaTimer);

        // Before the first item starts or after the last ends nothing is reported and the row
        // caches keep their values.
        if (item == null
                || mListener == null)
            return;

        rowNow = item.row;
        colNow = item.col;

        // Slot 0 reports the current row every tick; slot 1 reports the following row only when
        // its first item changes.
        for (int ii = 0; ii < MIDI_LYRIC_LINE_MAX; ii++) {
            LyricShowData line = lyricLine[ii];

            // 新建的行在下一次报点时才处理
            if (line == null) {
                lyricLine[ii] = new LyricShowData();
                continue;
            }

            line.now = item;
            line.first = getItemByRow(rowNow + ii);

            // Text, flag and state are rebuilt only when the current item changes, but the width
            // is recomputed every tick to sweep the highlight.
            if (ii == 0) {
                if (itemLast != item) {
                    line.flag = checkFlag(item);
                    line.state = item.state;
                    line.lyric = getLyricByRow(rowNow + ii);
                    itemLast = item;
                }
                line.width = getWidthByTime(deltaTimer);
            } else if (line.first != itemFirst) {
                line.flag = LyricItem.eFlagSex.FLAG_SEX_UNKNOWN;
                line.state = LyricItem.eStateDelay.STATE_UNKNOWN;
                line.lyric = getLyricByRow(rowNow + ii);
                line.width = 0;

                itemFirst = line.first;
                isNeedNewLine = true;
            }

            //  第 0 行, 返回歌词...
            if (ii == 0 || isNeedNewLine) {
                mListener.onLyricEvent(deltaTimer, line.first, rowNow + ii, colNow,
                        line.width, line.state, line.flag, line.lyric);
                isNeedNewLine = false;
            }
        }

        return;
    }

    /**
     * A singer flag is reported only for items whose first data byte is 35; all others give
     * FLAG_SEX_UNKNOWN.
     */
    private LyricItem.eFlagSex checkFlag(LyricItem item) {
        if (null == item) return LyricItem.eFlagSex.FLAG_SEX_UNKNOWN;
        if (null == item.data) return LyricItem.eFlagSex.FLAG_SEX_UNKNOWN;

        if ((item.data.length <= 0)
                || (item.data[0] != 35)) {
            return LyricItem.eFlagSex.FLAG_SEX_UNKNOWN;
        }
        return item.flag;
    }

    /**
     * Returns the first item of the row that either has no data and sits in column 0, or has data
     * whose first byte is not 35; items with empty data are passed over. Null when none match.
     */
    private LyricItem getItemByRow(int row) {
        try {
            LyricItem item = null;
            for (int ii = 0; ii < mList.size(); ii++) {
                item = mList.get(ii);

                if (item == null) continue;
                if (item.row != row) continue;
                if (item.data == null) {
                    if (item.col == 0) return item;
                } else {
                    if (item.data.length > 0
                            && item.data[0] != 35) {
                        return item;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Joins the text of every item in the row in list order, then trims blanks and line breaks
     * from both ends; an empty row gives "".
     */
    private String getLyricByRow(int row) {
        String s = "";
        try {
            for (int ii = 0; ii < mList.size(); ii++) {
                LyricItem item = mList.get(ii);
                if (item == null) continue;
                if (item.row != row) continue;
                if (item.lyric != null)
                    s = s + item.lyric;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        s = limitFirstSpace(s);
        s = limitLastSpace(s);
        return s;
    }

    /**
     * Finds the item for the time as getLyricItemByTime does, then adds the widths of earlier
     * items in its row to a time-scaled part of its own width. Returns 0 when no item covers the
     * time.
     */
    private int getWidthByTime(int time) {
        int row = -1;
        int index = -1;
        for (int ii = 0; ii < mList.size(); ii++) {
            LyricItem item = mList.get(ii);
            LyricItem item2 = null;

            if (ii < (mList.size() - 1)) {
                item2 = mList.get(ii + 1);
            }

            if (isThisItemTime(item, item2, time)) {
                row = item.row;
                index = ii;
                break;
            } else if (isCracksTime(item, item2, time)) {
                row = item.row;
                index = ii;
                break;
            }
        }
        if (index < 0) return 0;
        int result = 0;
        for (int ii = 0; ii < mList.size(); ii++) {
            LyricItem item = mList.get(ii);
            if (item == null) continue;

            if (item.row == row) {
                if (index == ii) {
                    float fadd;
                    float fdelta = time - item.display;
                    // The 0.001 keeps the divisor nonzero for zero-delay items. With widths 40 and
                    // 60, and time 1250 in the second item (display 1000, delay 500), the result
                    // is 40 + 60*250/500.001 = 69. In the gap after an item it stays at its width.
                    float fall = item.delay + 0.001f;
                    fadd = Math.min(item.width, (item.width * fdelta) / fall);

                    result += (int) fadd;
                    break;
                } else {

                    result = result + item.width;
                }
            } else if (item.row > row) {
                break;
            }

            // Widths from earlier rows are discarded, so only the found row's items before the
            // found index count.
            if (item.row != row) {
                result = 0;
            }
        }
        return result;
    }

    /**
     * Sum of the widths of every item in the row, in any order.
     */
    private int getWidthByRow(int row) {
        int result = 0;
        for (int ii = 0; ii < mList.size(); ii++) {
            LyricItem item = mList.get(ii);
            if (item == null) continue;
            if (item.row != row) continue;
            result += item.width;
        }
        return result;
    }


    /**
     * True when the last character is a line break, which is what resets the column count in
     * initLyric.
     */
    private static boolean isNewLine(String s) {
        if (s == null) return false;
        if (s.isEmpty()) return false;
        return (isLineChar(s.charAt(s.length() - 1)));
    }

    /**
     * The window is display to display+delay inclusive, but must also be strictly before the next
     * item's display. With an item at 1000 lasting 500 and the next at 1500, time 1500 belongs to
     * the next item.
     */
    private static boolean isThisItemTime(LyricItem item, LyricItem item2, int time) {
        if (item2 == null) {
            if (item == null || time < item.display || time > (item.display + item.delay))
                return false;
        } else {
            if (time < item2.display) {
                if (item == null || time < item.display || time > (item.display + item.delay))
                    return false;
            } else
                return false;
        }
        return true;
    }



    /**
     * Same inclusive window without looking at the next item.
     */
    private static boolean isCheckedXTime(LyricItem item, int time) {
        if (item == null)
            return false;

        if (time >= item.display
                && time <= (item.display + item.delay)) {
            return true;
        }
        return false;
    }

    /**
     * The gap is strictly between an item's end and the next item's start, so the earlier item
     * stays current across it; the last item has no gap after it.
     */
    private static boolean isCracksTime(LyricItem item, LyricItem item2, int time) {
        // 检测两行之间的空隙，区间正好和上面的时间相反..
        if (item2 != null
                && time > (item.display + item.delay)
                && time < item2.display) {
            return true;
        }
        return false;
    }

    /**
     * Latest end time (display + delay) over all items; 0 for an empty list, -1 if reading the
     * list throws.
     */
    private int getLastTime() {
        int result = 0;
        try {
            for (int ii = 0; ii < mList.size(); ii++) {
                LyricItem item = mList.get(ii);
                if (item == null) continue;
                if (result < (item.display + item.delay)) {
                    result = item.display + item.delay;
                }
            }
        } catch (Exception ex) {
            return -1;
        }
        return result;
    }

    /**
     * Display time of the first slot, or 0 for an empty list.
     */
    private int getFirstTime() {
        if (mList.size() > 0) {
            LyricItem item = mList.get(0);
            return item.display;
        }

        return 0;
    }

    /**
     * First item in list order whose span or following gap holds the time; null before the first
     * item starts or after the last ends.
     */
    private LyricItem getLyricItemByTime(int time) {
        for (int ii = 0; ii < mList.size(); ii++) {
            LyricItem item = mList.get(ii);
            LyricItem item2 = null;
            if (ii < (mList.size() - 1)) {
                item2 = mList.get(ii + 1);
            }

            if (isThisItemTime(item, item2, time)) {
                return item;
            } else if (isCracksTime(item, item2, time)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same search returning the list position, or -1.
     */
    public int getLyricIndexByTime(int time) {
        for (int ii = 0; ii < mList.size(); ii++) {
            LyricItem item = mList.get(ii);
            LyricItem item2 = null;
            if (ii < (mList.size() - 1)) {
                item2 = mList.get(ii + 1);
            }

            if (isThisItemTime(item, item2, time)) {
                return ii;
            } else if (isCracksTime(item, item2, time)) {
                return ii;
            }
        }
        return -1;
    }

    /**
     * Same search returning that item's width, or 0.
     */
    public int getLyricWidth(int time) {
        for (int ii = 0; ii < mList.size(); ii++) {
            LyricItem item = mList.get(ii);
            LyricItem item2 = null;
            if (ii < (mList.size() - 1)) {
                item2 = mList.get(ii + 1);
            }

            if (isThisItemTime(item, item2, time)) {
                return item.width;
            } else if (isCracksTime(item, item2, time)) {
                return item.width;
            }
        }
        return 0;
    }

    /**
     * Title and score groups, groups with zero total, and groups whose total already matches the
     * list size leave the list untouched.
     */
    synchronized public void checkLyricCount(final DVDPakGroup group) {
        if (group == null) {
            Log.e(TAG, "group is (null)!");
            return;
        }
        if (group.state == DVDPakGroup.STATE_TITLE) {
            return;
        }else if (group.state == DVDPakGroup.STATE_SCORE) {
           return;
        }

        if (group.total == 0) {
            return;
        }

        if ((group.total == mList.size())) {
            return;
        }

        int timer = getLyricTime();
        int maxTime = getLastTime();
        // The list is rebuilt only while no item has timing (latest end 0) and the clock is past
        // 1000 ms: with the clock at 1500, it is refilled with group.total empty items and the
        // on-screen lyric is cleared.
        if (timer > (maxTime + 1000)
                && maxTime == 0) {
            mList.clear();
            for (int ii = 0; ii < group.total; ii++)
                mList.add(new LyricItem());

            FullScreenActivity ins = FullScreenActivity.getInstance();
            if (ins != null) {
                ins.clearLyric();
            }

            return;
        }
        return;
    }

    /**
     * Gives the group's items consecutive indices starting at group.index and stores each in its
     * slot. Returns -1 if any slot already held an item with size > 0; that slot is kept.
     */
    synchronized public int add(final DVDPakGroup group) {
        int result = 0;

        int ii = group.index;

        checkLyricCount(group);

        for (LyricItem item : group.list) {

            item.index = ii++;

            if (item.lyric != null) {
                if (mListener != null) {
                    item.width = mListener.getLyricWidth(item.lyric);
                    // A lone line-break character takes no width.
                    if (item.lyric.length() == 1 && isLineChar(item.lyric.charAt(0))) {
                        item.width = 0;
                    }
                } else
                    item.width = 0;
            }
            // Items indexed beyond the current list size are not stored.
            if ((item.index < mList.size()) ) {
                LyricItem lyric = mList.get(item.index);
                if (lyric.size > 0) {
                    result = -1;
                } else
                    mList.set(item.index, item);
            }
        }

        // The group's time corrects the clock under setLyricTime's backward-jump rule, then the
        // repairs and column numbering run again over the whole list.
        setLyricTime(group.time);

        initLyric();

        return result;
    }

    /**
     * Copies the MIDI item's fields and appends it at the end of the list. statu sets either a
     * countdown state or a singer flag, never both. Unlike the group add, this runs no repairs;
     * initLyric does that.
     */
    synchronized public int add(MidiLyricItem item) {

        LyricItem lyricItem = new LyricItem();
        lyricItem.index = item.id;
        lyricItem.display = (int) item.display;
        lyricItem.delay = (int) item.delay;
        lyricItem.lyric = item.lyric;
        lyricItem.width = item.width;
        lyricItem.col = item.col;
        lyricItem.row = item.row;
        lyricItem.data = item.getDataArray();
        switch (item.statu) {
            case MidiLyricItem.SIGN_BEGIN1:
                lyricItem.state = LyricItem.eStateDelay.STATE_DELAY_0;
                break;
            case MidiLyricItem.SIGN_BEGIN2:
                lyricItem.state = LyricItem.eStateDelay.STATE_DELAY_1;
                break;
            case MidiLyricItem.SIGN_BEGIN3:
                lyricItem.state = LyricItem.eStateDelay.STATE_DELAY_2;
                break;
            case MidiLyricItem.SIGN_BEGIN4:
                lyricItem.state = LyricItem.eStateDelay.STATE_DELAY_3;
                break;
            case MidiLyricItem.SIGN_BEGIN5:
                lyricItem.state = LyricItem.eStateDelay.STATE_DELAY_4;
                break;
            case MidiLyricItem.SING_MAN:
                lyricItem.flag = LyricItem.eFlagSex.FLAG_SEX_MAN;
                break;
            case MidiLyricItem.SING_WOMAN:
                lyricItem.flag = LyricItem.eFlagSex.FLAG_SEX_WOMAN;
                break;
            case MidiLyricItem.SING_CHORO:
                lyricItem.flag = LyricItem.eFlagSex.FLAG_SEX_DOUBLE;
                break;
            default:
                break;
        }
        lyricItem.dump();

        if (lyricItem.lyric != null) {
            // With lyric text, the listener's measurement replaces the copied width, or width
            // becomes 0 without a listener; without text the copied width stays.
            if (mListener != null) {
                lyricItem.width = mListener.getLyricWidth(item.lyric);
                if (lyricItem.lyric.length() == 1 && isLineChar(item.lyric.charAt(0))) {
                    lyricItem.width = 0;
                }
            } else {
                lyricItem.width = 0;
            }
        }

        mList.add(lyricItem);
        return 0;
    }

    /**
     * Empties only the list; clock, state, title and row caches are kept.
     */
    synchronized public void clear() {
        Log.e(TAG, ">>clear()");

        mList.clear();
    }

    @Override
    public String toString() {
        return "LyricPlay{" +
                "mState=" + mState +
                ", mTitle='" + mTitle + '\'' +
                ", mTask=" + mTask +
                ", mListener=" + mListener +
                ", isNeedNewLine=" + isNeedNewLine +
                '}';
    }

    /**
     * What was last reported for one display row: current item, first item of the row, its text,
     * singer flag, countdown state and swept width.
     */
    private static class LyricShowData {
        public LyricItem now = null;
        public LyricItem first = null;
        public String lyric = "";
        public LyricItem.eFlagSex flag = LyricItem.eFlagSex.FLAG_SEX_UNKNOWN;
        public LyricItem.eStateDelay state = LyricItem.eStateDelay.STATE_UNKNOWN;
        public int width = 0;
    }

    /**
     * Same codes that isNewLineItem checks on data bytes: LF, CR, 14 and 15.
     */
    public static boolean isLineChar(char c) {
        switch (c) {
            case '\n':
            case '\r':
            case 14:
            case 15:
                return true;
        }
        return false;
    }

    /**
     * Line-break characters plus space and tab; these are trimmed from row text.
     */
    static private boolean isNoShowChar(char c) {
        switch (c) {
            case '\n':
            case '\r':
            case 14:
            case 15:
            case ' ':
            case '\t':
                return true;
        }
        return false;
    }

    /**
     * Set when the next row's first item changes and cleared once its event is sent; per instance,
     * unlike the static state.
     */
    private boolean isNeedNewLine = false;

    public void dump() {
    }

}
