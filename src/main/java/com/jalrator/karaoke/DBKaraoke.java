/*
 * Opens the song catalogue database and, on first creation, makes a song table with name, singer,
 * language, style, midi and mp3 position and size, and flag columns. It also makes singer,
 * language and style tables, each carrying a code and a count. DBMega reads tb_songs from it.
 */
package com.jalrator.karaoke;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBKaraoke extends SQLiteOpenHelper {
    private final static boolean DEBUG = true;
    private final static String TAG = "DBKaraoke";

    private final static int DB_VERSION = 1;
    private static final String DB_NAME = "karaoke.db";
    /**
     * Public and not final, so a new value affects only helpers constructed afterwards. The
     * constructor passes this relative path, not DB_NAME, as the database name.
     */
    public static String dbPath = "ikaraoke/"+DB_NAME;

    public DBKaraoke(Context context) {
        super(context, dbPath, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Called only when the database file does not yet exist; the if not exists clauses leave
        // any existing table untouched.
        Log.d(TAG, "创建数据库");
        /**歌曲表*/
        db.execSQL("create table if not exists tb_songs(uid INTEGER primary key AUTOINCREMENT," +
                "tag int," +
                "code int," +
                "name text," +
                "f_name text," +
                "s_name text," +
                "singer text," +
                "language text," +
                "style text," +
                "word int," +
                "midi_pos int," +
                "midi_size int," +
                "mp3_pos int," +
                "mp3_size int," +
                "sex int," +
                "key int," +
                "charset int," +
                "favorite boolean," +
                "seleted int," +
                "createDate TIMESTAMP default(datetime('now','localtime'))," +
                "createUser nvarchar(20))");
        /**歌手表*/
        db.execSQL("create table if not exists tb_singer(songId INTEGER primary key AUTOINCREMENT," +
                "code int," +
                "count int," +
                "name text," +
                "f_name text," +
                "s_name text," +
                "createDate TIMESTAMP default(datetime('now','localtime'))," +
                "createUser nvarchar(20))");
        /**语系表*/
        db.execSQL("create table if not exists tb_language(songId INTEGER primary key AUTOINCREMENT," +
                "code int," +
                "count int," +
                "createDate TIMESTAMP default(datetime('now','localtime'))," +
                "createUser nvarchar(20))");
        /**风格表*/
        db.execSQL("create table if not exists tb_style(songId INTEGER primary key AUTOINCREMENT," +
                "code int," +
                "count int," +
                "createDate TIMESTAMP default(datetime('now','localtime'))," +
                "createUser nvarchar(20))");
    }

    /**
     * Drops all four tables before recreating them, so every stored row, including the favorite
     * and seleted columns, is lost when DB_VERSION rises.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists tb_songs");
        db.execSQL("drop table if exists tb_singer");
        db.execSQL("drop table if exists tb_language");
        db.execSQL("drop table if exists tb_style");
        onCreate(db);
    }
}
