/*
 * Parses and builds lyric-group packets whose state byte selects what the payload means: a score
 * byte, a title string, or a run of timed lyric items. fromBytes reads the fixed header, copies up
 * to size payload bytes, then, by state, stores the score, decodes the title through convertLyric,
 * or splits the payload into GroupItem records and turns each into a LyricItem in list. For line
 * groups it also marks the group's row in a static 256-bit mask shared by every instance; a row
 * that arrives when its bit is already set makes it send a new group packet carrying the whole
 * mask through App.sendString. convertLyric strips marker bytes and decodes with a charset chosen
 * by language.
 */
package com.jalrator.dvd;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrator.codes.VietnamCode;
import com.jalrator.karaoke.App;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class DVDPakGroup extends DVDBase
{
    private static final String TAG = "DVDPakGroup";
    private static final boolean DEBUG = false;

    public static final int LANG_CHINESE = 0;
    public static final int LANG_ENGLISH = 1;
    public static final int LANG_JAPANESE = 2;
    public static final int LANG_KOREAN = 3;
    public static final int LANG_SPANISH = 4;
    public static final int LANG_RUSSIAN = 5;
    public static final int LANG_VIETNAM = 6;
    public static final int LANG_VIETNAM_MP3 = 7;
    public static final int LANG_THAI = 8;
    public static final int LANG_KHMER = 9;

    public static final int LANG_MAX = 10;

    public static final int STATE_TITLE = 1;  //0 = 结束 1=标题 2=歌词 3=连句 4=评分
    public static final int STATE_LYRIC = 2;
    public static final int STATE_LINE = 3;
    public static final int STATE_SCORE = 4;

    /**
     * Compared against the STATE_ constants in fromBytes; a value matching none of them leaves
     * list empty and title and score unchanged.
     */
    public byte state;      // 0 = 结束 1=标题 2=歌词 3=连句 4=评分
    public byte lang;     // 语言 0 = 缺省 1=英文 2=日文 3=韩文 4=西文 5=俄文 6=越文
    public int time;      // 开始时间(MS)
    public int display;   // 显示时间(MS)
    public short total;     // 分组内句数（注意一个组中仅仅有一个时间, 总显示时间）
    public short index;     // 是哪一句（从0开始）
    public short count;     // 是哪一页（从0开始，忽略）
    public short row;       // 行号
    public byte sex;
    /**
     * Read as unsigned (0..255) wherever it is used; toBytes writes it as set and doesn't derive
     * it from data.
     */
    public byte size;       // 分组内数据有多长
    public byte[] data;     // 分组数据
    private int repeatRow;

    /**
     * Cleared by every fromBytes call and filled only for STATE_LINE groups.
     */
    public ArrayList<LyricItem> list = new ArrayList<>();   //已经分拆好的item

    public String title;                                    // 标题
    public int score;

    /**
     * 11 header bytes, state and lang, time (4), total (2), display (4), index, count and row (2
     * each), then sex and size.
     */
    private static final int DATA_GROUP_SIZE = 31;
    private static final int DATA_GROUP_SIZE_NEW = 31;
    private static final int DATA_GROUP_SIZE_OLD = 24;

    public DVDPakGroup()
    {
        flag = AAPP_FLAG_GROUP;
        sex = 0;
    }

    /** 设置掩码某一位 */
    private static final byte[] arrayMaskBit = new byte[32];
    /**
     * Bit index maps to byte index/8 and bit index%8, so row 10 is bit 2 of byte 1; there is no
     * bounds check here, so callers keep index within 0..255.
     */
    private static void maskSetOnOff(int index, boolean onoff)
    {
        int byte_index = index / 8;
        int bit_index = index % 8;
        if(onoff)
            arrayMaskBit[byte_index] |= (1 << bit_index);
        else
            arrayMaskBit[byte_index] &= ~(1 << bit_index);
    }

    /** 取得掩码某一位状态 */
    private static boolean maskGetOnOff(int index)
    {
        int byte_index = index / 8;
        return (arrayMaskBit[byte_index] & (1 << (index%8))) != 0;
    }

    private static void maskClean()
    {
        Arrays.fill(arrayMaskBit, (byte)0);
    }


    @Override
    public byte[] toBytes()
    {
        // data must be non-null here; an empty array gives a 31-byte packet.
        byte[] item = new byte[DATA_GROUP_SIZE + data.length];
        int index = toBytes(item, 0);

        item[index++] = state;
        item[index++] = lang;

        // The field order on the wire is time, total, display, not the declaration order.
        index = uint32ToByte(item, index, time);
        index = uint16ToByte(item, index, total);
        index = uint32ToByte(item, index, display);

        index = uint16ToByte(item, index, this.index);
        index = uint16ToByte(item, index, count);
        index = uint16ToByte(item, index, row);

        item[index++] = sex;
        item[index++] = size;

        if(data.length > 0)
        {
            System.arraycopy(data, 0, item, index, data.length);
            index += data.length;
        }

        if(index != DATA_GROUP_SIZE + data.length)
            throw new AssertionError();

        makePackHead(item, 0, DATA_BASE_SIZE, index-DATA_BASE_SIZE);

        return item;
    }

    @Override
    public boolean fromBytes(@NonNull byte[] item)
    {
        // Short or wrongly flagged input returns false without touching any field.
        if(item.length < DATA_GROUP_SIZE)
        {
            dumpArray("item", item);
            return false;
        }

        if(item[0] != AAPP_FLAG_GROUP)
        {
            return false;
        }

        int index = fromBytes(item, 0);

        this.state = item[index++];
        // Only the low 6 bits carry the language, so a received 0x46 is read as 6 (LANG_VIETNAM).
        this.lang = (byte) (item[index++] & 0x3f);

        this.time = byteToUint32(item, index);
        index += 4;

        this.total = byteToUint16(item, index);
        index += 2;

        this.display = byteToUint32(item, index);
        index += 4;

        // Only time goes through StcToMs; display is kept as received.
        this.time = StcToMs(this.time);

        this.index = byteToUint16(item, index);
        index += 2;

        this.count = byteToUint16(item, index);
        index += 2;

        this.row = byteToUint16(item, index);
        index += 2;

        this.sex = (item[index++]);
        this.size = (item[index++]);

        // Unsigned length, so a size byte of 0xC8 means 200 bytes.
        int data_size = (this.size & 0xFF);

        if(data_size > 0)
        {
            this.data = new byte[data_size];
            // If item ends early the copy stops and the remaining payload bytes stay 0, so data
            // keeps the declared length.
            for(int i=0; i<data_size; i++)
            {
                if(index+i >= item.length)
                    break;
                this.data[i] = item[index+i];
            }
        }
        else
            this.data = null;

        list.clear();
        // Items get consecutive indexes starting from the group's index, e.g. index 5 with three
        // items gives 5, 6, 7.
        short next_index = this.index;

        if(state == STATE_SCORE)
        {
            // score takes the first payload byte as a signed value, so 0xFF reads as -1; with no
            // payload score keeps its previous value.
            if(this.data != null && this.data.length > 0)
                score = this.data[0];
        }
        else if(state == STATE_TITLE)
        {
            // A null payload gives an empty title.
            title = convertLyric(this.data, lang);
        }
        else if(state == STATE_LINE)
        {
            int read_offset = 0;
            int delay_count = 0;

            // Each pass reads one GroupItem at read_offset; display is handed to ReadFrom along
            // with the offset.
            while(read_offset < data_size)
            {
                GroupItem item_group = new GroupItem();
                int read_size = item_group.ReadFrom(this.data, read_offset, this.display);

                // Only a read longer than GroupItem.GROUP_ITEM_SIZE counts as an item; anything
                // else ends the loop, and only a positive size is logged.
                if(read_size > GroupItem.GROUP_ITEM_SIZE)
                {
                    // delay_count is cumulative: once an item starting with '#' appears, it and
                    // every later item get a delay state from the running count (first '#' gives
                    // STATE_DELAY_1, second STATE_DELAY_2, and so on); past four the state is left
                    // as toLyricItem set it.
                    if(item_group.data[0] == '#')
                        delay_count++;

                    read_offset += read_size;
                    LyricItem lyric_item = item_group.toLyricItem(this);
                    lyric_item.index = next_index ++;
                    lyric_item.row = this.row;
                    lyric_item.col = 0;
                    if(delay_count > 0)
                    {
                        switch (delay_count)
                        {
                            case 0:
                                lyric_item.state = LyricItem.eStateDelay.STATE_DELAY_0;
                                break;
                            case 1:
                                lyric_item.state = LyricItem.eStateDelay.STATE_DELAY_1;
                                break;
                            case 2:
                                lyric_item.state = LyricItem.eStateDelay.STATE_DELAY_2;
                                break;
                            case 3:
                                lyric_item.state = LyricItem.eStateDelay.STATE_DELAY_3;
                                break;
                            case 4:
                                lyric_item.state = LyricItem.eStateDelay.STATE_DELAY_4;
                                break;
                        }
                    }
                    list.add(lyric_item);
                }
                else
                {
                    if(read_size>0)
                        Log.e(TAG, "Read Data Failed:" + read_size);
                    break;
                }
            }

            // The mask holds 32 * 8 = 256 rows, so a row outside 0..255 is only logged.
            if(this.row < 0 || this.row >= arrayMaskBit.length * 8)
            {
                Log.e(TAG, "row out of range:" + this.row);
            }
            else if(!maskGetOnOff(this.row))
            {
                maskSetOnOff(this.row, true);
            }
            else
            {
                // A row whose bit is already set sends a fresh group packet whose header fields
                // stay at their defaults, with the 32-byte mask as payload; the mask is not
                // cleared here afterwards.
                DVDPakGroup pakGroup = new DVDPakGroup();
                pakGroup.data = arrayMaskBit;
                pakGroup.size = (byte) arrayMaskBit.length;
                App.sendString(DVDBase.bytesToText(pakGroup.toBytes()));
            }

            for(int i=0; i<list.size(); i++)
            {
                LyricItem item_first = list.get(i);
                if(i + 1 < list.size())
                {
                    LyricItem item_second = list.get(i + 1);
                    if(item_second.data == null || item_second.data.length <= 0)
                        continue;
                    int first_space = 0;
                    if(item_first.data[0] == '\r')
                        first_space = item_first.delay;

                    int first_time = item_first.delay + item_first.display + first_space;
                    int second_time = item_second.delay + item_second.display;
                    if(second_time < first_time + 200)
                    {
                        int display_time = item_first.display;
                    }
                    else if(second_time > first_time + 2000)
                    {
                        int display_time = item_first.display;
                    }
                }
            }
        }

        // Any input that passes the length and flag checks returns true, even when no item could
        // be parsed.
        return true;
    }

    /** 转换歌词为 utf-16 字符 */
    public static String convertLyric(@Nullable byte[] data, int language)
    {
        // null gives "" rather than "<Error>".
        if(data == null)
        {
            return "";
        }

        byte[] data_new = data.clone();
        int unwanted_size = 0;  // 延时字节长度
        if(data_new.length>0)
        {   // 删除延时字符
            // A leading '#' marks a delay item with no text; a leading '@' drops itself and the
            // byte after it (only itself when the array has one byte).
            if(data_new[0] == '#')
            {
                return "";
            }
            else if(data_new[0] == '@')
            {
                unwanted_size += Math.min(2, data_new.length);
            }
        }

        if(language == LANG_CHINESE)
        {
            // For Chinese, exactly three remaining bytes made of two high-bit bytes and a space
            // are cut to those two bytes, dropping the trailing space; data_new is rebuilt, so
            // unwanted_size resets to 0.
            if(data_new.length-unwanted_size == 3)
            {
                if((data_new[unwanted_size]&0xFF) > 127 && (data_new[unwanted_size+1]&0xFF) > 127)
                {
                    if(data_new[unwanted_size + 2] == ' ')
                    {
                        byte byte1 = data_new[unwanted_size];
                        byte byte2 = data_new[unwanted_size + 1];
                        data_new = new byte[]{byte1, byte2};
                        unwanted_size = 0;
                    }
                }
            }
        }

        byte[] bytesText = new byte[data_new.length - unwanted_size];
        System.arraycopy(data_new, unwanted_size, bytesText, 0, data_new.length - unwanted_size);

        // Stays as the result only when GBK isn't supported on the platform.
        String result = "<Error>";

        switch (language)
        {
            case DVDPakGroup.LANG_VIETNAM:
            case DVDPakGroup.LANG_VIETNAM_MP3:
            {
                result = VietnamCode.toUnicodeString(bytesText);
                break;
            }

            case DVDPakGroup.LANG_ENGLISH:
            {
                // Uses the platform default charset.
                result = new String(bytesText);
                break;
            }

            // Chinese and every other language not listed above, Japanese, Korean and Thai
            // included, are decoded as GBK.
            default:
            {
                try
                {
                    result = new String(bytesText, "GBK");
                }
                catch (UnsupportedEncodingException ignored)
                {
                    ;
                }
                break;
            }
        }

        return result;
    }

    /** 把列表转为 文本 */
    public static String DumpList(@NonNull ArrayList<LyricItem> list)
    {
        // Each item's text is preceded by a newline, so the output starts with one; an empty list
        // gives "".
        String result = "";
        for(LyricItem groupItem : list)
            result += "\n" + groupItem.toString();
        return result;
    }

    @Override
    public String toString()
    {
        return "Group{" +
                "state=" + state +
                ",lang=" + lang +
                ",time=" + time +
                ",total=" + total +
                ",index=" + index +
                ",count=" + count +
                ",size=" + (size&0xFF) +
                ",list=" + DumpList(list) +
                "}\n";
    }
}
