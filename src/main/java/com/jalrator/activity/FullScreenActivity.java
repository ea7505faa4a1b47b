/*
 * Runs a full-screen playback and lyric screen that keeps the display on while shown. Static state
 * (mThis, dvdLyricPlay, prevMusic, bgv_index) lets static callers such as setEventUI reach the
 * live instance and keeps playback state across instances. A Timer thread posts MSG_UPDATE_BGV to
 * a handler on the main thread. The handler steps the background through the drawable list and
 * refreshes the title panel. Button taps send key codes through MainActivity.dvdEvent, and
 * incoming DVDPakEvent updates come back through setEventUI to change the icons and the shared
 * LyricPlay.
 */
package com.jalrator.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrator.dvd.DVDPakEvent;
import com.jalrator.dvd.LyricPlay;
import com.jalrator.karaoke.App;
import com.jalrator.karaoke.R;
import com.jalrator.mega.MegaSong;
import com.jalrator.view.LyricView;

import java.util.Timer;
import java.util.TimerTask;

public class FullScreenActivity extends Activity implements View.OnClickListener {
    private static final boolean DEBUG=false;
    private static final String TAG="FullScreenActivity";

               public static String         musicTitle;
    /**
     * Set in onCreate and read through getInstance by the handler and by setEventUI, which both do
     * nothing while it is null.
     */
    private static FullScreenActivity       mThis;
               /**
                * Static, so one LyricPlay is shared by every instance; each onCreate points its
                * listener at that instance's LyricView.
                */
               public static LyricPlay      dvdLyricPlay=new LyricPlay();
               /**
                * Last App.currentMusic seen by updateTitlePanel, starting at -1; a change clears
                * the lyric player.
                */
               public static int            prevMusic=-1;
    private static final int                MSG_UPDATE_BGV=10000;
    /**
     * Each instance has its own timer, which posts to its own handler and ends in onDestroy.
     */
    private        Timer                    m_time_bgv;         // 定时更新状态定时器
    private            View                 viewRoot;
              /**
               * Static, so the background position carries over to the next instance; it is
               * incremented before use, so from 0 the first background shown is index 1 (bgv2).
               */
              private static int            bgv_index=0;
    private static final int[]  array_bgv_resource = {  R.drawable.bgv1,
                                                        R.drawable.bgv2,
                                                        R.drawable.bgv3,
                                                        R.drawable.bgv4,
                                                        R.drawable.bgv5,
                                                        R.drawable.bgv6,
                                                        R.drawable.bgv7,
                                                        R.drawable.bgv8,
                                                        R.drawable.bgv9,
                                                        R.drawable.bgv10,
                                                        R.drawable.bgv11,
                                                        R.drawable.bgv12,
                                                        R.drawable.bgv13,
                                                        R.drawable.bgv14,
                                                        R.drawable.bgv15,
                                                        R.drawable.bgv16,
                                                        R.drawable.bgv17,
                                                        R.drawable.bgv18,
                                                        R.drawable.bgv19,
    };

    public static FullScreenActivity getInstance(){return mThis;}

    private LyricView lyricView;
    private ImageView imageWifi;
    private ImageView imageSelected;
    private ImageView imagePlayPause;
    private ImageView imageVocal;
    private ImageView imageNext;

