/*
 * Main screen of a phone app that drives a karaoke player over a text link. It hosts the
 * song-browsing fragments inside a drawer layout. It sends setup, song-list and key commands, and
 * it parses the packets that come back. Incoming text reaches OnReceiveText, which decodes it into
 * shared static packet objects and posts message codes to the static handler; the handler then
 * reads those same objects to refresh the views. Two static timers run beside this: one resends
 * DVDBase.bufferCmd while it holds text, and the other watches for link silence and toggles the
 * Wi-Fi indicator. Most static helpers reach the live screen through mThis, so they depend on
 * onCreate having run first, and onCreate also creates the song-list fragment that the filter
 * methods write to.
 */
package com.jalrator.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrator.control.XSetupItem;
import com.jalrator.control.iBoxControl;
import com.jalrator.dvd.DVDBase;
import com.jalrator.dvd.DVDMakeFile;
import com.jalrator.dvd.DVDMakeLyric;
import com.jalrator.dvd.DVDPakAck;
import com.jalrator.dvd.DVDPakEvent;
import com.jalrator.dvd.DVDPakFile;
import com.jalrator.dvd.DVDPakGroup;
import com.jalrator.dvd.DVDPakList;
import com.jalrator.dvd.DVDPakLyric;
import com.jalrator.dvd.DVDPakSetup;
import com.jalrator.fragment.MusicFavoriteListFragment;
import com.jalrator.fragment.MusicHottestListFragment;
import com.jalrator.fragment.MusicLanguageFragment;
import com.jalrator.fragment.MusicListFragment;
import com.jalrator.fragment.MusicRemoterFragment;
import com.jalrator.fragment.MusicSelectedFragment;
import com.jalrator.fragment.MusicSingerFragment;
import com.jalrator.fragment.MusicStyleFragment;
import com.jalrator.karaoke.App;
import com.jalrator.karaoke.DBManger;
import com.jalrator.karaoke.NavItemAdapter;
import com.jalrator.karaoke.R;
import com.jalrator.mega.MegaSong;
import com.jalrator.view.OnValueListener;
import com.jalrator.view.RoundValue;
import com.jalrator.view.ValueView;

import java.util.Locale;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own listener for drawer items, view clicks, incoming link text and dial
 * value changes, so all input from the user and from the device funnels into the methods below.
 */
