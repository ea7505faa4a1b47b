/*
 * Holds process-wide state in static fields: a UDP client, the loaded song index, a queue of
 * selected song codes, key feedback through vibration and a click sound, and a list of text
 * listeners. initApp connects the client, prepares key feedback and starts two threads, one
 * draining received messages and one loading the song index before calling LogoActivity.toMainUI.
 * Incoming bytes arrive through onReceive and are queued as strings, then threadProcess pops them
 * and splits on newlines so each line reaches every listener. Outgoing commands are formatted as
 * short '#K:' or '#R:' text lines and sent over the same client. Settings go through one
 * SharedPreferences file.
 */
package com.jalrator.karaoke;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import com.jalrator.activity.LogoActivity;
import com.jalrator.data.ClientBase;
import com.jalrator.data.ClientUDP;
import com.jalrator.mega.MegaData;
import com.jalrator.mega.MegaSong;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Karaoke control application
 */

public class App extends Application implements ClientBase.ClientEventListener {
    private static final String TAG = "App";
    private static final boolean DEBUG = false;

    public static final int MSG_RECEIVED_TEXT = 10001;
    public static final int MSG_LOAD_MUSIC_DONE = 10002;

    /**
     * Received texts waiting for threadProcess, oldest first; guarded by the App class lock, which
     * onReceive takes explicitly and threadProcess holds as a static synchronized method.
     */
    private static final ArrayList<String> mListMessage = new ArrayList<>();
    /**
     * Receivers of every incoming line; onTerminate sets it to null, after which add and remove do
     * nothing.
     */
    private static ArrayList<IOnReceiveEvent> mListListener = new ArrayList<>();
    /**
     * Set by the constructor so static helpers such as reconnect and playVibrate can reach the
     * application.
     */
    public static App mThis;
    /**
     * Context for loading the bundled index in reloadListFile; set in initApp, so that fallback
     * needs initApp to have run first.
     */
    public static Context mContextLoad;

    //已经选择的音乐
    public static ArrayList<Integer> arrayMusicSelected = new ArrayList<>();
    private static final String SYSTEM_TAG = "iBox_App";
    public static ClientUDP mUdpClient = null;
    public static MegaData megaData = null;
    /**
     * Song code that selectedGetCurMusic looks up.
     */
    public static Integer currentMusic = 0;
    public static final int BUSY_DELAY_TIME = 2;
    private static Vibrator mVibrator;
    /**
     * Vibrator pattern: wait 50 ms, then vibrate 10 ms; doKeySound passes -1, so it plays once.
     */
    private static final long[] mPattern = {50, 10};
    private static SoundPool mSpSound;
    private static int mIdSound = 0;
    public static final String DEV_NAME = "wa";

    public App() {
        mThis = this;
    }

    /**
     * When feedback is not set up yet, this call only initializes it and does not vibrate; the
     * next call will. repeat is the index in mPattern to loop from, or -1 for a single run.
     */
    public static void playVibrate(int repeat) {
        if (mVibrator != null) {
            mVibrator.vibrate(mPattern, repeat);
        } else {
            initKeySound(App.mThis);
        }
    }

