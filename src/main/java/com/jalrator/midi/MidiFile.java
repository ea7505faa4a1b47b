/*
 * Parses a Standard MIDI File from bytes into a header and per-track event lists, then flattens a
 * format 1 file into one format 0 track and derives lyric word timings from it. Loading runs three
 * passes in fixed order: preParse walks the chunks (readSegment, then readHead or readTrack, which
 * call readDelta and readEvent and through them the meta and sysex readers), convertFormat1To0
 * records the lyric channels and merges the tracks, and doParseLyric replays the merged data. Both
 * replay passes advance every track due at the smallest pending delta, over and over, until all
 * tracks are exhausted. The cursor fields and head.tempo are shared mutable state that each pass
 * resets before it starts.
 */
package com.jalrator.midi;

import android.content.Context;

import com.jalrator.data.ByteStream;

import java.io.FileInputStream;
import java.io.InputStream;

public class MidiFile {
    /**
     * None of these switches is read within this class.
     */
    public static final boolean DEBUG = false; // 测试代码
    public static final boolean DEBUG_DUMP = false; // 测试输出二进制数
    public static final boolean DEBUG_READ = false; // 测试解码
    public static final boolean DEBUG_STATU = false; // 测试解码
    public static final boolean DEBUG_NAME = false; // 测试歌词文件编码
    /**
     * Negative values mean failure; readTrack and preParse treat any reader result of 0 or below
     * as a signal to stop.
     */
    public static final int ERROR_OK = 1; // 正确
    public static final int ERROR_NO_ERROR = 0; // 无错
    public static final int ERROR_TRACK_OVER = -1; // 声部不够
    public static final int ERROR_BUFFER_OVER = -2; // 缓存写溢出
    public static final int ERROR_TIME_OVER = -3; // 时间溢出
    public static final int ERROR_DATA_NULL = -4; // 数据为0
    public static final int ERROR_DATA_OVER = -5; // 写入数据溢出

    /**
     * A meta event is status 0xFF followed by a type byte: 0x51 carries a tempo and 0x2F ends a
     * track, and readMetaEvent acts on both; of the text types, only 0x05 is used here, to locate
     * lyric tracks.
     */
    public static final int THUNK_META_EVENT = 0xFF;
    public static final int THUNK_TEMPO_SET = 0x51;
    public static final int THUNK_TRACK_END = 0x2F;
    public static final int THUNK_TITLE_TEXT = 0x03;
    public static final int THUNK_LYRIC_TEXT = 0x05;
    public static final int THUNK_TRACK_TEXT = 0x06;
    public static final String TAG = "MidiFile";
    /**
     * 500000 µs per quarter note is 120 beats per minute (60,000,000 / 500,000); each new header
     * starts with it and it is restored before each replay pass.
     */
    public static final int MIDI_DEFAULT_TEMPO = 500000; // 默认速度(4分音符占用时间,单位微秒)

    static public String lyricCharset = "GBK"; // 所有歌词文件都要转换读取
    public MidiHead head = null; // 文件头
    /**
     * Sized from the header's track count, so slots stay null if fewer track chunks are read;
     * after convertFormat1To0 succeeds it holds exactly one merged track.
     */
    public MidiTrack track[] = null; // 声部数据
    public MidiLyricPlay lyric = null; // 歌词(播放时刻解析歌词)
    public long curDelta = 0; // 当前分析区块
    public long curTimer = 0; // 当前分析时间
    /**
     * While parsing, this is the one-based index of the chunk being read: readHead sets it to 0
     * and preParse increments it after every chunk, so the first track chunk sees 1 and is stored
     * at track[0].
     */
    public int curTrack = 0; // 区块计数
    public MidiPlay midiPlay = null;

    // 男声歌词声部
    public static final int LYRIC_TRACK_MALE = 0;
    // 女声歌词声部
    public static final int LYRIC_TRACK_FEMALE = 1;
    // 合声歌词声部
    public static final int LYRIC_TRACK_CHORO = 2;
    // 歌词声部最大数
    public static final int LYRIC_TRACK_MAX = 3;

    public MidiFile() {
        // 初始化内存对象
        init();
    }

    /**
     * Load failures are not reported here; a missing file leaves the fresh header from init and a
     * null track array.
     */
    public MidiFile(String path) {
        init();
        loadFile(path);
    }

    /**
     * Same as the path constructor, but the name is opened through Context.openFileInput, which
     * reads from the app's private file storage.
     */
    public MidiFile(String name, Context context) {
        init();
        loadContextFile(name, context);
    }

