package com.jalrator.dvd;

/**
 * 用于歌词显示转换
 * 在显示歌词部分权相关信息并显示
 * */
public interface IOnLyricListener {
    // when lyric load
    public void onLyricInit(boolean _bload);
    // call on lyric change
    public void onLyricEvent(int _index, LyricItem _item, int _row, int _col, int _width, LyricItem.eStateDelay _delay, LyricItem.eFlagSex _sex, String _lyric);

    // 测量文字长度
    public int getLyricWidth(String _text);
}
