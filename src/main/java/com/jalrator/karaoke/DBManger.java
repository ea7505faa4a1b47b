/*
 * Keeps the user's favorites and play counts in users.db, opened writable once through DBHelper in
 * the constructor and held for the object's lifetime. Every method is synchronized on the
 * instance, so calls on one DBManger run one at a time. Song lists are built by turning each
 * stored code into a MegaSong through App.megaData.findSongByCode, so their contents depend on
 * App.megaData being loaded.
 */
package com.jalrator.karaoke;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalrator.mega.MegaSong;

import java.util.ArrayList;

public class DBManger {
    private final static boolean DEBUG = true;
    private final static String TAG = "DBManger";
    private final SQLiteDatabase db;
    private final DBHelper DBHelper;
    private final Context context;

    public DBManger(Context context){
        Log.d(TAG, "创建数据库");
        DBHelper = new DBHelper(context);
        db = DBHelper.getWritableDatabase();
        this.context = context;
    }

    /**
     * Inserts a new row on every call, even when the code is already a favorite. createUser is
     * fixed to admin, and createDate comes from the column default.
     */
    public synchronized void addFavoriteSong(int code) {
        if(db != null){
            db.execSQL("insert into tb_favorite(code,createUser) values(?,?)", new Object[]{code, "admin"});
        }
    }

    /**
     * Deletes every row with this code, so duplicates left by addFavoriteSong go together.
     */
    public synchronized void removeFavoriteSong(int code){
        if(db != null){
            db.execSQL("delete from tb_favorite where code = ?", new String[]{String.valueOf(code)});
        }
    }

    /**
     * Returns the code itself when at least one favorite row holds it, and 0 otherwise, so a
     * nonzero result means the code is a favorite. Query exceptions are printed and also give 0.
     */
    public synchronized int findFavoriteSongByCode(int code) {
        int value = 0;
        try{
            if(db != null){
                Cursor cursor = db.rawQuery("select code from tb_favorite where code = ?", new String[]{String.valueOf(code)});
                if(cursor != null){
                    if(cursor.getCount() > 0){
                        cursor.moveToFirst();
                        value = cursor.getInt(cursor.getColumnIndex("code"));
                    }
                    cursor.close();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }


    /**
     * Returns null only when db is null. Otherwise it returns a list in table order, which stays
     * empty while App.megaData is null.
     */
    public synchronized ArrayList<MegaSong> findFavoriteSong() {
        ArrayList<MegaSong> list = null;
        if(db != null){
            Cursor cursor = db.rawQuery("select code from  tb_favorite", null);
            if(cursor != null){
                list = new ArrayList<>();
                if(App.megaData != null){
                    while (cursor.moveToNext()){
                        MegaSong song = App.megaData.findSongByCode(cursor.getInt(cursor.getColumnIndex("code")));
                        list.add(song);
                    }
                }
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Counts rows with a non-null code, so a code added twice counts twice.
     */
    public synchronized int findFavoriteSongSum(){
        int value = 0;
        if(db != null){
            Cursor cursor = db.rawQuery("select count(code) from tb_favorite", null);
            if(cursor != null){
                if(cursor.getCount()>0){
                    cursor.moveToFirst();
                    value = cursor.getInt(0);
                }
                cursor.close();
            }
        }
        return value;
    }

    /**
     * Starts a new play-count row at 1 without checking for an existing one; updateHostestSong is
     * the call that raises an existing count. SQL exceptions are only printed.
     */
    public synchronized void addHostestSong(int code) {
        if(db != null){
            try {
                db.execSQL("insert into tb_hostest(code,count,createUser) values(?,?,?)", new Object[]{code, 1, "admin"});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Increments count on every row with this code; when no such row exists, nothing changes.
     */
    public synchronized void updateHostestSong(int code) {
        if(db != null){
            try {
                db.execSQL("update tb_hostest set count = count + 1 where code = ?", new Object[]{code});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like findFavoriteSongByCode, returns the code when a row exists and 0 otherwise. Moving to
     * the last row matters only when the code was inserted more than once.
     */
    public synchronized int findHostestSongByCode(int code) {
        int value = 0;
        if(db != null) {
            Cursor cursor = db.rawQuery("select code from tb_hostest where code = ?", new String[]{String.valueOf(code)});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToLast();
                    value = cursor.getInt(cursor.getColumnIndex("code"));
                }
                cursor.close();
            }
        }
        return value;
    }

    /**
     * Reads count from the first matching row, or returns 0 when none matches.
     */
    public synchronized int findHostestSongCount(int code){
        Cursor cursor = db.rawQuery("select code,count from  tb_hostest where code = ?", new String[]{String.valueOf(code)});
        int value = 0;
        if(cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                value = cursor.getInt(cursor.getColumnIndex("count"));
            }
        }
        cursor.close();
        return value;
    }

    /**
     * Orders the result most-played first by the count column; a code inserted twice appears
     * twice.
     */
    public synchronized ArrayList<MegaSong> findHostestSong() {
        Cursor cursor = db.rawQuery("select code from  tb_hostest order by count desc", null);
        ArrayList<MegaSong> list = new ArrayList<>();
        while (cursor.moveToNext()){
            MegaSong song = App.megaData.findSongByCode(cursor.getInt(cursor.getColumnIndex("code")));
            list.add(song);
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the number of play-count rows, not the total of their counts: two codes played 3 and
     * 5 times give 2.
     */
    public synchronized int findHostestSongSum(){
        Cursor cursor = db.rawQuery("select count(code) from  tb_hostest", null);
        int value = 0;
        if(cursor != null){
            if(cursor.getCount()>0){
                if(cursor.moveToNext()){
                    value = cursor.getInt(0);
                }
            }
            cursor.close();
        }
        return value;
    }
}