    /**
     * Creates a fresh header at the default tempo and an empty lyric holder; track stays null
     * until a header chunk allocates it.
     */
    private void init() {
        curDelta = 0;
        curTimer = 0;
        curTrack = 0;
        head = new MidiHead();
        track = null;
        lyric = new MidiLyricPlay();
    }

    /**
     * @描述: 设置播放游标
     * */
    public void initPlay() {
        // Rewinds the cursors, the shared tempo and each non-null track's state via its init, so a
        // replay such as doParseLyric starts from the beginning.
        curDelta = 0;
        curTimer = 0;
        curTrack = 0;
        if (head != null)
            head.tempo = MIDI_DEFAULT_TEMPO;

        if (track == null) {
            return;
        }

        for (int i = 0; i < track.length; i++) {
            if (track[i] != null) {
                track[i].init();
            }
        }
    }

    /**
     * @描述: 获得所有声部数组中的最小值
     * */
    private long getMinDelta() {
        // Returns 0 when there is no track array; otherwise returns the smallest getDelta() among
        // tracks that are not ended and still have unread events.
        long tmp = 0;

        // 空值判断
        if (track == null) {
            return tmp;
        }

        // Sentinel: if every track is ended or exhausted, 0x7FFFFFFF comes back unchanged; the
        // first loop only seeds tmp with a real value.
        tmp = 0x7FFFFFFF;
        // 查找一个有效的数据
        for (int i = 0; i < track.length; i++) {
            if (track[i] != null) {
                if (!track[i].isEnd) {
                    if (track[i].playPos < track[i].data.size()) {
                        tmp = track[i].getDelta();
                        break;
                    }
                }
            }
        }

        // 查找最小值
        for (int i = 0; i < track.length; i++) {
            if (track[i] != null) {
                if (!track[i].isEnd) {
                    if (track[i].playPos < track[i].data.size()) {
                        if (tmp > track[i].getDelta()) {
                            tmp = track[i].getDelta();
                        }
                    }
                }
            }
        }
        return tmp;
    }

