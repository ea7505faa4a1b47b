/*
 * Builds and parses song-list packets: the base header, one-byte start, count, page and total,
 * then a code payload. setCodes and setCommand fill these fields before toBytes serializes them;
 * setCommand packs a command id and two parameters into an 8-byte payload with start set to 0xFF.
 * fromBytes reads an incoming list whose payload holds count 3-byte song ids. toMusicList writes
 * those ids into a copy of App.arrayMusicSelected at positions offset by start, replacing the
 * shared list only when every id is below 1,000,000.
 */
package com.jalrator.dvd;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrator.karaoke.App;

import java.util.ArrayList;
import java.util.Arrays;

public class DVDPakList extends DVDBase
{
    private static final String TAG = "DVDPakList";
    private static final boolean DEBUG = false;

    public static final short LIST_CMD_IDLE = 0;        // 0 什么都不做仅仅取得数据
    public static final short LIST_CMD_APPEND_LAST = 1; // 1 加入末尾
    public static final short LIST_CMD_APPEND_FIRST = 2;// 2 加入顶部
    public static final short LIST_CMD_ORDER_FIRST=3;   // 3 直接点歌
    public static final short LIST_CMD_ORDER_LAST=4;    // 4 预约演唱最后
    public static final short LIST_CMD_ORDER_PREV=5;
    public static final short LIST_CMD_ORDER_NEXT=6;
    public static final short LIST_CMD_REMOVE=7;
    public static final short LIST_CMD_MAX=8;

    public byte start = 0;
    public byte count = 0;
    public byte page = 0;
    public byte total = 0;
    public byte code[] = null;

    // 0		频道 ID编号			11
    // 1 		起点编号			12
    // 2		数量					13
    // 3		页编号				14
    // 4		总数					15
    // data

    private static final int DATA_SONGS_SIZE = 15;


    public DVDPakList()
    {
        flag = AAPP_FLAG_LIST;
    }

    /**
     * Rejects null or empty codes without changing anything; otherwise start and count keep their
     * low 8 bits (index 300 becomes 44) and the array is copied, so later edits to the caller's
     * array don't reach the packet.
     */
    public boolean setCodes(int index, int count, @Nullable byte[] code)
    {
        if(code == null)
            return false;

        if(code.length == 0)
            return false;

        this.start = (byte) (index & 0xFF);
        this.count = (byte) (count & 0xFF);
        this.page = 0;
        this.total = 1;
        this.code = new byte[code.length];
        System.arraycopy(code, 0, this.code, 0, code.length);
        return true;
    }

    /**
     * Payload is little-endian: commandID and param1 take two bytes each, param2 four.
     * LIST_CMD_REMOVE with param1 0x0102 starts 07 00 02 01.
     */
    public void setCommand(int commandID, int param1, int param2)
    {
        this.start = (byte)(-1);
        this.count = (byte)8;
        this.page = 0;
        this.total = 1;
        this.code = new byte[]
        {
            (byte)(commandID&0xff), (byte)((commandID>>8)&0xff),
            (byte)(param1&0xff), (byte)((param1>>8)&0xff),
            (byte)(param2&0xff), (byte)((param2>>8)&0xff), (byte)((param2>>16)&0xff), (byte)((param2>>24)&0xff)
        };
    }

    @Override
    public synchronized byte[] toBytes()
    {
        // 15-byte header plus payload; with no code the packet is the header alone.
        int pak_size = DATA_SONGS_SIZE;

        if(this.code != null)
            pak_size += code.length;
        byte[] item = new byte[pak_size];
        int index = toBytes(item, 0);

        item[index++] = (byte) (this.start & 0xFF);
        item[index++] = (byte) (this.count & 0xFF);
        item[index++] = (byte) (this.page & 0xFF);
        item[index++] = (byte) (this.total & 0xFF);

        if(this.code != null)
        {
            for(byte code_data : this.code)
            {
                item[index++] = code_data;
            }
        }

        if(index != pak_size)
            throw new AssertionError();

        makePackHead(item, 0, DATA_BASE_SIZE, index-DATA_BASE_SIZE);

        return item;
    }

    /** 把 ID列表转为  真正的 点歌队列  */
    public synchronized void toMusicList()
    {
        if(this.code == null)
            return;

        // Works on a copy so the shared list is replaced only after every id has been checked.
        ArrayList<Integer> arrayList = new ArrayList<>(App.arrayMusicSelected);

        // 调整数组尺寸大小
        while (arrayList.size() < (count & 0xff))
            arrayList.add(0);
        while (arrayList.size() > (count & 0xff))
            arrayList.remove(arrayList.size()-1);

        int index = 0;
        boolean all_item_is_vip = true;
        for(int list_id=0; list_id < (count & 0xff); list_id++)
        {
            if(index >= this.code.length)
                break;
            // The slot is offset by start, but the list only has count entries, so with start 2
            // and count 3 only slot 2 is written and the other two ids are logged and dropped.
            int list_index = list_id + ((start & 0xff));
            // Each id is three little-endian bytes, so bytes 01 02 03 give 0x030201 = 197121.
            int item_id = (this.code[index++] & 0xFF);
            item_id |= ((this.code[index++] << 8) & 0xFF00);
            item_id |= ((this.code[index++] << 16) & 0xFF0000);

            // A 24-bit id ranges over 0..16,777,215; any id at or above 1,000,000 leaves
            // App.arrayMusicSelected unchanged.
            if(all_item_is_vip && (item_id < 0 || item_id >= 1_000_000))
                all_item_is_vip = false;

            if(list_index < arrayList.size())
            {
                arrayList.set(list_index, item_id);
            }
            else
                Log.e(TAG, "arrayList.count=" + arrayList.size());
        }

        if(all_item_is_vip)
        {
            App.arrayMusicSelected.clear();
            if(arrayList.size()>0)
                App.arrayMusicSelected.addAll(arrayList);
        }
    }

    @Override
    public synchronized boolean fromBytes(@NonNull byte[] buffer)
    {
        if(buffer.length < DATA_SONGS_SIZE)
        {
            dumpArray("list", buffer);
            Log.e(TAG, "blockSize:" + buffer.length + " < " + DATA_SONGS_SIZE);
            return false;
        }
        if(buffer[0] != AAPP_FLAG_LIST)
        {
            return false;
        }

        int index = fromBytes(buffer, 0);

        this.start = (byte) (buffer[index++] & 0xFF);
        this.count = (byte) (buffer[index++] & 0xFF);
        this.page = (byte) (buffer[index++] & 0xFF);
        this.total = (byte) (buffer[index++] & 0xFF);

        // A count of 0 leaves code as it was before the call and still returns true; otherwise the
        // payload is count*3 bytes, and if buffer ends early the rest stay 0.
        if((this.count&0xFF) > 0)
        {
            this.code = new byte[(this.count & 0xFF) * 3];

            for(int i = 0; i< this.code.length; i++)
            {
                if(index >= buffer.length)
                    break;
                this.code[i] = buffer[index++];
            }
        }
        else
        {
            Log.e(TAG, "count == 0");
        }

        return true;
    }

    @Override
    public String toString()
    {
        return "DVDPakList{" +
                "flag=" + flag +
                ", id=" + id +
                ", filePos=" + start +
                ", count=" + count +
                ", code=" + Arrays.toString(code) +
                '}';
    }
}