    public static void StopVibrate() {
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    public static void doKeySound() {
        playVibrate(-1);
        if (mSpSound != null) {
            // Plays at 10% volume on both channels with no loop at normal rate; mIdSound stays 0
            // until initKeySound has loaded the sound.
            mSpSound.play(mIdSound, 0.1f, 0.1f, 0, 0, 1.0f);
        }
    }

    public static void initKeySound(final Context ctx) {
        if (ctx != null) {
            try {
                mVibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);

                // Up to 10 simultaneous streams on the system stream; SoundPool loads
                // asynchronously, so a press right after may be silent.
                mSpSound = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
                mIdSound = mSpSound.load(ctx, R.raw.key_sound, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized MegaSong selectedGetCurMusic() {
        if (megaData != null) {
            return megaData.findSongByCode(currentMusic);
        }
        return null;
    }

    //获得列表中某一个音乐
    public static MegaSong selectedGetMusic(int nPos) {
        MegaSong music = null;
        if (nPos < arrayMusicSelected.size()) {
            int nIndex = arrayMusicSelected.get(nPos);
            music = megaData.findSongByCode(nIndex);
        }

        return music;
    }

    //移除列表中的第一个音乐
    public static void selectedNextMusic() {
        if (arrayMusicSelected.size() > 0) {
            arrayMusicSelected.remove(0);
        }
    }

    /**
     * Appends to the end of the queue; duplicates are allowed and the result is always true.
     */
    public static synchronized boolean selectedAddMusic(int index) {
        arrayMusicSelected.add(index);
        return true;
    }

    /**
     * Replaces megaData with a fresh instance, then tries the external file first and the bundled
     * raw index second, returning true as soon as either yields a positive count. When both fail,
     * the new MegaData object stays in place and false is returned.
     */
    public static boolean reloadListFile() {
        if (megaData != null) {
            megaData.release();
            megaData = null;
        }
        megaData = new MegaData();

        //加载外部列表资源
        byte[] bytes = MegaData.readFile("songlist.idx", mThis);

        // Read external file
        if (bytes != null) {
            Log.i(TAG, "\u672c\u5730\u6b4c\u5355\u52a0\u8f7d\u6210\u529f!");
        } else {
            Log.e(TAG, "\u672c\u5730\u6b4c\u5355\u52a0\u8f7d\u5931\u8d25!");
        }

        if (bytes != null) {
            Log.e(TAG, "\u52a0\u8f7d\u5916\u90e8\u6b4c\u5355...");
            int nCount = megaData.LoadDataByArray(bytes);
            if (nCount > 0) {
                Log.i(TAG, "\u6570\u636e\u52a0\u8f7d\u6210\u529f!");
                return true;
            } else {
                Log.e(TAG, "\u6570\u636e\u52a0\u8f7d\u5931\u8d25!");
            }
        }

        Log.e(TAG, "\u52a0\u8f7d\u5185\u90e8\u8d44\u6e90\u6b4c\u5355...");
        // Reached when the external file is missing or its parse returned zero or fewer entries.
        int nCount = megaData.LoadIndex(mContextLoad, R.raw.megidx);
        if (nCount > 0) {
            Log.i(TAG, "\u5185\u90e8\u8d44\u6e90\u6b4c\u5355\u52a0\u8f7d\u6210\u529f!");
            return true;
        } else {
            Log.e(TAG, "\u6b4c\u5355\u52a0\u8f7d\u5931\u8d25!");
        }

        return false;
    }

    /**
     * Runs on the 'Load Mega Data' thread. The index is loaded only if none exists yet, and on
     * failure a new MegaData is set so later lookups see a non-null object. toMainUI is called in
     * every case, after loading.
     */
    public static Runnable mRunnableLoad = new Runnable() {
        @Override
        public void run() {
            if (mUdpClient != null) {
                mUdpClient.connect();
            }

            if (megaData == null) {
                if (!reloadListFile()) {
                    megaData = new MegaData();
                }
            }

            LogoActivity.toMainUI();
        }
    };

    /**
     * Loops forever on the 'Message List' thread; each threadProcess call handles at most one
     * queued text.
     */
    public static Runnable mRunnableData = new Runnable() {
        @Override
        public void run() {
            while (true) {
                threadProcess();
            }
        }
    };

    /**
     * Bound to the Looper of the thread that first loads this class. MSG_RECEIVED_TEXT passes a
     * whole String to listeners without splitting it, unlike threadProcess.
     */
    private static final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECEIVED_TEXT:
                    if (msg.obj instanceof String) {
                        String text = (String) msg.obj;
                        if (mListListener != null) {
                            //通知所有界面
                            for (final IOnReceiveEvent lis : mListListener) {
                                lis.OnReceiveText(text);
                            }
                        }
                    }
                    break;
                case MSG_LOAD_MUSIC_DONE:
                    LogoActivity.toMainUI();
                    break;
            }
        }
    };

    public interface IOnReceiveEvent {
        void OnReceiveText(String str);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Creates the client on first use and registers the application as its event listener; connect
     * runs every time, even for an existing client.
     */
    public static void reconnect() {
        if (mUdpClient == null) {
            mUdpClient = new ClientUDP();
            mUdpClient.setClientEventListener(mThis);
        }
        mUdpClient.connect();
    }

    /**
     * mContextLoad and key feedback are set before the loader thread starts, because that thread
     * may need mContextLoad for the bundled index.
     */
    public void initApp() {
        if (mUdpClient == null) {
            mUdpClient = new ClientUDP();
            mUdpClient.setClientEventListener(this);
        }
        mUdpClient.connect();

        mContextLoad = this;

        initKeySound(this);

        //接收处理线程
        Thread thread = new Thread(mRunnableData);
        thread.setName("Message List");
        thread.start();

        //加载MEGA数据
        thread = new Thread(mRunnableLoad);
        thread.setName("Load Mega Data");
        thread.start();
    }

    /**
     * Clearing and nulling the listener list makes later registrations no-ops; the client is
     * disconnected only if connected, and a later sendString creates a new one through reconnect.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();

        if (mListListener != null) {
            mListListener.clear();
            mListListener = null;
        }

        if (mUdpClient != null) {
            if (mUdpClient.isConnected()) {
                mUdpClient.disconnect();
            }

            mUdpClient = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sends str unchanged, creating the client first when none exists.
     */
    public static void sendString(String str) {
        if (mUdpClient == null) {
            Log.e(TAG, "\u91cd\u65b0\u8fde\u63a5\u7f51\u7edc");
            reconnect();
        }

        if (mUdpClient != null) {
            mUdpClient.sendString(str);
        } else {
            Log.e(TAG, "\u7f51\u7edc\u672a\u8fde\u63a5!");
        }
    }

    //发送虚拟机按键，键值定义同标准按键
    public static void sendVfdKey(int key) {
        String str;
        // Two lowercase hex digits at minimum, e.g. key 10 gives '#K:0a' then CR LF; values above
        // 255 print more digits.
        str = String.format("#K:%02x\r\n", key);

        if (mUdpClient == null) {
            reconnect();
        }

        if (mUdpClient != null) {
            mUdpClient.sendString(str);
        }
    }

    //发送红外按键，8位十六进制码
    public static void sendIrKey(int code) {
        String str;
        // Eight zero-padded hex digits; a negative int prints its two's-complement bits, e.g. -1
        // gives '#R:ffffffff' then CR LF.
        str = String.format("#R:%08x\r\n", code);

        if (mUdpClient == null) {
            reconnect();
        }

        if (mUdpClient != null) {
            mUdpClient.sendString(str);
        }
    }

    /**
     * 32 KiB staging buffer filled by buffer_push and drained line by line by buffer_pop;
     * bufferLen counts the valid bytes from index 0.
     */
    public static byte[] bufferArray = new byte[32 * 1024];
    public static int bufferLen = 0;

    public static void buffer_init() {
        bufferLen = 0;
    }

    /**
     * Copies all of store or nothing. The strict less-than keeps at least one byte free, so with
     * 32760 bytes used an 8-byte chunk is refused.
     */
    private static synchronized boolean buffer_push(byte[] store) {
        if ((bufferLen + store.length) < bufferArray.length) {
            for (int i = 0; i < store.length; i++) {
                bufferArray[bufferLen++] = store[i];
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the bytes up to and including the first newline (0x0A) and shifts the rest to the
     * front, e.g. 'ab\ncd' yields 'ab\n' and leaves 'cd' with bufferLen 2. With no newline,
     * nothing is returned unless more than half the buffer (16384 bytes) is in use, in which case
     * the whole content is flushed as one chunk.
     */
    private static synchronized byte[] buffer_pop() {
        int i = 0;
        int d = 0;

        while (i < bufferLen) {
            if (bufferArray[i] == 0x0A) {
                i++;
                d = i;
                break;
            } else
                i++;
        }

        if (d == 0) {
            if (bufferLen > bufferArray.length / 2) {
                d = bufferLen;
            }
        }

        if (d > bufferLen) d = bufferLen;

        if (d > 0) {
            byte[] temp = new byte[d];
            for (i = 0; i < d; i++) {
                temp[i] = bufferArray[i];
            }

            d = 0;
            while (d <= bufferLen - temp.length) {
                bufferArray[d] = bufferArray[d + temp.length];
                d++;
            }

            bufferLen = bufferLen - temp.length;

            return temp;
        }
        return null;
    }

    @Override
    public void onConnect(Object tag) {

    }

    @Override
    public void onDisconnect(Object tag) {

    }

    @Override
    public void onSend(byte[] bytes, Object tag) {

    }

    /**
     * Null or empty input and an empty decoded string are dropped; anything else is decoded as
     * UTF-8 and queued for threadProcess instead of being handled on the caller's thread.
     */
    @Override
    public void onReceive(byte[] bytes, Object tag) {
        if (bytes == null) return;
        if (bytes.length == 0) return;
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (!text.isEmpty()) {
            synchronized (App.class) {
                mListMessage.add(text);
            }
        }
    }

    private static int intCount = 0;

    //处理线程
    public static synchronized void threadProcess() {
        if (mListMessage.size() > 0) {
            String text;
            try {
                text = mListMessage.get(0);
                mListMessage.remove(0);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            if (text != null) {
                final String[] ss = text.split("\n");

                if (ss.length > 1) {
                    for (String s : ss) {
                        localSendData(s);
                    }
                } else {
                    localSendData(text);
                }

                intCount += ss.length;
            }
        }
    }

    /**
     * Delivers one line to each non-null listener in registration order; an exception from any
     * listener is printed and ends delivery to the rest.
     */
    public static void localSendData(final String text) {
        try {
            if (mListListener != null) {
                for (final IOnReceiveEvent lis : mListListener) {
                    if (lis != null)
                        lis.OnReceiveText(text);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The type of def picks the getter and the result keeps that type; a def of any other type, a
     * null def or a null ctx returns def itself.
     */
    public static Object systemRead(final Context ctx, final String key, final Object def) {
        Object ret = def;
        if (ctx != null) {
            final SharedPreferences sp = ctx.getSharedPreferences(SYSTEM_TAG,
                    Context.MODE_PRIVATE);
            if (def instanceof Boolean) {
                ret = sp.getBoolean(key, (Boolean) def);
            } else if (def instanceof Integer) {
                ret = sp.getInt(key, (Integer) def);
            } else if (def instanceof Long) {
                ret = sp.getLong(key, (Long) def);
            } else if (def instanceof Float) {
                ret = sp.getFloat(key, (Float) def);
            } else if (def instanceof String) {
                ret = sp.getString(key, (String) def);
            }
        }

        return ret;
    }

    /**
     * The value's runtime type picks the setter; unsupported types write nothing, and apply still
     * runs and commits asynchronously.
     */
    public static void systemWrite(final Context ctx, final String key, final Object def) {
        if (ctx != null) {
            final SharedPreferences sp = ctx.getSharedPreferences(SYSTEM_TAG,
                    Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = sp.edit();

            if (def instanceof Boolean) {
                editor.putBoolean(key, (Boolean) def);
            } else if (def instanceof Integer) {
                editor.putInt(key, (Integer) def);
            } else if (def instanceof Long) {
                editor.putLong(key, (Long) def);
            } else if (def instanceof Float) {
                editor.putFloat(key, (Float) def);
            } else if (def instanceof String) {
                editor.putString(key, (String) def);
            }
            editor.apply();
        }
    }

    //获得名称（不含扩展）
    public static String getTitle(String filename) {
        String name = filename;
        int pos = filename.lastIndexOf('.');
        if (pos > 0) {
            name = filename.substring(0, pos);
        }
        return name;
    }

    //获得扩展名称
    public static String getExtend(String fn) {
        String name = "~";
        int pos = fn.lastIndexOf('.');

        if (pos > 0) {
            name = fn.substring(pos);
            name = name.toUpperCase();
        }
        return name;
    }

    /**
     * Ignores a listener already present, so each listener receives each line once.
     */
    public static void addOnReceiveTextListener(IOnReceiveEvent lis) {
        if (mListListener != null) {
            if (!mListListener.contains(lis)) {
                mListListener.add(lis);
            }
        }
    }

    public static void removeOnReceiveTextListener(IOnReceiveEvent lis) {
        if (mListListener != null) {
            if (mListListener.contains(lis)) {
                mListListener.remove(lis);
            }
        }
    }
}
