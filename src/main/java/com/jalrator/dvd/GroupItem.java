/*
 * Decodes one variable-length lyric group item: a size byte, a display time and a delay, each as a
 * DVDBase variable-length value, and then text bytes. ReadFrom parses the item at an offset in a
 * raw array and shifts the display time by the group base time. It converts both times with
 * StcToMs and returns the item's declared size, or 0 when nothing could be read. toLyricItem then
 * turns the parsed item into a LyricItem using the owning group's row, sex letter and language.
 */
package com.jalrator.dvd;

import java.util.Arrays;

/**
 * 一组信息，长度不定n字节
 * | Size  | DispTM | delay | data |
 * | 1Byte | n Byte | n Byte| data |
 * */
public class GroupItem {

    private static final String TAG = "GroupItem";
    private static final boolean DEBUG = false;

    /**
     * Only USE_VAR_SIZE is true, so each constructor call sets the static GROUP_ITEM_SIZE to 3.
     */
    public static final boolean USE_VAR_SIZE = true;
    public static final boolean USE_UINT32_SIZE = false;
    public static final boolean USE_UINT16_SIZE = false;

    private static final int GROUP_ITEM_VAR_SIZE = 3;
    private static final int GROUP_ITEM_U32_SIZE = 9;
    private static final int GROUP_ITEM_U16_SIZE = 7;
    public static int GROUP_ITEM_SIZE = GROUP_ITEM_VAR_SIZE;

    public GroupItem() {
        if (USE_VAR_SIZE) GROUP_ITEM_SIZE = GROUP_ITEM_VAR_SIZE;
        else if (USE_UINT16_SIZE) GROUP_ITEM_SIZE = GROUP_ITEM_U16_SIZE;
        else GROUP_ITEM_SIZE = GROUP_ITEM_U32_SIZE;
    }

    /**
     * size counts the whole item, including its own byte and both time fields.
     */
    byte size = 0;
    int dispTM = 0;
    int delayTM = 0;
    byte[] data = null;

    /**
     * @param _dat Group Info Raw row data
     * @param _index current raw pointer
     * @param _dispTM base time of this src group
     * @return the length of information size
     * */
    public int ReadFrom(byte _dat[], int _index, int _dispTM) {

        if (_dat == null) return 0;
        if (_dat.length == 0) return 0;
        // Returns 0 for null input, empty input or a start index outside the array.
        if (_dat.length == _index) return 0;
        int _limit = _dat.length;
        if (_index < 0 || _index >= _limit) return 0;
        int _start = _index;

        /**
         * | Size  | DispTM | delay | data |
         */
            size = _dat[_index++];
            // A size byte above 127 reads as negative and is refused, so an item is at most 127
            // bytes.
            if (size < 0) return 0;
            // time
            try {
                if (_index >= _limit) return 0;
                dispTM = DVDBase.byteToVar(_dat, _index);
                // Advances by the byte count DVDBase.getVarLength reports for the value just
                // decoded; a value that runs past the array end is caught below and also yields 0.
                _index += DVDBase.getVarLength();
                // Only the display time is relative to the group base time; the delay is kept as
                // read.
                dispTM += _dispTM;
                if (_index >= _limit) return 0;
                delayTM = DVDBase.byteToVar(_dat, _index);
                _index += DVDBase.getVarLength();
            } catch (ArrayIndexOutOfBoundsException e) {
                return 0;
            }
            if (_index > _limit) return 0;
            // 变换为可用时间 ms 单位
            dispTM = DVDBase.StcToMs(dispTM);
            delayTM = DVDBase.StcToMs(delayTM);

            // length of the header bytes actually read
            int real_size = _index - _start;

            // 检测是否超过长度
            if (size + _index - real_size > _dat.length) {
                // This check amounts to start plus size beyond the array end; size is still
                // returned, but no data is copied in this call.
                return size;
            }

            // data
            if (size > real_size) {
                // The data is what size leaves after the header: size 10, with one size byte and
                // times taking 3 bytes, gives a 4-byte header and 6 data bytes.
                data = new byte[size - real_size];
                System.arraycopy(_dat, _index, data, 0, size - real_size);
            }

        return size;
    }

    public LyricItem toLyricItem(DVDPakGroup group) {
        LyricItem item = new LyricItem();

        item.size = this.size;
        if (this.data != null) item.data = this.data.clone();
        else item.data = null;
        item.display = this.dispTM;
        item.delay = this.delayTM;
        item.row = group.row;
        item.flag = checkSex(group.sex);
        // The text is decoded from the cloned data according to the group's language.
        item.lyric = DVDPakGroup.convertLyric(item.data, group.lang);
        return item;
    }

    /**
     * Maps the letters C, M and W, in either case, to double, man and woman; any other value gives
     * unknown.
     */
    private static LyricItem.eFlagSex checkSex(byte _flag) {
        LyricItem.eFlagSex item = LyricItem.eFlagSex.FLAG_SEX_UNKNOWN;

        switch (_flag) {
            case 'C':
            case 'c':
                item = LyricItem.eFlagSex.FLAG_SEX_DOUBLE;
                break;
            case 'M':
            case 'm':
                item = LyricItem.eFlagSex.FLAG_SEX_MAN;
                break;
            case 'W':
            case 'w':
                item = LyricItem.eFlagSex.FLAG_SEX_WOMAN;
                break;
        }
        return item;
    }

    public String toString() {
        return "GroupItem{" +
                ",dsp=" + dispTM +
                ",dly=" + delayTM +
                ",dat[" + size + "]=" + Arrays.toString(data) + "}";
    }

}
