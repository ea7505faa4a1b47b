/*
 * Loads the song catalogue into MegaSong objects for MegaData. It also offers play-count lookups
 * on tb_hostest that mirror those in DBManger, but it has no method that adds a count row. Its
 * play-count methods therefore work only on rows inserted by other code, such as
 * DBManger.addHostestSong.
 */
package com.jalrator.karaoke;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalrator.mega.MegaData;
import com.jalrator.mega.MegaSong;

import java.util.ArrayList;

/**
 * Reads karaoke.db through DBKaraoke, and the play counts (tb_hostest) in users.db through
 * DBHelper. Both databases are opened writable in the constructor.
 */
public class DBMega {
    private final static boolean DEBUG = true;
    private final static String TAG = "DBMega";
    private final SQLiteDatabase db;
    private final SQLiteDatabase users;

    public DBMega(Context context){
        Log.d(TAG, "创建数据库!");
        db = new DBKaraoke(context).getWritableDatabase();
        users = new DBHelper(context).getWritableDatabase();
    }

    /**
     * Replaces data.arrSongName with the list from loadMegaSong, which is null when no cursor came
     * back, and returns false whatever was loaded.
     */
    public boolean loadData(MegaData data){
        data.arrSongName = loadMegaSong();
        return false;
    }

    /**
     * Selects four columns but copies only code and name into each MegaSong, by column positions 0
     * and 1. The select must therefore keep code first and name second.
     */
    public ArrayList<MegaSong> loadMegaSong(){
        ArrayList<MegaSong> list = null;
        if(db != null) {
            Cursor cursor = db.rawQuery("select code,name,f_name,s_name from tb_songs", null);
            if(cursor != null) {
                list = new ArrayList<>();
                while (cursor.moveToNext()){
                    MegaSong song = new MegaSong();
                    song.code = cursor.getInt(0);
                    song.name = cursor.getString(1);
                    list.add(song);
                }
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Updates only rows already in tb_hostest; a code that was never inserted there gets no count.
     */
    public synchronized void updateHottestSong(int code) {
        if(users != null){
            users.execSQL("update tb_hostest set count = count+1 where code = ?", new Object[]{code});
        }
    }

    public synchronized int findHottestSongByCode(int code) {
        int value = 0;
        if(users != null){
            Cursor cursor = users.rawQuery("select code from tb_hostest where code = ?", new String[]{String.valueOf(code)});
            if(cursor != null){
                if(cursor.getCount()>0){
                    cursor.moveToLast();
                    value = cursor.getInt(cursor.getColumnIndex("code"));
                }
                cursor.close();
            }

        }
        return value;
    }

    /**
     * Returns count from the first matching row, or 0 when the code has no row.
     */
    public synchronized int findHostestSongCount(int code){
        Cursor cursor = users.rawQuery("select code,count from  tb_hostest where code = ?", new String[]{String.valueOf(code)});
        if(cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("count"));
            }
        }
        cursor.close();
        return 0;
    }

    /**
     * Resolves codes through App.megaData in descending count order, so App.megaData must be set
     * before this call.
     */
    public synchronized ArrayList<MegaSong> findHostestSong() {
        Cursor cursor = users.rawQuery("select code from  tb_hostest order by count desc", null);
        ArrayList<MegaSong> list = new ArrayList<>();
        while (cursor.moveToNext()){
            MegaSong song = App.megaData.findSongByCode(cursor.getInt(cursor.getColumnIndex("code")));
            list.add(song);
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the number of rows in tb_hostest, counting each row with a non-null code once,
     * whatever its count value.
     */
    public synchronized int findHostestSongSum(){
        Cursor cursor = users.rawQuery("select count(code) from  tb_hostest", null);
        if(cursor != null){
            if(cursor.getCount()>0){
                if(cursor.moveToNext()){
                    return cursor.getInt(0);
                }
            }
            cursor.close();
        } else {
            return 0;
        }
        return 0;
    }

    public boolean saveData(MegaData data) {

        return false;
    }
}