public class MainActivity extends AppCompatActivity
        implements
        NavigationView.OnNavigationItemSelectedListener,
        AdapterView.OnItemClickListener,
        View.OnClickListener,
        App.IOnReceiveEvent,
        OnValueListener {

    private static final String TAG = "MainActivity";
    private static final boolean DEBUG = false;
    /**
     * Screen states passed to setFragmentUI and kept in musicState and fragmentStack; FRM_SONG and
     * FRM_REMIX both map to the same list fragment.
     */
    public static final int FRM_SONG = 0;
    public static final int FRM_SINGER = 1;
    public static final int FRM_STYLE = 2;
    public static final int FRM_LANGUAGE = 3;
    public static final int FRM_FAVORITE = 4;
    public static final int FRM_SELECTED = 5;
    public static final int FRM_HOTTEST = 6;
    public static final int FRM_REMIX = 7;
    public static final int FRM_REMOTER = 8;
    public static final int FRM_MAX = 9;
    /**
     * Message codes for the static handler, posted mostly from OnReceiveText and the timers so
     * that view updates run on the handler's looper thread instead of the caller's thread.
     */
    public static final int MSG_SEND_NUM_KEY = 1000;
    public static final int MSG_UPDATE_ROUND_VALUES = 1001;
    public static final int MSG_UPDATE_WIFI_SATE = 1002;
    public static final int MSG_UPDATE_MUSIC_LIST = 1003;
    public static final int MSG_UPDATE_MUSIC_LYRIC = 1004;
    public static final int MSG_UPDATE_MUSIC_EVENT = 1005;
    public static final int MSG_UPDATE_MUSIC_TITLE = 1006;
    public static final int MSG_UPDATE_FILE_RECEIVE = 1007;
    public static final int MSG_UPDATE_LYRIC_RECEIVE = 1008;
    public static final int MSG_UPDATE_MUSIC_SCORE = 1009;
    /**
     * Each row pairs a control view id with an integer; initButtons reads only the first column of
     * each row, to register the view for clicks. Two rows carry the same number.
     */
    private static final int[][] arrayCtrlToKey = {
            {R.id.image_ctrl_next,     30},
            {R.id.image_ctrl_pause,    66},
            {R.id.image_ctrl_replay,   33},
            {R.id.image_ctrl_score,    76},
            {R.id.image_ctrl_vocal,    116},
            {R.id.image_ctrl_male,     117},
            {R.id.text_ctrl_default,   93},
            {R.id.text_ctrl_sound,     49},
            {R.id.image_ctrl_fullscreen, 93},
            {R.id.image_ctrl_dance,    77},
    };
    /**
     * Bounds applied to the four round dials and to the linear editor opened from them;
     * resetAudioData sets melody and volume to their maximums and tempo and key to zero, the
     * middle of their ranges.
     */
    private static final int AD_MELODY_MIN = 0;
    private static final int AD_MELODY_MAX = 3;
    private static final int AD_VOLUME_MIN = 0;
    private static final int AD_VOLUME_MAX = 15;
    private static final int AD_TEMPO_MIN = -3;
    private static final int AD_TEMPO_MAX = 3;
    private static final int AD_KEY_MIN = -6;
    private static final int AD_KEY_MAX = 6;
    private DrawerLayout mDrawer;
    private NavItemAdapter adapter;
    private TextView text_main_title;
    /**
     * Set in onCreate and never cleared here; the static helpers and the handler use it to reach
     * views and the database, so they must not run before the first onCreate.
     */
    private static MainActivity mThis = null;
    public static MainActivity getInstance() { return mThis; }
    /**
     * History of states pushed from the drawer menu; onBackPressed pops it only while the song
     * list is showing, and clears it when leaving any other state.
     */
    private final Stack<Integer> fragmentStack = new Stack<>();
    /**
     * Shared device-control description used for key lookup in doPressKey and handed to the
     * navigation adapter and to XRemoterActivity.
     */
    private static iBoxControl control = null;
    public static iBoxControl getControl() { return control; }
    /**
     * Stores the new control and, when the activity and its adapter exist, rebuilds the drawer
     * items from it and redraws the list; before onCreate only the static field changes, and
     * onCreate then builds the adapter from it.
     */
    public static void setControl(iBoxControl controlMsg) {
        control = controlMsg;
        if (getInstance() != null) {
            if (getInstance().adapter != null) {
                getInstance().adapter.update(control);
                getInstance().adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Returns an empty string when no activity, Wi-Fi manager or connection info is available;
     * otherwise it returns whatever WifiInfo.getSSID reports for the current connection.
     */
    public static String getWifiSsidName() {
        String wifiSSID = "";
        if (mThis != null) {
            WifiManager m_WifiManager = (WifiManager) mThis.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (m_WifiManager != null) {
                WifiInfo m_WifiInfo = m_WifiManager.getConnectionInfo();
                if (m_WifiInfo != null) {
                    wifiSSID = m_WifiInfo.getSSID();
                }
            }
        }
        return wifiSSID;
    }

    /**
     * Records a play of a song code in the local database: a first play inserts a row, later plays
     * update the existing row. It needs mThis to be set; the context argument is not read.
     */
    public static void addClickCount(Context context, int code) {
        if (mThis.mDbManger != null) {
            int count = mThis.mDbManger.findHostestSongByCode(code);
            if (count == 0) {
                mThis.mDbManger.addHostestSong(code);
            } else {
                mThis.mDbManger.updateHostestSong(code);
            }
        }
    }

    /**
     * Returns the stored play count for one song code, or 0 when the database helper is missing.
     */
    public static int getSongCount(Context context,int code) {
        int count = 0;
        if (mThis.mDbManger != null) {
            count = mThis.mDbManger.findHostestSongCount(code);
        }
        return count;
    }

    /**
     * Returns the database's hottest-song total, or 0 when the database helper is missing.
     */
    public static int getHottestSum(Context context) {
        int count = 0;
        if (mThis.mDbManger != null) {
            count = mThis.mDbManger.findHostestSongSum();
        }
        return count;
    }

    /**
     * Counts catalogue entries matching the search text "REMIX" through the shared song data; the
     * count is 0 when that data is not loaded.
     */
    public static int getRemixSum(Context context) {
        int count = 0;
        if (App.megaData != null) {
            count = App.megaData.doSearchOnlyCount(0, 0, 0, 0, 0, 1, "", "REMIX");
        }
        return count;
    }

    /**
     * Returns the favorite-song total from the database, or 0 when the database helper is missing.
     */
    public static int getFavoriteSum(Context context) {
        int count = 0;
        if (mThis.mDbManger != null) {
            count = mThis.mDbManger.findFavoriteSongSum();
        }
        return count;
    }

    /**
     * Queues a song code as digit key presses spaced 200 ms apart, followed by a closing key. For
     * example, code 1234 splits into 0,0,1,2,3,4; the first non-zero digit is at index 2, so
     * digits 1, 2, 3 and 4 go out at 400, 600, 800 and 1000 ms, and the closing key goes out at
     * 1200 ms. The code is also appended to the selected list.
     */
    public static void doSendSelectMusic(int code) {
        int[] key = {  1, 2, 3, 4, 5, 6};
        App.arrayMusicSelected.add(code);
        // Only the lowest six decimal digits are used, so a code above 999999 loses its higher
        // digits.
        key[0] = (code / 100000) % 10;
        key[1] = (code / 10000) % 10;
        key[2] = (code / 1000) % 10;
        key[3] = (code / 100) % 10;
        key[4] = (code / 10) % 10;
        key[5] = code % 10;
        int index   = 0;
        int keyCode = 0;
        // Cancels digit messages still pending from an earlier call, so that two quick selections
        // don't interleave their digits; the pending closing key shares this code and is cancelled
        // too.
        mThis.handler.removeMessages(MSG_SEND_NUM_KEY);
        // skip leading zero digits; an all-zero code sends every digit
        for (index = 0; index < 6; index ++) if (key[index] != 0) break;
        // An all-zero code leaves index at 6, so it is reset to 0 and six zero digits are sent at
        // 0 through 1000 ms.
        if (index >= 6) index = 0;
        // Each delay is i * 200 from this call, not from the first digit sent, so leading zeros
        // shift the start later; keyCode stays 0, so arg1 is the bare digit used as a key tag.
        for (int i = index; i < 6;i ++) {
            Message msg = new Message();
            msg.what = MSG_SEND_NUM_KEY;
            msg.arg1 = key[i] + keyCode;
            mThis.handler.sendMessageDelayed(msg, i * 200);
        }
        // The closing key is always queued at 1200 ms, after the last possible digit slot at 1000
        // ms.
        Message msg = new Message();
        msg.what = MSG_SEND_NUM_KEY;
        msg.arg1 = 72;
        mThis.handler.sendMessageDelayed(msg, 1200);
    }

    /**
     * Resolves a key tag to its IR code through control.mKeys and sends it; tags with no key entry
     * are dropped silently. control must already be set.
     */
    public static void doPressKey(int tag) {
        iBoxControl.KeyItem keyItem = control.mKeys.findKeyByTag(tag);
        if (keyItem != null) {
            App.sendIrKey(keyItem.mCode);
        }
    }

    /**
     * Single dispatcher for all UI work triggered by the timers and by incoming packets. It reads
     * the shared static packet objects at the time each message is handled, so it always uses
     * their latest decoded values rather than a copy taken when the message was posted.
     */
    private static final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SEND_NUM_KEY:
                    doPressKey(msg.arg1);
                    break;
                // Copies the device's reported setup values into the four dials, so the screen
                // follows changes made on the player.
                case MSG_UPDATE_ROUND_VALUES:
                    if (getInstance() != null) {
                        getInstance().rvMelody.setValueCur(dvdSetup.melody);
                        getInstance().rvVolume.setValueCur(dvdSetup.volume);
                        getInstance().rvTempo.setValueCur(dvdSetup.tempo);
                        getInstance().rvKey.setValueCur(dvdSetup.key);
                    }
                    break;
                case MSG_UPDATE_WIFI_SATE:
                    if (getInstance() != null) {
                        getInstance().updateWifi();
                    }
                    break;
                // Refreshes both song lists, the title bar, the drawer items and the full-screen
                // title after a list or setup packet arrives.
                case MSG_UPDATE_MUSIC_LIST:
                    if (getInstance().musicSelectedListFragment != null) {
                        getInstance().musicSelectedListFragment.updateList();
                    }
                    if (getInstance().musicSongListFragment != null) {
                        getInstance().musicSongListFragment.updateList();
                    }
                    if (getInstance() != null) {
                        getInstance().updateTitlePanel();
                        getInstance().updateFunctionList();
                    }
                    // The full-screen activity keeps its own title panel, so it is refreshed here
                    // as well.
                    if (FullScreenActivity.getInstance() != null) {
                        FullScreenActivity.getInstance().updateTitlePanel();
                    }
                    break;
                case MSG_UPDATE_MUSIC_LYRIC:
                    setLyricUI();
                    break;
                case MSG_UPDATE_MUSIC_EVENT:
                    setEventUI(dvdEvent);
                    break;
                // Besides updating this activity's title bar, shows the packet title on the
                // full-screen screen when a group packet with a title has been decoded.
                case MSG_UPDATE_MUSIC_TITLE:
                    getInstance().updateTitlePanel();
                    if (FullScreenActivity.getInstance() != null && dvdGroup != null && dvdGroup.title != null) {
                        FullScreenActivity.getInstance().updateTitleWithText(dvdGroup.title);
                    }
                    break;
                // The full-screen title is built as score, '@' and title; for example, score 85
                // and title "Song" give "85@Song".
                case MSG_UPDATE_MUSIC_SCORE:
                    getInstance().updateTitlePanel();
                    if (FullScreenActivity.getInstance() != null && dvdGroup != null && dvdGroup.title != null) {
                        FullScreenActivity.getInstance().updateTitleWithText(dvdGroup.score + "@" + dvdGroup.title);
                    }
                    break;
                // Drives the download overlay while the song file is being received, and resets
                // the browsing screens once the transfer is marked done.
                case MSG_UPDATE_FILE_RECEIVE:
                    if (getInstance() != null) {
                        View rv_delay = getInstance().findViewById(R.id.view_delay_root);
                        if (!dvdMakeFile.mIsUpdateDone) {
                            rv_delay.setVisibility(View.VISIBLE);
                            TextView text_delay_title = getInstance().findViewById(R.id.text_delay_title);
                            TextView text_delay_percent = getInstance().findViewById(R.id.text_delay_percent);
                            text_delay_title.setText(dvdMakeFile.getFillCount() + " / " + dvdMakeFile.getTotalCount());
                            // Integer division by 10 is applied to getPercent; a value of 457
                            // shows as "45".
                            text_delay_percent.setText("" + dvdMakeFile.getPercent() / 10);
                            // The overlay is hidden once every expected block has arrived, even
                            // before the done flag is set.
                            if (dvdMakeFile.getFillCount() >= dvdMakeFile.getTotalCount()) {
                                getInstance().adapter.update(control);
                                rv_delay.setVisibility(View.GONE);
                            }
                        } else {
                            getInstance().adapter.update(control);
                            rv_delay.setVisibility(View.GONE);
                            getInstance().cleanFilter();
                            getInstance().setFragmentUI(FRM_SONG);
                            if (getInstance().musicSelectedListFragment != null) {
                                getInstance().musicSelectedListFragment.updateList();
                            }
                            if (getInstance().musicSongListFragment != null) {
                                getInstance().musicSongListFragment.setTypeButtonAll();
                                getInstance().musicSongListFragment.updateList();
                            }
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Time of the last back press that showed the exit hint; onBackPressed finishes only when a
     * second press comes within 2000 ms of it.
     */
    private static long mExitTime = 0;
    /**
     * Static packet objects shared by the receive path, the senders and the handler; each incoming
     * packet overwrites the matching object in place.
     */
    public static DVDPakSetup dvdSetup = new DVDPakSetup();
    public static DVDPakList dvdList = new DVDPakList();
    public static DVDPakGroup dvdGroup = new DVDPakGroup();
    public static DVDPakFile dvdFile = new DVDPakFile();
    public static DVDPakEvent dvdEvent = new DVDPakEvent();
    public static DVDPakLyric dvdLyric = new DVDPakLyric();
    public static DVDPakAck dvdAck = new DVDPakAck();
    /**
     * Assembles the incoming song file block by block; its mIsUpdating and mIsUpdateDone flags
     * gate file packets in OnReceiveText and select the overlay branch in the handler.
     */
    public static DVDMakeFile dvdMakeFile = new DVDMakeFile();
    public static DVDMakeLyric dvdMakeLyric = new DVDMakeLyric();
    /**
     * Created in onCreate; the static database helpers return 0 or do nothing while it is null.
     */
    public DBManger mDbManger;
    /**
     * Ticks of the 100 ms send timer since the last send; each sender resets it to 0 so that a
     * resend happens no sooner than about 600 ms after the last send.
     */
    public static int timeDelay = 0;
    /**
     * Seconds of link silence counted by the connect timer; OnReceiveText resets it on any
     * incoming text.
     */
    private static int mWaitConnectTime = 0;
    /**
     * Both timers are static so they outlive a single activity instance; onDestroy cancels them
     * and sets them to null, so the next onCreate starts new ones.
     */
    private static Timer mTimerSendData = null;
    private static Timer mTimerConnect = null;
    private View view_delay;
    /**
     * The state last passed to setFragmentUI; onBackPressed and the selected-list toggle decide
     * from it.
     */
    private static int musicState = 0;
    private ValueView valueView;
    private RoundValue rvMelody;
    private RoundValue rvTempo;
    private RoundValue rvKey;
    private RoundValue rvVolume;
    private MusicSelectedFragment musicSelectedListFragment;
    private MusicSingerFragment musicSingerListFragment;
    private MusicStyleFragment musicStyleListFragment;
    private MusicLanguageFragment musicLanguageListFragment;
    private MusicFavoriteListFragment musicFavoriteListFragment;
    private MusicListFragment musicSongListFragment;
    private MusicHottestListFragment musicHottestListFragment;

    private ImageView image_ctrl_fullscreen;
    private ImageView image_ctrl_dance;
    private ImageView image_ctrl_score;
    private ImageView image_ctrl_vocal;
    private ImageView image_ctrl_male;
    private ImageView image_ctrl_next;
    private ImageView image_ctrl_pause;
    private ImageView image_ctrl_replay;
    /**
     * Link state shown by the Wi-Fi icon; it is set true by any incoming text and false by the
     * connect timer after a silence.
     */
    private static boolean mIsConnected = false; //Wi-Fi Status

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 19 and above, makes the status bar translucent and keeps the screen on while this
        // activity is visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // 透明状态栏
        }

        setContentView(R.layout.activity_navigation);

        // Must be set before the calls below, because the handler and the static helpers reach the
        // activity through getInstance.
        mThis = this;
        mDbManger = new DBManger(this);
        ImageView image_nav_karaoke = findViewById(R.id.image_nav_karaoke);
        if (image_nav_karaoke != null) {
            image_nav_karaoke.setOnClickListener(this);
        }
        ImageView image_nav_setup = findViewById(R.id.image_nav_setup);
        if (image_nav_setup != null) {
            image_nav_setup.setOnClickListener(this);
        }

        mDrawer = findViewById( R.id.drawer_layout);
        // The adapter is built from whatever control is stored at this moment; later changes
        // arrive through setControl.
        if (adapter == null) {
            adapter = new NavItemAdapter(this, control);
        }
        ListView list_nav_left = findViewById(R.id.list_nav_left);
        if (list_nav_left != null) {
            list_nav_left.setAdapter(adapter);
            list_nav_left.setOnItemClickListener(this);
        }

        text_main_title = findViewById(R.id.text_main_title);
        // Order matters here: resetAudioData binds the dials, and setFragmentUI creates the
        // song-list fragment that cleanFilter and the filter setters write to.
        resetAudioData();
        setFragmentUI(FRM_SONG);
        initButtons();
        initAudioPanel();
        // Registers for link text only after the views and fragments exist, because OnReceiveText
        // posts work that touches them.
        App.addOnReceiveTextListener(this);
        updateWifi();

        // Calling schedule on a cancelled Timer throws, which is why onDestroy sets the field back
        // to null so that a new Timer is created here.
        if (mTimerSendData == null) mTimerSendData = new Timer();
        mTimerSendData.schedule(new TimerTask() {
            @Override
            public void run() {
                timeDelay ++;
                // The counter ticks every 100 ms, so it passes 5 on the sixth tick and any pending
                // command text is resent roughly every 600 ms until something clears
                // DVDBase.bufferCmd.
                if (timeDelay > 5) {
                    timeDelay = 0;
                    if (DVDBase.bufferCmd != null && DVDBase.bufferCmd.length() > 0) {
                        App.sendString(DVDBase.bufferCmd);
                    }
                }
            }
        }, 0, 100);

        // Watchdog for link silence: it starts after 1 s and then ticks once per second on the
        // timer's own thread.
        if (mTimerConnect == null) mTimerConnect = new Timer();
        mTimerConnect.schedule(new TimerTask() {
            @Override
            public void run() {
                // The post-increment compares the old value, so the branch fires when the count
                // was 6, that is after about seven silent seconds.
                if (mWaitConnectTime++ > 5) {
                    mWaitConnectTime = 0;
                    // A silent link that was marked connected is marked disconnected; the icon
                    // update is posted because this runs off the UI thread.
                    if (mIsConnected) {
                        mIsConnected = false;
                        handler.sendEmptyMessage(MSG_UPDATE_WIFI_SATE);
                    } else {
                        App.sendString("#wa:mode=?");
                    }
                }
            }
        }, 1000, 1000);
        view_delay = mThis.findViewById(R.id.view_delay_root);
        // If no song names are loaded yet, it asks the player to send the song file and sets
        // mIsUpdating so that OnReceiveText accepts file packets; when no song data object exists
        // at all, the overlay keeps its layout visibility.
        if (App.megaData != null) {
            if (App.megaData.getSongNameCount() > 0) {
                view_delay.setVisibility(View.GONE);
            } else {
                dvdMakeFile.sendSetMode(DVDMakeFile.D_SEND_MODE_SEND);
                dvdMakeFile.mIsUpdating = true;
                view_delay.setVisibility(View.VISIBLE);
            }
        }

        Button button_cancel = findViewById(R.id.button_cancel);
        if (button_cancel != null) {
            button_cancel.setOnClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before the timers stop, so a late packet no longer reaches this instance.
        App.removeOnReceiveTextListener(this);
        if (mTimerConnect != null) {
            mTimerConnect.cancel();
            mTimerConnect = null;
        }
        if (mTimerSendData != null) {
            mTimerSendData.cancel();
            mTimerSendData = null;
        }
    }

    public void setMainTitle(String title) {
        if (text_main_title != null) {
            text_main_title.setText(title);
        }
    }

    public void resetAudioData() {
        // Puts the local setup packet back to its defaults and rebinds the dials to those values;
        // it does not send them, and the default button calls sendSetupData afterwards.
        dvdSetup.melody  = 3;
        dvdSetup.volume  = 15;
        dvdSetup.tempo   = 0;
        dvdSetup.key     = 0;
        dvdSetup.updateSendId();
        setAudioTextCtrl();
    }

    /**
     * Looks up each dial and sets its range, then registers this activity as listener, then sets
     * its current value from dvdSetup; dials missing from the layout are skipped.
     */
    public void setAudioTextCtrl() {
        rvMelody = findViewById(R.id.round_audio_melody);
        if (rvMelody != null) {
            rvMelody.setValueMin(AD_MELODY_MIN);
            rvMelody.setValueMax(AD_MELODY_MAX);
            rvMelody.setOnValueListener(this);
            rvMelody.setValueCur(dvdSetup.melody);
        }

        rvTempo = findViewById(R.id.round_audio_tempo);
        if (rvTempo != null) {
            rvTempo.setValueMin(AD_TEMPO_MIN);
            rvTempo.setValueMax(AD_TEMPO_MAX);
            rvTempo.setOnValueListener(this);
            rvTempo.setValueCur(dvdSetup.tempo);
        }

        rvKey = findViewById(R.id.round_audio_key);
        if (rvKey != null) {
            rvKey.setValueMin(AD_KEY_MIN);
            rvKey.setValueMax(AD_KEY_MAX);
            rvKey.setOnValueListener(this);
            rvKey.setValueCur(dvdSetup.key);
        }

        rvVolume = findViewById(R.id.round_audio_volume);
        if (rvVolume != null) {
            rvVolume.setValueMin(AD_VOLUME_MIN);
            rvVolume.setValueMax(AD_VOLUME_MAX);
            rvVolume.setOnValueListener(this);
            rvVolume.setValueCur(dvdSetup.volume);
        }
    }

    /**
     * Makes every view listed in arrayCtrlToKey clickable and routes its taps to onClick, then
     * binds the title panel and the audio panel.
     */
    private void initButtons() {
        for (int[] item : arrayCtrlToKey) {
            View view = findViewById(item[0]);
            if (view != null) {
                view.setClickable(true);
                view.setOnClickListener(this);
            }
        }
        // initAudioPanel registers many of the same views again; registering a listener twice only
        // replaces it.
        initTitlePanel();
        initAudioPanel();
    }

    public void initTitlePanel() {
        ImageView image_nav_next = findViewById(R.id.image_nav_next);
        if (image_nav_next != null) {
            image_nav_next.setClickable(true);
            image_nav_next.setOnClickListener(this);
        }
        ImageView image_nav_selected = findViewById(R.id.image_nav_selected);
        if (image_nav_selected != null) {
            image_nav_selected.setClickable(true);
            image_nav_selected.setOnClickListener(this);
        }
        ImageView image_nav_karaoke = findViewById(R.id.image_nav_karaoke);
        if (image_nav_karaoke != null) {
            image_nav_karaoke.setClickable(true);
            image_nav_karaoke.setOnClickListener(this);
        }
        ImageView image_nav_setup = findViewById(R.id.image_nav_setup);
        if (image_nav_setup != null) {
            image_nav_setup.setClickable(true);
            image_nav_setup.setOnClickListener(this);
        }
        TextView text_title_remain = findViewById(R.id.text_title_remain);
        if (text_title_remain != null) {
            text_title_remain.setText(String.format(Locale.ENGLISH,"%d", App.arrayMusicSelected.size()));
        }
        TextView text_nav_title = findViewById(R.id.text_nav_title);
        if (text_nav_title != null) {
            MegaSong megaSong = App.selectedGetCurMusic();
            if (megaSong != null) {
                text_nav_title.setText(String.format("%s",megaSong.name));
            } else {
                text_nav_title.setText(R.string.str_msg_select_song);
            }
        }
    }

    /**
     * Unlike initTitlePanel, this also keeps FullScreenActivity.musicTitle in step with the
     * current song and refreshes the full-screen panel when that title changes or is cleared.
     */
    public void updateTitlePanel() {
        TextView text_title_remain = findViewById(R.id.text_title_remain);
        if (text_title_remain != null) {
            text_title_remain.setText(String.format(Locale.ENGLISH, "%d",App.arrayMusicSelected.size()));
        }
        TextView text_nav_title = findViewById(R.id.text_nav_title);
        if (text_nav_title != null) {
            MegaSong megaSong = App.selectedGetCurMusic();
            if (megaSong != null) {
                // The full-screen title is only replaced when it is non-null and differs, which
                // avoids redrawing that panel on every list update.
                if (FullScreenActivity.musicTitle != null && !FullScreenActivity.musicTitle.equals(megaSong.name)) {
                    FullScreenActivity.musicTitle = megaSong.name;
                    if (FullScreenActivity.getInstance() != null) {
                        FullScreenActivity.getInstance().updateTitlePanel();
                    }
                }
                if (text_nav_title.getText() != megaSong.name) {
                    text_nav_title.setText(megaSong.name);
                }
            } else {
                text_nav_title.setText(R.string.str_msg_select_song);
                FullScreenActivity.musicTitle = "";
                if (FullScreenActivity.getInstance() != null) {
                    FullScreenActivity.getInstance().updateTitlePanel();
                }
            }
        }
    }

    /**
     * Rebuilds the drawer items from the current control and redraws the list.
     */
    public void updateFunctionList() {
        if (adapter != null) {
            adapter.update(control);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds click listeners to the control buttons and keeps references to the image buttons that
     * setEventUI enables, dims or changes later; it also reapplies the dial ranges without
     * changing their values.
     */
    public void initAudioPanel() {
        ImageView text_ctrl_default = findViewById( R.id.text_ctrl_default);
        if (text_ctrl_default != null) {
            text_ctrl_default.setClickable(true);
            text_ctrl_default.setOnClickListener(this);
        }
        ImageView text_ctrl_sound = findViewById( R.id.text_ctrl_sound);
        if (text_ctrl_sound != null) {
            text_ctrl_sound.setClickable(true);
            text_ctrl_sound.setOnClickListener(this);
        }

        image_ctrl_fullscreen = findViewById(R.id.image_ctrl_fullscreen);
        if (image_ctrl_fullscreen != null) {
            image_ctrl_fullscreen.setClickable(true);
            image_ctrl_fullscreen.setOnClickListener(this);
        }
        image_ctrl_dance = findViewById( R.id.image_ctrl_dance);
        if (image_ctrl_dance != null) {
            image_ctrl_dance.setClickable(true);
            image_ctrl_dance.setOnClickListener(this);
        }
        image_ctrl_score = findViewById( R.id.image_ctrl_score);
        if (image_ctrl_score != null) {
            image_ctrl_score.setClickable(true);
            image_ctrl_score.setOnClickListener(this);
        }
        image_ctrl_vocal = findViewById( R.id.image_ctrl_vocal);
        if (image_ctrl_vocal != null) {
            image_ctrl_vocal.setClickable(true);
            image_ctrl_vocal.setOnClickListener(this);
        }
        image_ctrl_male = findViewById( R.id.image_ctrl_male);
        if (image_ctrl_male != null) {
            image_ctrl_male.setClickable(true);
            image_ctrl_male.setOnClickListener(this);
        }
        image_ctrl_next = findViewById( R.id.image_ctrl_next);
        if (image_ctrl_next != null) {
            image_ctrl_next.setClickable(true);
            image_ctrl_next.setOnClickListener(this);
        }
        image_ctrl_pause = findViewById( R.id.image_ctrl_pause);
        if (image_ctrl_pause != null) {
            image_ctrl_pause.setClickable(true);
            image_ctrl_pause.setOnClickListener(this);
        }
        image_ctrl_replay = findViewById( R.id.image_ctrl_replay);
        if (image_ctrl_replay != null) {
            image_ctrl_replay.setClickable(true);
            image_ctrl_replay.setOnClickListener(this);
        }

        // Ranges only: current values and listeners are set by setAudioTextCtrl.
        rvMelody = findViewById(R.id.round_audio_melody);
        if (rvMelody != null) {
            rvMelody.setValueMin(AD_MELODY_MIN);
            rvMelody.setValueMax(AD_MELODY_MAX);
        }
        rvTempo = findViewById(R.id.round_audio_tempo);
        if (rvTempo != null) {
            rvTempo.setValueMin(AD_TEMPO_MIN);
            rvTempo.setValueMax(AD_TEMPO_MAX);
        }
        rvKey = findViewById(R.id.round_audio_key);
        if (rvKey != null) {
            rvKey.setValueMin(AD_KEY_MIN);
            rvKey.setValueMax(AD_KEY_MAX);
        }
        rvVolume = findViewById(R.id.round_audio_volume);
        if (rvVolume != null) {
            rvVolume.setValueMin(AD_VOLUME_MIN);
            rvVolume.setValueMax(AD_VOLUME_MAX);
        }
    }

    /**
     * The icon is drawn at full opacity when connected and at 0.1 when not; the same state is
     * forwarded to the full-screen screen if it is open.
     */
    public void updateWifi() {
        ImageView image_nav_wifi = findViewById(R.id.image_nav_wifi);
        if (image_nav_wifi != null) {
            if (mIsConnected) {
                image_nav_wifi.setAlpha(1.0f);
            } else {
                image_nav_wifi.setAlpha(0.1f);
            }
        }
        if (FullScreenActivity.getInstance() != null) {
            FullScreenActivity.getInstance().updateWifi(mIsConnected);
        }
    }

    /**
     * Both filter setters write to the shared song-list fragment, which exists only after
     * setFragmentUI has shown FRM_SONG or FRM_REMIX.
     */
    public void setSongFilter(int type, int value) {
        musicSongListFragment.setFilter(type, value);
    }

    public void setSearchFilter(int type, String value) {
        musicSongListFragment.setFilter(type, value);
    }

    /**
     * Clears every song-list filter: the four numeric filters go to 0 and the two text filters go
     * to an empty string.
     */
    public void cleanFilter() {
        setSongFilter(MusicListFragment.TYPE_STYLE, 0);
        setSongFilter(MusicListFragment.TYPE_SINGER, 0);
        setSongFilter(MusicListFragment.TYPE_LANGUAGE, 0);
        setSongFilter(MusicListFragment.TYPE_WORD, 0);
        setSearchFilter(MusicListFragment.TYPE_TEXT, "");
        setSearchFilter(MusicListFragment.TYPE_FIRST, "");
    }

    /**
     * Records the state in the history and then shows it.
     */
    public void pushFragmentUI(int state) {
        fragmentStack.push(state);
        setFragmentUI(state);
    }

    /**
     * Shows the state it pops, which is the one on top of the history. For example, choosing the
     * song list pushes FRM_SONG; the next back press pops it, finds the stack empty, clears the
     * filters, shows the song list and returns true, and only a further press, with an empty
     * stack, reaches the exit hint.
     */
    public boolean popFragmentUI() {
        if (fragmentStack.size() > 0) {
            Integer state = fragmentStack.pop();
            if (state == FRM_SONG && fragmentStack.size() == 0) {
                cleanFilter();
            }
            setFragmentUI(state);
            return true;
        }
        return false;
    }

    /**
     * FRM_SONG and FRM_REMIX share one MusicListFragment. Only the filter and the title tell them
     * apart. Fragments are kept in fields and reused. For any other state,
     * an empty transaction is committed, but musicState still changes and the title stays the
     * same.
     */
    public void setFragmentUI(int state) {
        // musicState is updated before the switch, so an unknown state still becomes the current
        // state.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        musicState = state;
        switch (state) {
            case FRM_SONG: //song list
                if (musicSongListFragment == null) {
                    musicSongListFragment = MusicListFragment.newInstance();
                }
                transaction.replace(R.id.view_nav_content_root, musicSongListFragment);
                // onBackPressed does not call super while the drawer layout exists, so these
                // back-stack entries are only popped in the branch where no drawer is found.
                transaction.addToBackStack(null);
                setMainTitle(getString(R.string.str_setup_list_songs));
                break;
            case FRM_SINGER: //singer list
                if (musicSingerListFragment == null) {
                    musicSingerListFragment = MusicSingerFragment.newInstance();
                }
                transaction.replace(R.id.view_nav_content_root, musicSingerListFragment);
                transaction.addToBackStack(null);
                setMainTitle(getString(R.string.str_setup_list_singer));
                break;
            case FRM_STYLE: //style list
                if (musicStyleListFragment == null) {
                    musicStyleListFragment = MusicStyleFragment.newInstance();
                }
                transaction.replace(R.id.view_nav_content_root, musicStyleListFragment);
                transaction.addToBackStack(null);
                setMainTitle(getString(R.string.str_setup_list_style));
                break;
            case FRM_LANGUAGE: //language list
                if (musicLanguageListFragment == null) {
                    musicLanguageListFragment = MusicLanguageFragment.newInstance();
                }
                transaction.replace(R.id.view_nav_content_root, musicLanguageListFragment);
                transaction.addToBackStack(null);
                setMainTitle(getString(R.string.str_setup_list_language));
                break;
            case FRM_FAVORITE: //favorite list
                if (musicFavoriteListFragment == null) {
                    musicFavoriteListFragment = MusicFavoriteListFragment.newInstance();
                }
                transaction.replace(R.id.view_nav_content_root, musicFavoriteListFragment);
                transaction.addToBackStack(null);
                setMainTitle(getString(R.string.str_setup_list_favorite));
                break;
            case FRM_SELECTED: //selected list
                if (musicSelectedListFragment == null) {
                    musicSelectedListFragment = MusicSelectedFragment.newInstance();
                }
                transaction.replace(R.id.view_nav_content_root, musicSelectedListFragment);
                transaction.addToBackStack(null);
                setMainTitle(getString(R.string.str_setup_list_selected));
                break;
            case FRM_HOTTEST: //hottest list
                if (musicHottestListFragment == null) {
                    musicHottestListFragment = MusicHottestListFragment.newInstance();
                }
                transaction.replace(R.id.view_nav_content_root, musicHottestListFragment);
                transaction.addToBackStack(null);
                setMainTitle(getString(R.string.str_setup_list_hotest));
                break;
            case FRM_REMIX: //remix list
                if (musicSongListFragment == null) {
                    musicSongListFragment = MusicListFragment.newInstance();
                }
                transaction.replace(R.id.view_nav_content_root, musicSongListFragment);
                transaction.addToBackStack(null);
                setMainTitle(getString(R.string.str_setup_list_remix));
                break;
            case FRM_REMOTER: //remoter list
                // The remote fragment is created anew each time, unlike the list fragments, which
                // are cached in fields.
                transaction.replace(R.id.view_nav_content_root, MusicRemoterFragment.newInstance());
                transaction.addToBackStack(null);
                setMainTitle(getString(R.string.str_setup_list_remoter));
                break;
        }
        // commitAllowingStateLoss lets the switch happen even after the activity state has been
        // saved, which can happen when the handler triggers it from a late packet.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, the start drawer before the end drawer, and only then
        // affects the content screens.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (drawer.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.END);
            } else {
                // From any screen other than the song list, back returns straight to an unfiltered
                // song list and drops the whole history.
                if (musicState != MainActivity.FRM_SONG) {
                    fragmentStack.clear();
                    cleanFilter();
                    setFragmentUI(MainActivity.FRM_SONG);
                } else if (!popFragmentUI()) {
                    // The first press shows a hint and stores the time; a second press within 2000
                    // ms finishes the activity, and a slower one shows the hint again.
                    if ((System.currentTimeMillis() - mExitTime) > 2000) {
                        Toast.makeText(this, R.string.string_double_click_exit, Toast.LENGTH_SHORT).show();
                        mExitTime = System.currentTimeMillis();
                    } else {
                        finish();
                    }
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Type 0 closes both drawers, 1 opens the start drawer, 2 opens the end drawer; any other
     * value does nothing.
     */
    public void doDrawer(int type) {
        switch (type) {
            case 0:
                if (mDrawer != null) {
                    mDrawer.closeDrawer(Gravity.START);
                    mDrawer.closeDrawer(Gravity.END);
                }
                break;
            case 1:
                if (mDrawer != null) {
                    mDrawer.openDrawer(Gravity.START);
                    mDrawer.closeDrawer(Gravity.END);
                }
                break;
            case 2:
                if (mDrawer != null) {
                    mDrawer.closeDrawer(Gravity.START);
                    mDrawer.openDrawer(Gravity.END);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Disabled or missing items are ignored before any sound is played or any drawer is
        // closed.
        XSetupItem item = adapter.getItem(position);
        if (item == null) return;
        if (!item.enable) return;

        if (mDrawer != null) {
            mDrawer.closeDrawer(Gravity.START);
            mDrawer.closeDrawer(Gravity.END);
        }
        // The drawers are closed before the switch; the audio item then reopens the right-hand
        // drawer.
        App.doKeySound();

        switch (item.id) {
            case NavItemAdapter.NAV_ITEM_CONNECT: //Setup
                Intent intentSetup = new Intent();
                intentSetup.setClass(this, SetupActivity.class);
                startActivity(intentSetup);
                break;
            case NavItemAdapter.NAV_ITEM_SETUP: //Wi-Fi
                startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 2000);
                break;
            case NavItemAdapter.NAV_ITEM_REMOTER: //Remoter
                pushFragmentUI(FRM_REMOTER);
                break;
            case NavItemAdapter.NAV_ITEM_AUDIO:
                if (mDrawer != null) {
                    mDrawer.closeDrawer(Gravity.LEFT);
                    mDrawer.openDrawer(Gravity.RIGHT);
                }
                break;
            case NavItemAdapter.NAV_ITEM_SONG:
                // The filters are cleared first, so choosing the song list always shows the full,
                // unfiltered catalogue.
                cleanFilter();
                pushFragmentUI(FRM_SONG); //Song List
                break;
            case NavItemAdapter.NAV_ITEM_SINGER:
                pushFragmentUI(FRM_SINGER); //Singer List
                break;
            case NavItemAdapter.NAV_ITEM_STYLE:
                pushFragmentUI(FRM_STYLE); //Style List
                break;
            case NavItemAdapter.NAV_ITEM_LANGUAGE:
                pushFragmentUI(FRM_LANGUAGE); //Language List
                break;
            case NavItemAdapter.NAV_ITEM_SELECTED:
                pushFragmentUI(FRM_SELECTED); //Selected List
                break;
            case NavItemAdapter.NAV_ITEM_FAVORITE:
                pushFragmentUI(FRM_FAVORITE); //Favorite List
                break;
            case NavItemAdapter.NAV_ITEM_HOTTEST:
                pushFragmentUI(FRM_HOTTEST); //Hottest List
                break;
            case NavItemAdapter.NAV_ITEM_REMIX:
                // Remix reuses the song-list fragment with only the "REMIX" text filter set, so
                // any previous filter is cleared first.
                cleanFilter();
                setSearchFilter(MusicListFragment.TYPE_TEXT, "REMIX");
                pushFragmentUI(FRM_REMIX); //Remix List
                break;
            case NavItemAdapter.NAV_ITEM_ABOUT: //About
                Intent intentAbout = new Intent();
                intentAbout.setClass(this, AboutActivity.class);
                startActivity(intentAbout);
                break;
            case NavItemAdapter.NAV_ITEM_UPDATE: { //Compulsory Update Songs File
                if (dvdMakeFile != null) {
                    // Zeroing the size and checksum makes the next file packet in OnReceiveText
                    // reinitialise the file. That packet is still marked done at once if its size
                    // and checksum equal those of the stored song data.
                    dvdMakeFile.sendSetMode(DVDMakeFile.D_SEND_MODE_SEND);
                    dvdMakeFile.mFileSize = 0;
                    dvdMakeFile.mFileChecksum = 0;
                    dvdMakeFile.mIsUpdating = true;
                }
            } break;
        }
    }

    @Override
    public void onClick(View view) {
        App.doKeySound();
        switch (view.getId()) {
            // Cancel stops the song-file transfer, marks it done, tells the player so and hides
            // the overlay; the song data already stored stays in use.
            case R.id.button_cancel:
                MainActivity.dvdMakeFile.mIsUpdating = false;
                MainActivity.dvdMakeFile.mIsUpdateDone = true;
                MainActivity.dvdMakeFile.sendSetMode(DVDMakeFile.D_SEND_MODE_DONE);
                view_delay.setVisibility(View.GONE);
                break;
            case R.id.image_ctrl_replay:
                dvdEvent.sendEventWithKey(32);
                break;
            case R.id.image_ctrl_next:
                dvdEvent.sendEventWithKey(25);
                // The title is redrawn right after the event is sent, from the app's current
                // selection, before any reply from the player arrives.
                initTitlePanel();
                break;
            case R.id.image_ctrl_vocal:
                dvdEvent.sendEventWithKey(116);
                break;
            case R.id.image_ctrl_male:
                dvdEvent.sendEventWithKey(117);
                break;
            case R.id.image_ctrl_dance:
                dvdEvent.sendEventWithKey(54);
                break;
            case R.id.image_ctrl_fullscreen:
                Intent intentFullScreen = new Intent();
                intentFullScreen.setClass(this, FullScreenActivity.class);
                startActivity(intentFullScreen);
                break;
            case R.id.image_ctrl_score:
                dvdEvent.sendEventWithKey(85);
                break;
            // The key sent is chosen from the last state reported by the player, not from a local
            // toggle; states other than 2 send the same key as state 1.
            case R.id.image_ctrl_pause:
                if (dvdEvent.state == 1) { //1 MUSIC_STATE_PLAY
                    dvdEvent.sendEventWithKey(21);
                } else if (dvdEvent.state == 2) { //2 MUSIC_STATE_PAUSE
                    dvdEvent.sendEventWithKey(22);
                } else {
                    dvdEvent.sendEventWithKey(21);
                }
                break;
            // Restores the default dial values and sends them to the player at once.
            case R.id.text_ctrl_default:
                resetAudioData();
                sendSetupData();
                break;
            case R.id.image_nav_next:
                dvdEvent.sendEventWithKey(25);
                initTitlePanel();
                break;
            // Toggles between the selected list and the song list without touching fragmentStack.
            case R.id.image_nav_selected:
                if (musicState != MainActivity.FRM_SELECTED) {
                    setFragmentUI(MainActivity.FRM_SELECTED); //Selected List
                } else {
                    setFragmentUI(MainActivity.FRM_SONG);
                }
                break;
            case R.id.image_nav_setup:
                // Opens the drawer that holds the audio dials.
                mDrawer.openDrawer(Gravity.RIGHT);
                break;
            case R.id.image_nav_karaoke: {
                Intent intentRemoter = new Intent();
                intentRemoter.setClass(this, XRemoterActivity.class);
                // The control is handed over through a static setter before the activity starts,
                // so the remote screen can read it in its own setup.
                XRemoterActivity.setControl(control);
                startActivity(intentRemoter);
            } break;
        }
    }

    /**
     * Serialises the setup packet to text and sends it; timeDelay is reset first so the resend
     * timer waits a full interval after this send.
     */
    public static void sendSetupData() {
        timeDelay = 0;
        dvdSetup.updateSendId();
        App.sendString(DVDBase.bytesToText(dvdSetup.toBytes()));
    }

    /**
     * Static synchronized, so it shares the class lock with sendSongCommand; the two never
     * interleave their writes to the shared dvdList packet.
     */
    public static synchronized void sendSongData(int start, int count, byte[] codes) {
        if (MainActivity.dvdList == null) return;
        timeDelay = 0;
        MainActivity.dvdList.setCodes(start, count, codes);
        MainActivity.dvdList.updateIp();
        MainActivity.dvdList.updateSendId();
        App.sendString(DVDBase.bytesToText(MainActivity.dvdList.toBytes()));
    }

    /**
     * Reuses the shared list packet for a command: count is forced to 8 before setCommand fills in
     * the command fields.
     */
    public static synchronized void sendSongCommand(short cmd, short param, int data, boolean isHold) {
        timeDelay = 0;
        dvdList.count = 8;
        dvdList.setCommand(cmd, param, data);
        dvdList.updateIp();
        dvdList.updateSendId();
        App.sendString(DVDBase.bytesToText(dvdList.toBytes()));
        // With isHold false, DVDBase.bufferCmd is emptied after sending, so the 100 ms timer does
        // not resend; with isHold true it is left as it is, to be resent until an "#OK" or a
        // matching ack clears it.
        if (isHold == false) DVDBase.bufferCmd = "";
    }

    @Override
    public void OnValueChange(View view, int value, boolean updateByUser) {
        // The linear editor carries the id of the dial it edits in its tag, so changes from either
        // view reach the same case below.
        int viewId = 0;
        if (view instanceof ValueView) {
            viewId = (int) view.getTag();
        } else if (view instanceof RoundValue) {
            viewId = view.getId();
        }
        // Only changes flagged as user-made are stored and sent; other changes are ignored here.
        if (updateByUser) {
            App.doKeySound();
            switch (viewId) {
                case R.id.round_audio_key: {
                    // The byte casts keep every value intact, because all the dial ranges lie
                    // between -6 and 15.
                    dvdSetup.key = (byte) value;
                    sendSetupData();
                }
                break;
                case R.id.round_audio_melody: {
                    dvdSetup.melody = (byte) value;
                    sendSetupData();
                }
                break;
                case R.id.round_audio_tempo: {
                    dvdSetup.tempo = (byte) value;
                    sendSetupData();
                }
                break;
                case R.id.round_audio_volume: {
                    dvdSetup.volume = (byte) value;
                    sendSetupData();
                }
                break;
            }
        }
    }

    @Override
    public void OnPlaceClick(View view, int value) {
        // Opens the linear editor for a dial only when the reported value is 3, passing the dial's
        // range and current value; other values and other views do nothing.
        switch (view.getId()) {
            case R.id.round_audio_key:
            case R.id.round_audio_melody:
            case R.id.round_audio_tempo:
            case R.id.round_audio_volume:
                if (value == 3) {
                    RoundValue rvValue = (RoundValue) view;
                    switch (view.getId()) {
                        case R.id.round_audio_key:
                            setAudioPlace(view.getId(), 1, getString(R.string.str_music_key), rvValue.getValueMin(), rvValue.getValueMax(), rvValue.getValueCur());
                            break;
                        case R.id.round_audio_melody:
                            setAudioPlace(view.getId(), 1, getString(R.string.str_music_melody), rvValue.getValueMin(), rvValue.getValueMax(), rvValue.getValueCur());
                            break;
                        case R.id.round_audio_tempo:
                            setAudioPlace(view.getId(), 1, getString(R.string.str_music_tempo), rvValue.getValueMin(), rvValue.getValueMax(), rvValue.getValueCur());
                            break;
                        case R.id.round_audio_volume:
                            setAudioPlace(view.getId(), 1, getString(R.string.str_music_audio_key), rvValue.getValueMin(), rvValue.getValueMax(), rvValue.getValueCur());
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Switches the audio panel between the round dials (mode 0) and the linear editor (mode 1). In
     * mode 1 the editor is tagged with the dial id and loaded with its range and value; any other
     * mode only updates the title and the close listener.
     */
    private void setAudioPlace(int viewId, int value, String title, int min, int max, int cur) {
        TextView text_value_title;
        TextView text_value_close;
        View view_audio_circle_root, view_audio_line_root;
        view_audio_circle_root = findViewById(R.id.view_nav_audio_circle_root);
        view_audio_line_root = findViewById(R.id.view_nav_audio_line_root);
        text_value_title = findViewById(R.id.text_value_title);
        if (text_value_title != null) {
            text_value_title.setText(title);
        }
        valueView = findViewById(R.id.value_audio);
        text_value_close = findViewById(R.id.text_value_close);
        if (text_value_close != null) {
            text_value_close.setClickable(true);
            // The close button copies the editor's value back into the dial named by the editor's
            // tag, then calls this method again in mode 0 to show the dials; the listener is
            // replaced on every call.
            text_value_close.setOnClickListener(v -> {
                App.doKeySound();
                switch (v.getId()) {
                    case R.id.text_value_close:
                        RoundValue rvValue = findViewById((Integer) valueView.getTag());
                        if (rvValue != null) {
                            rvValue.setValueCur(valueView.getValueCur());
                        }
                        setAudioPlace(v.getId(), 0, "", 0, 0, 0);
                        break;
                }
            });
        }
        switch (value) {
            case 0: // VALUE_CLOSE
                if(view_audio_circle_root != null) view_audio_circle_root.setVisibility(View.VISIBLE);
                if(view_audio_line_root != null) view_audio_line_root.setVisibility(View.GONE);
                break;
            case 1: //VALUE_SHOW
                if(view_audio_circle_root != null) view_audio_circle_root.setVisibility(View.GONE);
                if(view_audio_line_root != null) view_audio_line_root.setVisibility(View.VISIBLE);
                // Setting the tag before the listener means the first change event can already
                // find its dial in OnValueChange.
                if(valueView != null) {
                    valueView.setTag(viewId);
                    valueView.setOnValueListener(this);
                    valueView.setValueData(min, max, cur);
                }
                break;
        }
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    /**
     * Receive path for all link text. Any line counts as proof the link is alive. Lines starting
     * with "#E:" are dropped and "#OK" clears the pending command. Only "#@:" lines are decoded,
     * and the bytes are tested against each packet type in a fixed order. After the ack test, the
     * first type whose checkMatch succeeds handles the packet and the others are skipped.
     */
    @Override
    public void OnReceiveText(String data) {
        //1. cleanup wi-fi wait count
        mWaitConnectTime = 0;

        //update wi-fi icon
        if (mIsConnected == false) {
            // Only the change from disconnected to connected posts an icon update, so a steady
            // stream of text does not flood the handler.
            mIsConnected = true;
            MainActivity.handler.sendEmptyMessage(MainActivity.MSG_UPDATE_WIFI_SATE);
        }

        //error message
        if (data.startsWith("#E:")) return;

        //cleanup key cache
        if (data.startsWith("#OK")) {
            // An "#OK" reply ends retries of the pending command.
            DVDBase.bufferCmd = "";
            return;
        }

        //only process #@: start data
        if (!data.startsWith("#@:")) return;

        //convert to bytes
        byte[] bytes = DVDBase.textToBytes(data);

        //Acknowledge of the last sent command
        if (dvdAck.checkMatch(bytes)) {
            if (dvdAck.fromBytes(bytes)) {
                // Only the low 16 bits are compared; for example, ack id 0x00012345 matches
                // currentId 0x2345. A non-matching ack is not returned here and falls through to
                // the packet tests below.
                if ((dvdAck.id & 0xFFFF) == (DVDBase.currentId & 0xFFFF)) {
                    DVDBase.bufferCmd = "";
                    return;
                }
            }
        }

        //Display Id
        if (dvdSetup.checkMatch(bytes)) {
            // A setup packet makes its song code the app's current song and refreshes the dials,
            // the titles and the lists.
            if (dvdSetup.fromBytes(bytes)) {
                App.currentMusic  = dvdSetup.code;
                MainActivity.handler.sendEmptyMessage(MainActivity.MSG_UPDATE_ROUND_VALUES);
                MainActivity.handler.sendEmptyMessage(MainActivity.MSG_UPDATE_MUSIC_TITLE);
                MainActivity.handler.sendEmptyMessage(MainActivity.MSG_UPDATE_MUSIC_LIST);
            }
        //List Display
        } else if (dvdList.checkMatch(bytes)) {
            if (dvdList.fromBytes(bytes)) {
                // The received codes are converted into the app's list before the list refresh is
                // posted.
                dvdList.toMusicList();
                MainActivity.handler.sendEmptyMessage(MainActivity.MSG_UPDATE_MUSIC_LIST);
            }
        //Group Display
        } else if (dvdGroup.checkMatch(bytes)) {
            if (dvdGroup.fromBytes(bytes)) {
                //1. receive lyric initialize
                if (dvdGroup.state == DVDPakGroup.STATE_TITLE) {
                    // A title group updates the title displays, renames the lyric player only when
                    // the title differs ignoring case, and checks its lyric count.
                    MainActivity.handler.sendEmptyMessage(MainActivity.MSG_UPDATE_MUSIC_TITLE);
                    if (!FullScreenActivity.dvdLyricPlay.getTitle().equalsIgnoreCase(dvdGroup.title)) {
                        FullScreenActivity.dvdLyricPlay.setTitle(dvdGroup.title);
                    }
                    FullScreenActivity.dvdLyricPlay.checkLyricCount(dvdGroup);
                } else if (dvdGroup.state == DVDPakGroup.STATE_SCORE) {
                    // A score group refreshes the score title and checks the lyric count; any
                    // other group state is treated as a lyric line and appended.
                    MainActivity.handler.sendEmptyMessage(MainActivity.MSG_UPDATE_MUSIC_SCORE);
                    FullScreenActivity.dvdLyricPlay.checkLyricCount(dvdGroup);
                } else {
                    FullScreenActivity.dvdLyricPlay.add(dvdGroup);
                    MainActivity.handler.sendEmptyMessage(MainActivity.MSG_UPDATE_MUSIC_LYRIC);
                }
            }
            //File Processing
        } else if (dvdFile.checkMatch(bytes)) {
            // File packets are ignored unless a transfer was requested, either at startup with no
            // song names or from the update menu item.
            if (!dvdMakeFile.mIsUpdating) return;
            if (dvdFile.fromBytes(bytes)) {
                // If the stored song data already has this size and checksum, the transfer ends at
                // once and the player is told it is done.
                if (App.megaData != null && (App.megaData.getFileSize() == dvdFile.fileSize) && (App.megaData.getChecksum() == dvdFile.fileSum)) {
                    dvdMakeFile.mIsUpdateDone = true;
                    dvdMakeFile.mIsUpdating = false;
                    dvdMakeFile.sendSetMode(DVDMakeFile.D_SEND_MODE_DONE);
                    return;
                }
                // A new file starts when nothing has been received yet or when the checksum
                // changes mid-transfer, which restarts assembly for the new file.
                if ((dvdMakeFile.mFileSize == 0 || dvdMakeFile.mFileChecksum != dvdFile.fileSum)) {
                    dvdMakeFile.mFileChecksum = dvdFile.fileSum;
                    dvdMakeFile.initFile(dvdFile.fileSize, dvdFile.blockSize, dvdFile.fileSum);
                }
                // Blocks are only added while the checksum matches, and each added block posts a
                // progress update for the overlay.
                if (dvdMakeFile.mFileChecksum == dvdFile.fileSum) {
                    dvdMakeFile.addData(dvdFile);
                    MainActivity.handler.sendEmptyMessage(MainActivity.MSG_UPDATE_FILE_RECEIVE);
                }
            }
            //Lyrics processing
        } else if (dvdLyric.checkMatch(bytes)) {
            if (dvdLyric.fromBytes(bytes)) {
                // Lyric files follow the same size and checksum restart rule as song files, but
                // they are accepted without any transfer-requested flag.
                if ((dvdMakeLyric.mFileSize == 0 || dvdMakeLyric.mFileChecksum != dvdLyric.fileSum)) {
                    dvdMakeLyric.initFile(dvdLyric.fileSize, dvdLyric.blockSize, dvdLyric.fileSum);
                }
                if (dvdMakeLyric.mFileChecksum == dvdLyric.fileSum) {
                    dvdMakeLyric.addData(dvdLyric);
                    MainActivity.handler.sendEmptyMessage(MainActivity.MSG_UPDATE_LYRIC_RECEIVE);
                }
            }
            //Show UI State
        } else if (dvdEvent.checkMatch(bytes)) {
            if (dvdEvent.fromBytes(bytes)) {
                // Event packets are acknowledged back to the player before the UI update is
                // posted.
                dvdAck.SendAck(dvdEvent);
                MainActivity.handler.sendEmptyMessage(MainActivity.MSG_UPDATE_MUSIC_EVENT);
            }
        }
    }

    /**
     * Drawer clicks are handled through the list's onItemClick; this listener only reports the
     * item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return true;
    }

    /**
     * Lyric timing is shown only on the full-screen screen, so nothing happens when it is not
     * open.
     */
    public static void setLyricUI() {
        if (FullScreenActivity.getInstance() != null) {
            FullScreenActivity.getInstance().setUIStateByTime();
        }
    }

    /**
     * Maps each field of the event packet onto a control button: 0.3 opacity and disabled for off
     * states, full opacity and enabled otherwise. For every field except state, a value outside
     * the listed cases leaves that button as it was. The buttons must have been bound by
     * initAudioPanel.
     */
    public static void setEventUI(DVDPakEvent dvdEvent) {
        if (getInstance() != null) {
            if (dvdEvent.screen == 0) {
                getInstance().image_ctrl_fullscreen.setEnabled(false);
                getInstance().image_ctrl_fullscreen.setAlpha(0.3f);
            } else if (dvdEvent.screen == 1) {
                getInstance().image_ctrl_fullscreen.setEnabled(true);
                getInstance().image_ctrl_fullscreen.setAlpha(1.0f);
            }

            if (dvdEvent.dance == 0) {
                getInstance().image_ctrl_dance.setEnabled(false);
                getInstance().image_ctrl_dance.setAlpha(0.3f);
            } else if (dvdEvent.dance == 1) {
                getInstance().image_ctrl_dance.setEnabled(true);
                getInstance().image_ctrl_dance.setAlpha(1.0f);
            }

            // Both the on and the hide score settings leave the score button usable.
            if (dvdEvent.score == 0) { //MUSIC_SCORE_OFF = 0,
                getInstance().image_ctrl_score.setEnabled(false);
                getInstance().image_ctrl_score.setAlpha(0.3f);
            } else if (dvdEvent.score == 1) { //MUSIC_SCORE_ON = 1,
                getInstance().image_ctrl_score.setEnabled(true);
                getInstance().image_ctrl_score.setAlpha(1.0f);
            } else if (dvdEvent.score == 2) { //MUSIC_SCORE_HIDE = 2,
                getInstance().image_ctrl_score.setEnabled(true);
                getInstance().image_ctrl_score.setAlpha(1.0f);
            }

            // The off and accompaniment settings show the same vocal icon; the button stays
            // enabled in all three listed cases.
            if (dvdEvent.vocal == 0) { //MUSIC_VOCAL_ON = 0, //Have Vocal
                getInstance().image_ctrl_vocal.setImageResource(R.drawable.i_vocal_on);
                getInstance().image_ctrl_vocal.setEnabled(true);
                getInstance().image_ctrl_vocal.setAlpha(1.0f);
            } else if (dvdEvent.vocal == 1) { //MUSIC_VOCAL_OFF = 1, //No Vocal
                getInstance().image_ctrl_vocal.setImageResource(R.drawable.i_vocal_off);
                getInstance().image_ctrl_vocal.setEnabled(true);
                getInstance().image_ctrl_vocal.setAlpha(1.0f);
            } else if (dvdEvent.vocal == 2) { //MUSIC_VOCAL_ACC = 2, //ACC Voice
                getInstance().image_ctrl_vocal.setImageResource(R.drawable.i_vocal_off);
                getInstance().image_ctrl_vocal.setEnabled(true);
                getInstance().image_ctrl_vocal.setAlpha(1.0f);
            }

            // The auto setting shares the duet icon but is the only listed case that disables the
            // button.
            if (dvdEvent.sex == 0) { //MUSIC_SEX_AUTO = 0, //Auto Switch
                getInstance().image_ctrl_male.setImageResource(R.drawable.i_double);
                getInstance().image_ctrl_male.setEnabled(false);
                getInstance().image_ctrl_male.setAlpha(0.3f);
            } else if (dvdEvent.sex == 1) { //MUSIC_SEX_MALE = 1, //Male Voice
                getInstance().image_ctrl_male.setImageResource(R.drawable.i_male);
                getInstance().image_ctrl_male.setEnabled(true);
                getInstance().image_ctrl_male.setAlpha(1.0f);
            } else if (dvdEvent.sex == 2) { //MUSIC_SEX_FEMALE = 2, //Female Voice
                getInstance().image_ctrl_male.setImageResource(R.drawable.i_female);
                getInstance().image_ctrl_male.setEnabled(true);
                getInstance().image_ctrl_male.setAlpha(1.0f);
            } else if (dvdEvent.sex == 3) { //MUSIC_SEX_DUET = 3, //Duet
                getInstance().image_ctrl_male.setImageResource(R.drawable.i_double);
                getInstance().image_ctrl_male.setEnabled(true);
                getInstance().image_ctrl_male.setAlpha(1.0f);
            }

            // No song playing disables the pause button; every other state keeps it enabled, and
            // the icon is chosen from the state.
            if (dvdEvent.state == 0) { //MUSIC_STATE_NONE = 0,
                getInstance().image_ctrl_pause.setImageResource(R.drawable.i_pause);
                getInstance().image_ctrl_pause.setEnabled(false);
                getInstance().image_ctrl_pause.setAlpha(0.3f);
            } else if (dvdEvent.state == 1) { //MUSIC_STATE_PLAY = 1,
                getInstance().image_ctrl_pause.setImageResource(R.drawable.i_pause);
                getInstance().image_ctrl_pause.setEnabled(true);
                getInstance().image_ctrl_pause.setAlpha(1.0f);
            } else if (dvdEvent.state == 2) { //MUSIC_STATE_PAUSE = 2,
                getInstance().image_ctrl_pause.setImageResource(R.drawable.i_play);
                getInstance().image_ctrl_pause.setEnabled(true);
                getInstance().image_ctrl_pause.setAlpha(1.0f);
            } else { //any other state
                getInstance().image_ctrl_pause.setImageResource(R.drawable.i_play);
                getInstance().image_ctrl_pause.setEnabled(true);
                getInstance().image_ctrl_pause.setAlpha(1.0f);
            }

            // The full-screen screen, when open, gets the same event along with a title refresh.
            if (FullScreenActivity.getInstance() != null) {
                FullScreenActivity.getInstance().updateTitlePanel();
                FullScreenActivity.setEventUI(dvdEvent);
            }
        }
    }
}
