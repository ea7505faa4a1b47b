/*
 * Holds one lyric line's text with its display and delay times, plus layout fields the program
 * fills in for drawing. GroupItem.toLyricItem builds it from raw group data, with the times
 * already in ms.
 */
package com.jalrator.dvd;

/**
 * 单纯的歌词文本
 * <p/>
 * 和歌词位置无关。
 * */
public class LyricItem {

    private static final String TAG = "LyricItem";
    private static final boolean DEBUG = false;

    public int display = 0;
    public int delay = 0;
    public String lyric = "";

    /* 程序处理要用的字段 */
    public int index;
    /**
     * row is copied from the group by toLyricItem; index, col and width start at 0 and are set
     * later by the program.
     */
    public int row;
    public int col;
    public int width;

    public int size = 0;
    public byte[] data = null;

    public enum eFlagSex {
        FLAG_SEX_UNKNOWN,
        FLAG_SEX_MAN,
        FLAG_SEX_WOMAN,
        FLAG_SEX_DOUBLE,
    };
    public eFlagSex flag;

    public enum eStateDelay {
        STATE_UNKNOWN,
        STATE_DELAY_0,
        STATE_DELAY_1,
        STATE_DELAY_2,
        STATE_DELAY_3,
        STATE_DELAY_4
    };
    public eStateDelay state;

    public LyricItem() {
        flag = eFlagSex.FLAG_SEX_UNKNOWN;
        state = eStateDelay.STATE_UNKNOWN;
    }

    /**
     * This constructor sets neither flag nor state, so both stay null, unlike the no-argument
     * constructor, which sets them to UNKNOWN.
     */
    public LyricItem(int _dispTM, int _delayTM, String _lyric) {
        display = _dispTM;
        delay = _delayTM;
        lyric = _lyric;
    }

    public String toString() {
        return "lyric{" +
                "id=" + index +
                ",r=" + row + ",c=" + col +
                ",f=" + flag +
                ",st=" + state +
                ",dsp=" + display + ",dly=" + delay +
                ",t='" + lyric + "'" +
                ",w=" + width +
                "," + DVDBase.dumpArray(data) +
                "}";
    }

    /**
     * Writes toString to standard output, followed by a newline.
     */
    public void dump() {
        System.out.print(toString() + "\n");
    }
};
