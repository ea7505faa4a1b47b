/*
 * Builds and parses the fixed 18-byte event packet: the shared base header followed by seven
 * one-byte fields. sendEvent and sendEventWithKey fill those fields, refresh the base address and
 * send id, serialize with toBytes, turn the bytes into text with bytesToText and hand it to
 * App.sendString, then zero MainActivity.timeDelay. fromBytes is the reverse path for an incoming
 * packet.
 */
package com.jalrator.dvd;

import android.util.Log;

import androidx.annotation.NonNull;

import com.jalrator.activity.MainActivity;
import com.jalrator.karaoke.App;

public class DVDPakEvent extends DVDBase
{
    private static final String TAG = "DVDPakEvent";
    private static final boolean DEBUG = true;

    public byte screen;     // 过场编号
    public byte dance;      // 舞蹈编号
    public byte score;      // 评分编号
    public byte vocal;      // 声道编号
    public byte sex;        // 声别编号
    public byte state;      // 状态编号
    public byte key;        // 键盘编号

    // 0		flag+id+IP			11
    // 1		过场编号			12
    // 2		舞蹈编号			13
    // 3		评分编号			14
    // 4		声道编号			15
    // 5		声别编号			16
    // 6		状态编号			17
    // 7		键盘编号			18

    private static final int DATA_EVENT_SIZE = 18;

    public DVDPakEvent()
    {
        flag = AAPP_FLAG_EVENT;
        updateIp();
    }

    @Override
    public boolean fromBytes(@NonNull byte[] item)
    {
        // Anything shorter than 18 bytes is rejected before any read, so the seven single-byte
        // reads after the header can't run past the end; longer input is accepted and its extra
        // bytes ignored.
        if(item.length < DATA_EVENT_SIZE)
        {
            dumpArray("event", item);
            Log.e(TAG, "blockSize:" + item.length + " < " + DATA_EVENT_SIZE);
            return false;
        }
        if(item[0] != AAPP_FLAG_EVENT)
        {
            Log.e(TAG, "flag error:" + item[0]);
            return false;
        }

        // The base parser returns the offset just past the 11-byte header, where screen starts.
        int index = fromBytes(item, 0);

        screen = item[index++];
        dance = item[index++];
        score = item[index++];
        vocal = item[index++];
        sex = item[index++];
        state = item[index++];
        key = item[index++];

        return true;
    }

    @Override
    public byte[] toBytes()
    {
        byte[] item = new byte[DATA_EVENT_SIZE];
        int index = toBytes(item, 0);

        item[index++] = screen;
        item[index++] = dance;
        item[index++] = score;
        item[index++] = vocal;
        item[index++] = sex;
        item[index++] = state;
        item[index++] = key;

        // Guards the layout: the 11 header bytes plus seven fields must land exactly on
        // DATA_EVENT_SIZE.
        if(index != DATA_EVENT_SIZE)
            throw new AssertionError();

        makePackHead(item, 0, DATA_BASE_SIZE, index-DATA_BASE_SIZE);

        return item;
    }

    /**
     * state isn't set here, so it goes out with whatever value it last held, for example one left
     * by fromBytes. Each int is cut to its low byte, so 300 goes out as 44.
     */
    public void sendEvent(int screen, int dance, int score, int vocal, int sex, int key)
    {
        this.screen = (byte)screen;
        this.dance = (byte)dance;
        this.score = (byte)score;
        this.vocal = (byte)vocal;
        this.sex = (byte)sex;
        // The wire value is one above the caller's key: key 3 is sent as 4, and key 255 wraps to
        // 0.
        this.key = (byte)(key + 1);
        updateIp();
        updateSendId();

        App.sendString(bytesToText(toBytes()));

        MainActivity.timeDelay = 0;
    }

    /**
     * Zeros every field except key, then sends the same way as sendEvent; synchronized so two
     * callers on the same instance don't interleave their field writes.
     */
    public synchronized void sendEventWithKey(int key)
    {
        this.screen = 0;
        this.dance = 0;
        this.score = 0;
        this.vocal = 0;
        this.state = 0;
        this.key = (byte)(key + 1);
        this.sex = 0;

        updateIp();
        updateSendId();

        App.sendString(bytesToText(toBytes()));

        MainActivity.timeDelay = 0;
    }

    @Override
    public String toString()
    {
        return "DVDPakEvent{" +
                "screen=" + screen +
                ", dance=" + dance +
                ", score=" + score +
                ", vocal=" + vocal +
                ", sex=" + sex +
                ", state=" + state +
                ", key=" + key +
                '}';
    }
}
