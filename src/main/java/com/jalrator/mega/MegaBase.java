/*
 * Resolves the app's data directory and reads or writes whole files in the app's private storage,
 * alongside protected constants for subclasses and other classes in the package. initFilePath must
 * run before m_app_path is used as a directory, since until then it holds only the bare folder
 * name. writeFile and readFile work through the Context's private file storage, not through
 * m_app_path.
 */
package com.jalrator.mega;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MegaBase {
    private static final boolean DEBUG = false;
    private static final String TAG = "MegaBase";

    // 文件名称定义
    public static final String D_APP_ROOT = "ikaraoke";
    protected static final boolean USE_SINGER_8K = false;
    protected static final int DEF_HEAD_SIZE = 12;
    protected static final int ALECK_LEN_MASK = 0xF000;
    protected static final int ALECK_POS_MASK = 0xFFF00000;
    public static final String D_IDX_FILE = "songlist.idx";
    protected static final int ASCII_MAX = 26;
    protected static final byte ITEM_ID_SONGNAME = 1;
    protected static final byte ITEM_ID_SONGWORD = 2;
    protected static final byte ITEM_ID_SINGERWORD = 3;
    protected static final byte ITEM_ID_SONGTYPE = 4;
    protected static final byte ITEM_ID_SINGERNAME = 5;
    protected static final byte ITEM_ID_SINGERTYPE = 6;
    protected static final byte ITEM_ID_SONGLANG = 7;
    protected static final byte ITEM_ID_SONGCODE = 9;
    protected static final int DEF_NOT_FIND = -1;
    protected static final int ALECK_MIDI_LEN_MASK1 = 64677;
    protected static final int ALECK_MIDI_POS_MASK1 = -6260059;
    protected static final int ALECK_MIDI_LEN_MASK2 = 62923;
    protected static final int ALECK_MIDI_POS_MASK2 = -84902731;
    protected static final int ALECK_MIDI_LEN_MASK3 = 62209;
    protected static final int ALECK_MIDI_POS_MASK3 = -99643133;
    protected static final int ALECK_MP3_LEN_MASK1 = 0;
    protected static final int ALECK_MP3_POS_MASK1 = 0;
    protected static final int ALECK_MP3_LEN_MASK2 = 62731;
    protected static final int ALECK_MP3_POS_MASK2 = 16413749;
    protected static final int ALECK_MP3_LEN_MASK3 = 63749;
    protected static final int ALECK_MP3_POS_MASK3 = 16355361;
    protected static final int DEF_MASK_DATA = 1000000;

    /**
     * Holds the bare folder name until initFilePath replaces it with a full path ending in a
     * slash.
     */
    protected static String m_app_path = D_APP_ROOT;

    /**
     * Starts from a folder under external storage and lets the ktv_idx_path preference override
     * it. It then adds a trailing slash if one is missing and creates the directories; the result
     * of mkdirs, which is false when they already exist, is ignored.
     */
    public static void initFilePath(Context ctx) {
        MegaBase.m_app_path = Environment.getExternalStorageDirectory().getPath() + "/" + D_APP_ROOT + "/";
        System.out.printf("app_path:%s\n", MegaBase.m_app_path);
        SharedPreferences config = PreferenceManager.getDefaultSharedPreferences(ctx);
        MegaBase.m_app_path = config.getString("ktv_idx_path", MegaBase.m_app_path);
        if (!MegaBase.m_app_path.endsWith("/")) {
            MegaBase.m_app_path = MegaBase.m_app_path + "/";
        }
        File path = new File(MegaBase.m_app_path);
        path.mkdirs();
    }

    /**
     * Deletes any existing file first, then writes the whole array in one call. It returns true
     * only when writing, flushing and closing finish without an exception.
     */
    public static boolean writeFile(String file, byte[] data, Context context) {
        boolean success = false;
        try {
            context.deleteFile(file);
            FileOutputStream output = context.openFileOutput(file, Context.MODE_PRIVATE);
            if (output != null) {
                output.write(data);
                output.flush();
                output.close();
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Sizes the buffer from available() and reads it in one call. It returns null when the file is
     * missing, empty or fails to read, and the buffer otherwise.
     */
    public static byte[] readFile(String file, Context context) {
        byte[] buffer = null;
        int size = 0;
        try {
            FileInputStream input = context.openFileInput(file);
            if (input != null) {
                size = input.available();
                if (size > 0) {
                    buffer = new byte[size];
                    size = input.read(buffer);
                }
                input.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Reset so that a buffer already allocated before the failure is not returned.
            size = 0;
        }
        if (size > 0) {
            Log.e(TAG, "文件打开成功!");
            return buffer;
        }
        return null;
    }


}
