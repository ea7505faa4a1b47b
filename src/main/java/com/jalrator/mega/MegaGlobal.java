/*
 * Constants shared across the song database code: media type codes, file and cache names and
 * Chinese search labels. It also has two lookups that map a media type code to a display color and
 * to a short name.
 */
package com.jalrator.mega;

public class MegaGlobal {
    public static final boolean DEBUG = false;

    public static final int TYPE_UNKNOW = 0;
    public static final int TYPE_MID = 1;
    public static final int TYPE_MP3 = 2;
    public static final int TYPE_MTV = 3;
    public static final int TYPE_CDG = 4;
    public static final int TYPE_LRC = 5;
    /**
     * One past the highest type code; TYPE_UNKNOW is 0.
     */
    public static final int TYPE_MAX = 6;

    // 文件名称定义
    public static final String DEF_FILE_IDX = "megidx";
    public static final String DEF_FILE_MID = "megmid";
    public static final String DEF_FILE_MP3 = "megvol";
    public static final String DEF_MID_CACHE = "ok.mid";
    public static final String DEF_MP3_CACHE = "ok.mp3";
    public static final String DEF_MTV_CACHE = "ok.avi";
    public static final String DEF_CDG_CACHE = "ok.cdg";
    public static final String DEF_LRC_CACHE = "ok.lrc";
    /**
     * 320 × 1024 = 327680 bytes.
     */
    public static final int D_OUTPUT_BUFFER_SIZE = 320 * 1024;

    // 搜索文字
    public static final String SEARCH_SONGSELECT = "已点歌曲";
    public static final String SEARCH_SONGFAVRITE = "喜爱歌曲";
    public static final String SEARCH_SONGALL = "全部歌曲";
    public static final String SEARCH_SONGWORD = "歌曲字数";
    public static final String SEARCH_SONGWORD_N = "歌曲字数=";
    public static final String SEARCH_SONGLETTER = "歌曲字母";
    public static final String SEARCH_SONGNAME = "歌曲名称";
    public static final String SEARCH_SONGCODE = "歌曲编号";
    public static final String SEARCH_SONGTYPE = "歌曲类别";
    public static final String SEARCH_SONGLANGUAGE = "歌曲语言";
    public static final String SEARCH_SINGERWORD = "歌手字数";
    public static final String SEARCH_SINGERNAME = "歌手名称";
    public static final String SEARCH_SINGERTYPE = "歌手类别";
    public static final String SEARCH_SINGERALL = "全部歌手";
    public static final String SEARCH_TYPENAME = "分类";

    /**
     * A row of equals signs ending in a newline.
     */
    public static final String STRING_LINE = "==================================================================\n";

    /**
     * Returns an opaque ARGB color for each media type, built from 0x77 channel values. For
     * example, TYPE_MID gives 0xff770000, a dark red with full alpha, and any unmatched code gives
     * opaque black.
     */
    public static int getTypeColor(int type) {
        switch (type) {
            case MegaGlobal.TYPE_MID:
                return 0xff770000;
            case MegaGlobal.TYPE_MP3:
                return 0xff007700;
            case MegaGlobal.TYPE_MTV:
                return 0xff000077;
            case MegaGlobal.TYPE_CDG:
                return 0xff777700;
            case MegaGlobal.TYPE_LRC:
                return 0xff007777;
        }
        return 0xff000000;
    }

    /**
     * Returns a short display label. CDG is shown as MP3+G, and codes outside 1 to 5 give UNKNOWN.
     */
    public static String getTypeName(int type) {
        switch (type) {
            case MegaGlobal.TYPE_MID:
                return "MIDI";
            case MegaGlobal.TYPE_MP3:
                return "MP3";
            case MegaGlobal.TYPE_MTV:
                return "MTV";
            case MegaGlobal.TYPE_CDG:
                return "MP3+G";
            case MegaGlobal.TYPE_LRC:
                return "LRC";
        }
        return "UNKNOWN";
    }
}