    /**
     * @描述: 判断播放是否结束
     * @return true 播放结束
     * */
    public boolean isPlayDone() {
        // A track counts as finished once playPos reaches the size of its event list, and a null
        // slot also counts as finished; play is done only when every slot is finished.
        int i = 0;
        int count = 0;

        if (track == null) {
            return true;
        }

        i = 0;
        count = 0;
        while (i < track.length) {
            if (track[i] != null) {
                if (track[i].playPos >= track[i].data.size()) {
                    ++count;
                }
            } else {
                ++count;
            }
            ++i;
        }

        // Example: three slots, one null and two exhausted, give count 3 and true; if one of them
        // still has events, count is 2 and the result is false.
        if (count >= track.length) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @描述: 按时间播放
     * @param time:
     *            需要播放数据的时间
     * */
    public void playByTime(long time) {
        if (track == null) {
            System.err.printf("track is (null)\n");
            return;
        }

        // Forwards to every non-null track whose getTime() is at most time, passing this file
        // along; tracks that are not yet due are left alone.
        for (int i = 0; i < track.length; i++) {
            if (track[i] != null) {
                if (time >= track[i].getTime()) {
                    track[i].playByTime(this, time);
                }
            }
        }
    }

    /**
     * @描述: 按事件(delta)播放
     * @param delta:
     *            播放时间
     * */
    public void playByDelta(long delta) {
        if (track == null) {
            System.err.printf("track is (null)\n");
            return;
        }

        // When getMinDelta supplies the delta and some track is still active, at least one track
        // qualifies, so each call makes progress.
        for (int i = 0; i < track.length; i++) {
            if (track[i] != null) {
                if (!track[i].isEnd) {
                    if (delta >= track[i].getDelta()) {
                        track[i].playByDelta(this, delta);
                    }
                }
            }
        }
    }

    /**
     * @描述: 按事件(delta)播放歌词
     * @param delta:
     *            播放时间
     * */
    public void lyricByDelta(long delta) {
        if (track == null) {
            return;
        }

        // Unlike playByDelta, ended tracks are not skipped; each track's id is set to its array
        // index before it is stepped.
        for (int i = 0; i < track.length; i++) {
            if (track[i] != null) {
                if (delta >= track[i].getDelta()) {
                    track[i].id = i;
                    track[i].lyricByDelta(this, delta);
                }
            }
        }
    }

    /**
     * @描述: 解析歌词函数
     *
     *　this　当前要播放的音乐
     * */
    public void doParseLyric() {
        // Runs after convertFormat1To0 in both loaders because the note-off search below reads
        // lyric.lyricTrackArray, which the conversion fills.
        MidiEvent plyc = null;

        if (head == null) {
            System.err.printf("doParseLyric():m_head is (null)\n");
            return;
        }

        if (track == null) {
            System.err.printf("doParseLyric():m_track is (null)\n");
            return;
        }

        initPlay();
        // Each iteration advances only the tracks due at the smallest pending delta, so the whole
        // file is replayed in delta order.
        while (!isPlayDone()) {
            lyricByDelta(getMinDelta());
        }// 获得总时间

        // 填入延迟值
        if (lyric == null) {
            return;
        }

        // Only printable words (first char at or above space) whose delay is still 0 are filled
        // in; their own track is searched forward from their event index evenId.
        for (int i = 0; i < lyric.wordList.size(); i++) {
            if (lyric.wordList.get(i) != null
                    && (0 == lyric.wordList.get(i).delay)
                    && (lyric.wordList.get(i).lyric.length() > 0)
                    && (lyric.wordList.get(i).lyric.charAt(0) >= ' ')) {

                plyc = null;
                for (int indexMidiEvent = lyric.wordList.get(i).evenId; indexMidiEvent < track[lyric.wordList
                        .get(i).track].data.size(); indexMidiEvent++) {
                    plyc = track[lyric.wordList.get(i).track].data
                            .get(indexMidiEvent);
                    // Matches a note-on on the first lyric channel with velocity 0, which MIDI
                    // treats as a note-off: channel 2 gives status byte 0x92 with data[1] == 0,
                    // and the length check guards that read.
                    if ((byte) (plyc.event & 0xff) == ((byte) (0x90 | lyric.lyricTrackArray[0]))
                            && plyc.data != null && plyc.data.length >= 2
                            && plyc.data[1] == 0) {
                        break;// 找到下一个歌词停止时间
                    }
                    plyc = null;
                }

                // With no match, plyc stays null and the delay stays 0; otherwise, a found timeSum
                // of 1650 and a display of 1200 give a delay of 450.
                if (plyc != null) {
                    // 填入结束特征
                    lyric.wordList.get(i).delay = (plyc.timeSum - lyric.wordList
                            .get(i).display);
                }

            }
        }

        // 结尾歌词规则解析(结尾歌词规则为　１．未知规则，２．最后一个显示　３．歌词结束提示信息)
        // 如果结尾为　１．乱码，２延迟＝0 ３结束提示信息　那么用倒数第三个歌词的延迟
        if (lyric.wordList != null) {
            // Applies only to lists of more than three words whose last delay is still 0: a
            // printable last word borrows the second-to-last word's delay; otherwise the last
            // entry is treated as an end marker and the second-to-last word takes the
            // third-to-last's delay, so delays 300, 0, 0 become 300, 300, 0.
            if (lyric.wordList.size() > 3) {
                MidiLyricItem m_item = lyric.wordList.get(lyric.wordList.size() - 1);
                if (0 == m_item.delay) {
                    if (m_item.lyric.length() > 0 && m_item.lyric.charAt(0) >= ' ') { // 不是结束提示
                        m_item.delay = lyric.wordList.get(lyric.wordList.size() - 2).delay;
                    } else {
                        lyric.wordList.get(lyric.wordList.size() - 2).delay = lyric.wordList
                                .get(lyric.wordList.size() - 3).delay;
                    }
                }
            }
        }

        lyric.checkTitle();// 验证
    }

    /**
     * @描述: 加载文件
     * @param path:路径
     * @return true成功,false失败
     */
    public boolean loadFile(String path) {
        // The buffer is sized from available() and filled by one read; only an exception while
        // opening or reading returns false.
        int len = 0;
        byte arr[] = null;
        try {
            FileInputStream input = new FileInputStream(path);
            len = input.available();
            arr = new byte[len];
            input.read(arr); // 将字节数据填入缓存字节数组
            input.close();
        } catch (Exception e) {
            return false;
        }

        System.out
                .printf("=======================================================================\n");
        System.out.printf("=preParser()\n");
        System.out
                .printf("=======================================================================\n");
        preParse(arr, len);

        System.out
                .printf("=======================================================================\n");
        System.out.printf("= format1to0()\n");
        System.out
                .printf("=======================================================================\n");

        // Must come before doParseLyric, which depends on the lyric channels recorded here; true
        // is returned whatever the passes produce.
        convertFormat1To0();

        System.out
                .printf("=======================================================================\n");
        System.out.printf("= Lyric Parser()\n");
        System.out
                .printf("=======================================================================\n");

        doParseLyric();

        return true;
    }

    /**
     * @描述: 加载文件
     * @param path:路径
     * @return true成功,false失败
     */
    public boolean loadContextFile(String path, Context context) {
        // Same three passes as loadFile(String), with the bytes coming from the app's private
        // storage.
        int len = 0;
        byte arr[] = null;
        try {
            FileInputStream input = context.openFileInput(path);
            len = input.available();
            arr = new byte[len];
            input.read(arr); // 将字节数据填入缓存字节数组
            input.close();
        } catch (Exception e) {
            return false;
        }

        System.out
                .printf("=======================================================================\n");
        System.out.printf("=    preParser()\n");
        System.out
                .printf("=======================================================================\n");
        preParse(arr, len);

        System.out
                .printf("=======================================================================\n");
        System.out.printf("= format1to0()\n");
        System.out
                .printf("=======================================================================\n");

        convertFormat1To0();

        System.out
                .printf("=======================================================================\n");
        System.out.printf("= Lyric Parser()\n");
        System.out
                .printf("=======================================================================\n");

        doParseLyric();

        return true;
    }

    /**
     * @描述: 从字节数据中导入
     * 
     * @param count
     * */
    public boolean loadFile(int count) {
        byte arr[] = null;
        try {
            InputStream input = null;
            int len = input.available();
            arr = new byte[len];
            input.read(arr); // 将字节数据填入缓存字节数组
            input.close();
            return preParse(arr, len) > 0;
         } catch (Exception e) {
            return false;
        }
    }

    /**
     * @描述: 解析MIDI文件数据
     *
     * @param arr
     * @param len
     * @return 解析的总字节数
     */
    private int preParse(byte arr[], int len) {
        // 数据流
        ByteStream stream = new ByteStream();
        // Starting at 1 makes the loop run at least once; readSegment returns 0 when no further
        // chunk tag is recognised, which ends it.
        int totalLen = 0;
        int delta = 1;
        // 空值
        if (arr == null) {
            System.err.printf("preParse():arr is (null)\n");
            return 0;
        }

        if (len == 0) {
            System.err.printf("preParse():len is 0\n");
            return 0;
        }

        // 释放
        release();

        // 初始化数据
        init();

        // release and init above drop any earlier parse, so loading the same object twice starts
        // from a clean state.
        stream.setData(arr, len);

        // 开始读文件
        while (delta > 0) {
            delta = readSegment(stream); // 从字节数据解析
            // Incremented after every chunk, header included; a header, then the first track
            // chunk, gives curTrack 1 for track[0], then 2.
            ++curTrack;
            // Sum of the bytes each chunk consumed, including its 4-byte tag.
            totalLen += delta;
        }

        stream.destroy();
        stream = null;

        // 返回长度值
        return totalLen;
    }

    /**
     * @描述: 时间转换 传入参数为时钟基准数
     *
     * @param delta
     * @return 微秒
     */
    public long delta2us(long delta) {
        // Ticks times µs per quarter note, divided by ticks per quarter note: 960 ticks at tempo
        // 500000 and division 480 give 1,000,000 µs. Multiplying first in long keeps precision,
        // and a division of 0 throws ArithmeticException.
        return ((delta * head.tempo) / (head.divsion));
    }

    /**
     * @描述: 时间转换 传入参数为微秒
     *
     * @param us
     * @return 时钟基准数
     */
    public long us2delta(long us) {
        // The inverse conversion, truncating: 1,000,000 µs at the same tempo and division gives
        // 960 ticks.
        return ((us * head.divsion) / (head.tempo));
    }

    /**
     * @描述: 读时钟基准数
     *
     * @param stream
     * @param event
     * @return 数据占用的字节
     */
    private int readDelta(ByteStream stream, MidiEvent event) {
        // Returns the number of bytes the delta time (a MIDI variable-length quantity) used, or
        // ERROR_BUFFER_OVER once the stream has run past its end.
        int len = 0;

        int startPos = stream.getPos();

        event.delta = stream.readVarData();
        if (stream.isOver()) {
            return ERROR_BUFFER_OVER;
        }
        len = stream.getPos() - startPos;

        return len;
    }

    /**
     * @描述: 读事件
     *
     * @param stream
     * @param event
     * @return 数据占用的字节
     */
    private int readEvent(ByteStream stream, MidiEvent event) {
        int len = 0;
        int startPos = stream.getPos();
        // A byte with the top bit set is a new status byte and is consumed; otherwise it is a data
        // byte, and the track's stored running status is reused without consuming anything.
        if ((stream.getByte(0) & 0xf0) >= 0x80) {
            event.event = (byte) stream.readBeUint8();
            // Example: 90 3C 64 followed by 3E 64 decodes the second event as 90 3E 64, because
            // the earlier 0x90 was stored as running status.
            if ((event.event & 0xf0) != 0xf0) { // 当高 4 位为 1111 时取消前导事件的累计；
                track[curTrack - 1].statu = event.event;
            }
        } else {
            // Slot curTrack - 1 is the track being filled; readTrack creates it before any event
            // is read.
            event.event = track[curTrack - 1].statu;
        }

        if (stream.isOver()) {
            return ERROR_BUFFER_OVER;
        }

        // For channel events this is just the first data byte; readMetaEvent overwrites it with
        // the meta type.
        event.type = (byte) stream.getByte(0); // 获得类型用来判断

        // Channel messages carry two data bytes, except program change (0xC0) and channel pressure
        // (0xD0), which carry one.
        switch (event.event & 0xf0) {
            case 0x80: // 停止          音符号 0-127, 力度 0-127
                event.data = new byte[2];
                event.len = 2;
                stream.readArray(event.data, event.len);

                break;
            case 0x90: // 开始          音符号 0-127, 力度 0-127
                event.data = new byte[2];
                event.len = 2;
                stream.readArray(event.data, event.len);
                break;
            case 0xA0: // 按键后处理    音符号 0-127, 力度 0-127
                event.data = new byte[2];
                event.len = 2;
                stream.readArray(event.data, event.len);
                break;
            case 0xB0: // 控制器设定    控制器类型 0-127, 控制器值0-127
                event.data = new byte[2];
                event.len = 2;
                stream.readArray(event.data, event.len);
                break;
            case 0xC0: // 节目更换      节目类型 0-127
                event.data = new byte[1];
                event.len = 1;
                stream.readArray(event.data, event.len);
                break;
            case 0xD0: // 通道后处理    力度 0-127
                event.data = new byte[1];
                event.len = 1;
                stream.readArray(event.data, event.len);
                break;
            case 0xE0: // 改变节奏      节奏 LSB通道, 节奏 MSB通道
                event.data = new byte[2];
                event.len = 2;
                stream.readArray(event.data, event.len);
                break;
            case 0xF0: //系统文件
                if ((event.event & 0xff) == 0xFF) {
                    len = readMetaEvent(stream, event);
                } else {
                    len = readSysexEvent(stream, event);
                }
                // A result of 0 or below from the meta or sysex reader is passed up unchanged, so
                // readTrack stops reading this chunk.
                if (len <= 0) {
                    return len;
                }
                break;

            default:
                // Reached for any high nibble below 0x80; returning 0 makes readTrack stop reading
                // this chunk.
                return 0;
        }

        if (stream.isOver()) {
            return ERROR_BUFFER_OVER;
        }
        // The count covers the status byte, if one was present, and all data bytes, but not the
        // delta.
        len = stream.getPos() - startPos;
        return len;
    }

    /**
     * @描述: 读一个区块(文件头或声部)
     *
     * @param stream    我们要读取的数据流
     * @return data数据长度
     */
    private int readSegment(ByteStream stream) {
        // Reads a 4-byte chunk tag and dispatches on it; an unknown tag or a stream length under
        // four bytes returns 0, ending preParse's loop. Otherwise the result is the bytes consumed
        // including the tag, whatever readHead or readTrack returned.
        byte buff[] = new byte[4]; // 读取数据缓存
        int startPos = stream.getPos(); // 记录当前位置

        if (stream.isOver()) {
            return 0;
        }

        // 剩余的数据少于一个声部头？
        if (stream.getLen() < buff.length) {
            return 0;
        }

        stream.readArray(buff, buff.length);
        if (MidiHead.isFound(buff)) {//是否是一个头
            readHead(stream);
        } else if (MidiTrack.isFound(buff)) {//是否是一个声部
            readTrack(stream);
        } else {
            return 0;
        }

        return stream.getPos() - startPos;
    }

    /**
     * @描述: 读取文件头
     * */
    private int readHead(ByteStream stream) {
        // The header body is a 32-bit length followed by format, track count and division as
        // big-endian 16-bit values.
        int startPos = stream.getPos();

        if (stream.isOver()) {
            return ERROR_BUFFER_OVER;
        }

        // 防止空值
        if (head == null) {
            head = new MidiHead();
        }
        head.size = stream.readBeUint32();
        head.format = (short) stream.readBeUint16();
        head.tracks = (short) stream.readBeUint16();
        head.divsion = (short) stream.readBeUint16();

        // 申请数组
        track = new MidiTrack[head.tracks & 0xFFFF];

        // 默认声部
        curTrack = 0;
        return stream.getPos() - startPos;
    }

    /**
     * @描述: 读一个声部
     *
     * @param stream    我们要读取的数据流
     * @return data数据长度
     */
    private int readTrack(ByteStream stream) {
        // A track chunk that arrives before any header, or beyond the header's track count,
        // returns ERROR_BUFFER_OVER without its length being read.
        int len = 0;
        int end = 0;
        int stringLen = 0;
        int startPos = stream.getPos();

        if (stream.isOver()) {
            return 0; // 读到结尾
        }

        // 下一声部
        if (track == null || curTrack < 1 || curTrack > track.length) {
            return ERROR_BUFFER_OVER;
        }

        // 创建空间用来存储声部数据
        if (track[curTrack - 1] == null) {
            track[curTrack - 1] = new MidiTrack();
        }

        // 读设置
        track[curTrack - 1].size = stream.readBeUint32();
        track[curTrack - 1].startPos = stream.getPos();

        // End of the chunk data is its start plus its declared size, clamped to the stream length,
        // so a truncated file is read only up to its last byte.
        end = track[curTrack - 1].startPos + track[curTrack - 1].size;

        stringLen = stream.getLen();
        if (end > stringLen) {
            end = stringLen;
        }
        // The stream limit is narrowed to this chunk so the event readers' bounds checks stop at
        // its end, and it is restored afterwards; without this, a bad length could read into the
        // next chunk.
        stream.setLen(end);
        while (stream.getPos() < end) {

            // 创建一个新事件
            MidiEvent event = null;
            event = new MidiEvent();
            // 读取特征
            len = readDelta(stream, event);
            if (len <= 0) {
                break;
            }
            // deltaSum is the event's absolute tick and timeSum its time in ms, using head.tempo
            // as it stands at that point. Deltas 0, 480, 480 at division 480 and tempo 500000 give
            // 0, 480, 960 ticks and 0, 500, 1000 ms; each step truncates to whole ms.
            track[curTrack - 1].currDelta += event.delta;
            track[curTrack - 1].currTime += (delta2us(event.delta) / 1000);
            event.deltaSum = track[curTrack - 1].currDelta;
            event.timeSum = track[curTrack - 1].currTime;

            len = readEvent(stream, event);
            if (len <= 0) { // 剩余空间不够或读出错误,结束
                break;
            }

            // 添加到声部里面
            track[curTrack - 1].data.add(event);
        }

        stream.setLen(stringLen);
        return stream.getPos() - startPos;
    }

    /**
     * @描述: 解析元事件号(功能暂且不多) Control Delta-Time Event Length Data ...
     * FF 		    00~FE(0~254) 		00~7F (0~127) 	   00~7F	
     * @param stream: 数据流 
     * @return 数据占用的字节
     */
    private int readMetaEvent(ByteStream stream, MidiEvent event) {
        int startPos = stream.getPos();
        // The length is rejected if it is negative or longer than what remains before the current
        // stream limit.
        event.type = (byte) stream.readBeUint8(); // 读数据类型
        event.len = stream.readVarData(); // 获得数据长度
        if (event.len < 0 || event.len > stream.getLen() - stream.getPos()) {
            return ERROR_BUFFER_OVER;
        }
        if (event.len > 0) { // 有数据
            event.data = new byte[event.len];
            stream.readArray(event.data, event.len); // 读数据
        }
        // An end-of-track event marks the track being read as ended.
        if (((byte) (event.event & 0xff)) == ((byte) THUNK_META_EVENT)
                && ((byte) (event.type & 0xff)) == ((byte) THUNK_TRACK_END)) { // 结束事件
            track[curTrack - 1].isEnd = true;
        } else if (((byte) (event.event & 0xff)) == ((byte) THUNK_META_EVENT)
                && ((byte) (event.type & 0xff)) == ((byte) THUNK_TEMPO_SET)) { // 改变速度
            // The tempo data is a big-endian count of µs per quarter note, so bytes 07 A1 20 build
            // 0x07A120 = 500000. It lands in the shared header and affects every later time
            // conversion, including those for other tracks.
            head.tempo = 0; // 将速度设置为0
            for (int i = 0; i < event.len; i++) {
                head.tempo <<= 8;
                head.tempo |= event.data[i] & 0xff;
            }
        } else {
            if (stream.isOver()) { // 缓存溢出
                if (curTrack < track.length && track[curTrack] != null) {
                    track[curTrack].isEnd = true;
                }
            }
        }

        return stream.getPos() - startPos;
    }

    /**
     * @描述: 解析文件首的系统事件号:   Control Delta-Time Event Length Data ...
     *                                 F0             Vluint		 Vluint 	  byte
     *                                 F7             Vluint         Vluint       byte
     * @param stream    数据流
     * @return 数据占用的字节
     */
    private int readSysexEvent(ByteStream stream, MidiEvent event) {
        int startPos = stream.getPos();
        // F0, F7 and other statuses read a length prefix; F2 (song position) takes two data bytes
        // and F3 (song select) one, with no prefix.
        switch (event.event & 0xff) {
            case 0xF0: // 则标志首帧
                int k = 0;
                do {
                    k++;

                } while ((k <= (stream.getLen() - stream.getPos()))
                        && (stream.getByte(k) & 0x80) == 0);
                event.len = stream.readVarData();
                break;
            case 0xF2:
                event.len = 2; // 对于0XF2，读取两个数据字节；
                break;
            case 0xF3: // 对于0XF3，读取1个数据字节；
                event.len = 1;
                break;
            case 0xF7: // 后续节，
                event.len = stream.readVarData();
                break;
            default:
                event.len = stream.readVarData();
        }

        // The same bounds rule as for meta events: a negative length, or one past the current
        // limit, returns ERROR_BUFFER_OVER before any data is read.
        if (event.len < 0 || event.len > stream.getLen() - stream.getPos()) {
            return ERROR_BUFFER_OVER;
        }

        if (event.len > 0) { // 有数据
            event.data = new byte[event.len];
            stream.readArray(event.data, event.len); // 读数据
        }
        return stream.getPos() - startPos;
    }

    /**
     * @描述: 从格式1转化成为格式0
     *         成员参数： this　当前音乐
     * */
    public int convertFormat1To0() {
        // Input that is not format 1 returns 0 with its tracks left as parsed; otherwise all
        // tracks are replayed into a fresh one-track format 0 target, whose contents then replace
        // this object's.
        MidiFile midiFile = new MidiFile();

        if (head == null) {
            head = new MidiHead();
        }

        if (head.format != 1) {
            System.err.printf("convertFormat1To0():not format 1 file.\n");
            return 0;
        }

        /* 初始化头 */
        midiFile.head = head.clone();
        midiFile.head.format = 0;
        midiFile.head.tracks = 1;
        // The target starts at the default tempo, and this object's tempo is reset the same way
        // before the replay.
        midiFile.head.tempo = MIDI_DEFAULT_TEMPO;

        // 初始化融合类
        midiFile.curDelta = 0;
        midiFile.curTimer = 0;
        midiFile.curTrack = 0;

        midiFile.track = new MidiTrack[midiFile.head.tracks];
        for (int i = 0; i < midiFile.track.length; i++) {
            midiFile.track[i] = new MidiTrack();
            midiFile.track[i].init();
        }

        curDelta = 0;
        curTimer = 0;
        curTrack = 0;

        head.tempo = MIDI_DEFAULT_TEMPO; // 重置时基数

        int index = 0; // 歌词声部指针
        int statu = 0;

        for (int i = 0; i < track.length; i++) {
            if (track[i] != null) {
                track[i].init();
                // 解析歌词合声
                if ((index = track[i].findEvent((byte) THUNK_META_EVENT, (byte) THUNK_LYRIC_TEXT, 2)) > 0) {
                    do {
                        statu = track[i].data.get(index++).event;
                        if ((statu & 0xf0) == 0x90) {// 是开始事件
                            break; // 找到歌词声部
                        }
                    } while (index < track[i].data.size()); // 可以增加轨道数据范围
                    // If the scan reaches the track's end without a note-on, statu holds some
                    // other status and nothing is recorded.
                    if ((statu & 0xf0) == 0x90
                            && lyric.lyricTrackCount < LYRIC_TRACK_MAX) { // 是歌词声部
                        lyric.lyricTrackArray[lyric.lyricTrackCount++] = (byte) (statu & 0x0f);
                    }
                }
            }
        }

        // Each pass hands every due, not-ended track to its convertByDelta along with the target
        // file, until every track is exhausted.
        while (!isPlayDone()) {
            convertTrackByDelta(midiFile, getMinDelta()); // 叠加到一个声道中
        }

        // 写入一个结束事件
        MidiEvent event = new MidiEvent();
        // A closing end-of-track meta event with delta 0 and a one-byte data array is appended to
        // the merged track.
        event.delta = 0;
        event.event = (byte) THUNK_META_EVENT;
        event.type = THUNK_TRACK_END;
        event.len = 1;
        event.data = new byte[event.len];
        event.data[0] = 0;
        midiFile.track[0].data.add(event);

        // 用转换后的格式0数据替换当前数据
        if (midiFile.track.length > 0) {
            if (midiFile.track[0].data.size() > 0) {
                // lyric is cloned into the target before release(), which would otherwise drop it;
                // setData then copies the target back into this object, and the target is
                // released.
                midiFile.lyric = lyric.clone();
                release();
                setData(midiFile);
                midiFile.release();
                return ERROR_NO_ERROR;
            } else {
                System.err.printf("data.size() == 0\n");
                return ERROR_DATA_OVER;
            }
        } else {
            System.err.printf("track len = 0\n");
            return ERROR_DATA_NULL;
        }
    }

    /**
     * @描述: 按事件(delta)转换到声部id 0
     * @param delta:
     *            delta事件,track:0号轨道
     * @return ERROR_OK, midiFile 为空时返回 0
     * */
    private int convertTrackByDelta(MidiFile midiFile, long delta) {
        // Returns 0 only for a null target; a missing track array returns ERROR_OK, the same as a
        // normal step.
        if (midiFile == null) {
            return 0;
        }
        
        // 空值判断
        if (track == null) {
            System.err.printf("convertTrackByDelta():m_track is (null)\n");
            return ERROR_OK;
        }
        
        // 播放对应的数据
        for (int i = 0; i < track.length; i++) {
            if (track[i] != null) {
                if (delta >= track[i].getDelta()) {
                    if (!track[i].isEnd) {
                        track[i].id = i;
                        track[i].convertByDelta(this, midiFile,  delta);
                    }
                }
            } else {
                System.err.printf("convertTrackByDelta():m_track[%d] is (null)\n", i);
            }
        }
        return ERROR_OK;
    }

    /**
     * @描述: 改变数据
     *
     * @param midiFile:将要改变给的数据
     * @return true成功,false失败
     */
    public boolean setData(MidiFile midiFile) {

        // Copies header, tracks and lyric by clone, plus the cursors. midiFile needs a non-null
        // head, track array, track entries and lyric, or a NullPointerException leaves this object
        // partly replaced.
        if (midiFile == null) {
            return false;
        }

        midiFile.dump();

        // 文件头
        if (head != null) {
            head = null;
        }
        head = midiFile.head.clone();

        // 数据
        if (track != null) {
            // 放弃引用
            for (int i = 0; i < track.length; i++) {
                track[i] = null;
            }
            track = null;
        }
        track = new MidiTrack[ midiFile.track.length];
        for (int i = 0; i < track.length; i++) {
            track[i] = midiFile.track[i].clone();
        }

        // 歌词
        if (lyric != null) {
            lyric.release();
            lyric = null;
        }
        lyric = midiFile.lyric.clone();

        curDelta = midiFile.curDelta;
        curTimer = midiFile.curTimer;
        curTrack = midiFile.curTrack;
        
        return true;
    }

    /**
     * @描述: 克隆
     *
     * @return MidiFile
     */
    @Override
    protected MidiFile clone() {
        // A copy built through setData, so the same non-null requirements apply to this object.
        MidiFile midiFile = new MidiFile();
        midiFile.setData(this);
        return midiFile;
    }

    /**
     * @描述: 解构
     */
    public void release() {
        // Afterwards head, track and lyric are null, and delta2us and the chunk readers fail until
        // preParse or setData fills them again; each track's event list is cleared as well.
        if (head != null) {
            head.mask = null;
            head = null;
        }

        if (track != null) {
            for (int i = 0; i < track.length; i++) {
                if (track[i] != null) {
                    track[i].mask = null;
                    track[i].data.clear();
                    track[i].data = null;
                }
            }
            track = null;
        }

        if (lyric != null) {
            lyric.release();
            lyric = null;
        }
    }

    /**
     * @描述: 默认打印函数
     * */
    public void dump() {
        dump("MidiFile");
    }

    /**
     * @描述: 调试打印，当前不输出任何内容
     * 
     * @param enter
     *            : 离开语句
     * */
    public void dump(String enter) {
    }

    public void checkCodeByName(String songName) {
	}

    // 测试代码
    public static void main(String[] args) {    
        // Manual run: loads a file from a fixed path and hands it to MidiPlay.playMidi.
        MidiFile midiFile = new MidiFile("\\Tools\\tmp\\50682.mid");
        MidiPlay playCore = new MidiPlay();

        playCore.playMidi(midiFile);
    }
}
