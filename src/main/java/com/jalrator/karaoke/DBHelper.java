/*
 * Opens users.db at version 1 and, on first creation, makes three tables keyed by an autoincrement
 * id: favorites, per-code play counts and songs, each stamped with a local-time creation date.
 */
package com.jalrator.karaoke;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

    private final static int DB_VERSION = 1;
    private static final String DB_NAME = "users.db";
    private final static boolean DEBUG = true;
    private final static String TAG = "DBHelper";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when users.db does not yet exist. DBManger and DBMega read the table layouts
        // made here.
        Log.d(TAG, "创建数据库!");
        /**收藏表*/
        db.execSQL("create table if not exists tb_favorite(favoriteId INTEGER primary key AUTOINCREMENT," +
                "code int," +
                "createDate TIMESTAMP default(datetime('now','localtime'))," +
                "createUser nvarchar(20))");
        /**热播表*/
        db.execSQL("create table if not exists tb_hostest(hostestId INTEGER primary key AUTOINCREMENT," +
                "code int," +
                "count int," +
                "createDate TIMESTAMP default(datetime('now','localtime'))," +
                "createUser nvarchar(20))");
        /**歌曲表*/
        db.execSQL("create table if not exists tb_songs(songId INTEGER primary key AUTOINCREMENT," +
                "code int," +
                "count int," +
                "createDate TIMESTAMP default(datetime('now','localtime'))," +
                "createUser nvarchar(20))");
    }

    /**
     * Drops and recreates only tb_favorite and tb_hostest. Because onCreate uses create table if
     * not exists, tb_songs and its rows are kept across an upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists tb_favorite");
        db.execSQL("drop table if exists tb_hostest");
        onCreate(db);
    }
}