    /**
     * Built while the activity is being created, so it handles messages on the main thread; the
     * timer thread only posts here and never touches views itself.
     */
    private final Handler handlerBgv=new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==MSG_UPDATE_BGV){
                // Wraps at the array length, e.g. 18 becomes 19, then 19 % 19 = 0, back to bgv1.
                bgv_index++;
                bgv_index%=array_bgv_resource.length;
                if(FullScreenActivity.getInstance()!=null) {
                    // Looks the root view up through the current instance rather than this one, so
                    // the change lands on whichever activity mThis points to.
                    viewRoot = FullScreenActivity.getInstance().findViewById(R.id.view_root);
                    if (viewRoot != null) {
                        viewRoot.setBackgroundResource(array_bgv_resource[bgv_index % array_bgv_resource.length]);
                    }
                    FullScreenActivity.getInstance().updateTitlePanel();
                }
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Inside the version check, so keep-screen-on is only set on Android 4.4 and later.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setContentView(R.layout.activity_full_screen);

        mThis=this;

        ImageView iv=findViewById(R.id.image_nav_return);
        if(iv!=null){
            iv.setClickable(true);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        imageWifi=findViewById(R.id.image_nav_wifi);
        if(imageWifi!=null){
            imageWifi.setClickable(true);
            imageWifi.setOnClickListener(FullScreenActivity.this);
        }

        imageSelected=findViewById(R.id.image_nav_selected);
        if(imageSelected !=null){
            imageSelected.setClickable(true);
            imageSelected.setOnClickListener(FullScreenActivity.this);
        }

        imagePlayPause=findViewById(R.id.image_music_play_pause);
        if(imagePlayPause !=null){
            imagePlayPause.setClickable(true);
            imagePlayPause.setOnClickListener(FullScreenActivity.this);
        }

        imageVocal=findViewById(R.id.image_music_vocal);
        if(imageVocal !=null){
            imageVocal.setClickable(true);
            imageVocal.setOnClickListener(FullScreenActivity.this);
        }

        imageNext=findViewById(R.id.image_music_next);
        if(imageNext !=null){
            imageNext.setClickable(true);
            imageNext.setOnClickListener(FullScreenActivity.this);
        }

        ImageView image_music_bgv=findViewById(R.id.image_music_bgv);
        if(image_music_bgv!=null){
            image_music_bgv.setClickable(true);
            image_music_bgv.setOnClickListener(FullScreenActivity.this);
        }

        TextView text_music_title=findViewById(R.id.text_music_title);
        TextView text_music_singer=findViewById(R.id.text_music_singer);
        lyricView = findViewById(R.id.lyricView);
        viewRoot=findViewById(R.id.view_root);

        // The first tick comes after 500 ms, then one every 15000 ms; each tick only posts a
        // message, and only while viewRoot was found.
        m_time_bgv = new Timer();
        m_time_bgv.schedule(new TimerTask() {
            @Override
            public void run() {
                if(viewRoot!=null){
                    handlerBgv.sendEmptyMessage(MSG_UPDATE_BGV);
                }
            }
        }, 500, 15000);

        // Hooks this instance's LyricView to the shared player before it starts playing.
        dvdLyricPlay.setOnLyricListener(lyricView);

        dvdLyricPlay.toPlay();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Stops further ticks; a message already posted can still reach the handler, which works
        // through getInstance.
        m_time_bgv.cancel();
    }

    protected void onStart(){
        super.onStart();
        // Changes the background and refreshes the title as soon as the screen becomes visible,
        // without waiting for the first timer tick.
        handlerBgv.sendEmptyMessage(MSG_UPDATE_BGV);
    }

    /**
     * Shows the wifi icon fully opaque when enabled and dimmed to 30% opacity otherwise.
     */
    public void updateWifi(final boolean enable){
        if(imageWifi!=null){
            if(enable){
                imageWifi.setAlpha(1f);
            }else{
                imageWifi.setAlpha(0.3f);
            }
        }
    }

    /**
     * Only asks the LyricView to redraw; the lyric data itself comes from the shared player.
     */
    public void setUIStateByTime() {
        if(lyricView!=null){
            lyricView.invalidate();
        }
    }

    public void clearLyric(){
        lyricView.clearLyrics();
    }

    /**
     * Splits on '@' and needs at least two parts, so text without '@' changes nothing; e.g.
     * "Song/Artist@x" gives the nav title "Song Artist" and the music title "Song" and "Artist" on
     * two lines.
     */
    public void updateTitleWithText(final String title){
        if(title!=null){
            String[] s_array=title.split("@");
            if(s_array.length>1){
                String str=s_array[0];
                TextView textTitle=findViewById(R.id.text_nav_title);
                if(textTitle!=null){
                    if(str!=null){
                        String str1=str.replace('/',' ');
                        // The nav title is written only when its text differs.
                        if(!textTitle.getText().equals(str1)){
                            textTitle.setText(str1);
                        }
                    }else{
                        textTitle.setText(this.getString(R.string.str_msg_select_song));
                    }
                }
                TextView text_music_title=findViewById(R.id.text_music_title);
                if(text_music_title!=null){
                    text_music_title.setText(s_array[0].replace('/','\n'));
                }
            }
        }
    }

    /**
     * Sets the remaining count to the size of App.arrayMusicSelected. Sets the nav title from the
     * current song, and leaves it unchanged when there is no current song. Clears the lyric player
     * whenever App.currentMusic has moved since the last call.
     */
    public void updateTitlePanel(){
        TextView textRemain=findViewById(R.id.text_title_remain);
        if(textRemain!=null){
            textRemain.setText(""+App.arrayMusicSelected.size());
        }

        TextView textTitle=findViewById(R.id.text_nav_title);

        if(textTitle!=null){
            MegaSong megaSong=App.selectedGetCurMusic();
            if(megaSong!=null) {
                String str = megaSong.name;
                if (str != null) {
                    textTitle.setText(str.replace('/',' '));
                } else {
                    textTitle.setText(this.getString(R.string.str_msg_select_song));
                }
            }
        }

        if(prevMusic!=App.currentMusic){
            prevMusic=App.currentMusic;
            dvdLyricPlay.clear();
        }
    }

    /**
     * Changes views, so it must be called on the main thread. Vocal 0 shows the off icon, 1 and 2
     * show the on icon, and any other value leaves the vocal setting alone. State 1 shows play, 2
     * shows pause, and any other value stores state 0 with the stop icon. The play/pause button is
     * left enabled and opaque in every case.
     */
    public static void setEventUI(final DVDPakEvent dvdPakEvent){
            if(getInstance()!=null){
            switch(dvdPakEvent.vocal){
                case 0:
                    dvdLyricPlay.setVocal(0);
                    getInstance().imageVocal.setImageResource(R.drawable.ic_action_vocal_off);
                    break;
                case 1:
                    dvdLyricPlay.setVocal(1);
                    getInstance().imageVocal.setImageResource(R.drawable.ic_action_vocal_on);
                    break;
                case 2:
                    dvdLyricPlay.setVocal(2);
                    getInstance().imageVocal.setImageResource(R.drawable.ic_action_vocal_on);
                    break;
            }

            switch(dvdPakEvent.state){
                case 1:
                    dvdLyricPlay.setState(1);
                    getInstance().imagePlayPause.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                    getInstance().imagePlayPause.setEnabled(true);
                    getInstance().imagePlayPause.setAlpha(1f);
                    break;
                case 2:
                    dvdLyricPlay.setState(2);
                    getInstance().imagePlayPause.setImageResource(R.drawable.ic_pause_black_24dp);
                    getInstance().imagePlayPause.setEnabled(true);
                    getInstance().imagePlayPause.setAlpha(1f);
                    break;
                default:
                    dvdLyricPlay.setState(0);
                    getInstance().imagePlayPause.setImageResource(R.drawable.ic_stop_black_24dp);
                    getInstance().imagePlayPause.setEnabled(true);
                    getInstance().imagePlayPause.setAlpha(1f);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Every tap plays the key sound first; wifi and selected taps have no branch below, so
        // that is all they do.
        App.doKeySound();

        switch(view.getId()){
            case R.id.image_music_play_pause:
                // Sends 22 when the device state is 0x02 and 21 otherwise.
                if(MainActivity.dvdEvent.state!=0x02){
                    MainActivity.dvdEvent.sendEventWithKey(21);
                }else{
                    MainActivity.dvdEvent.sendEventWithKey(22);
                }
                break;
            case R.id.image_ctrl_vocal:
            case R.id.image_music_vocal:
                // Chosen from the player's current vocal value: 0 sends 59, 1 or 2 sends 58, and
                // any other value sends nothing.
                switch(dvdLyricPlay.getVocal()){
                    case 0:
                        MainActivity.dvdEvent.sendEventWithKey(59);
                        break;
                    case 1:
                        MainActivity.dvdEvent.sendEventWithKey(58);
                        break;
                    case 2:
                        MainActivity.dvdEvent.sendEventWithKey(58);
                        break;
                }
                break;
            case R.id.image_music_next:
                MainActivity.dvdEvent.sendEventWithKey(25);
                break;
            case R.id.image_music_bgv:
                // Steps to the next background at once and refreshes the title panel, as a timer
                // tick would.
                handlerBgv.sendEmptyMessage(MSG_UPDATE_BGV);
                break;
        }
    }
}
