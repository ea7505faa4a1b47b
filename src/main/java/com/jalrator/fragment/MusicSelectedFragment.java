/*
 * Shows the queue of selected songs kept in App and lets the user send move-up, move-down and
 * remove commands for each entry. The adapter holds no copy of the queue: count and rows are read
 * from App.arrayMusicSelected and App.selectedGetMusic on every call, so a refresh needs only
 * notifyDataSetChanged. Refreshes go through a Handler: MSG_UPDATE_SONG redraws the list and
 * queues MSG_UPDATE_TITLE, which writes the queue length into MainActivity's title while the
 * fragment is visible. The row buttons do not touch the list themselves; they pass the row index
 * and song code to MainActivity.sendSongCommand, and the view shows any change only on a later
 * refresh.
 */
package com.jalrator.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrator.activity.MainActivity;
import com.jalrator.karaoke.App;
import com.jalrator.karaoke.R;
import com.jalrator.mega.MegaGlobal;
import com.jalrator.mega.MegaSinger;
import com.jalrator.mega.MegaSong;

import java.util.ArrayList;
import java.util.Locale;

public class MusicSelectedFragment extends Fragment                             
    implements AdapterView.OnItemClickListener {

    private final static String TAG = "MusicSelectedFragment";
    private final static boolean DEBUG = true;

    private SelectedAdpater  mAdpMusic;
    private ListView     mlistMusic;
    
    private static final int MSG_UPDATE_SONG = 1000;
    private static final int MSG_UPDATE_TITLE = 1001;  
    
    public static MusicSelectedFragment newInstance() {
        return new MusicSelectedFragment();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment;
     * messages are handled there one at a time, after the sending code returns.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_UPDATE_SONG:
                 mAdpMusic.notifyDataSetChanged();
                 // The title update follows each redraw so the count it shows matches getCount.
                 handler.sendEmptyMessage(MSG_UPDATE_TITLE);               
                 break;
            case MSG_UPDATE_TITLE:
                // While hidden, the fragment leaves the title alone so it does not overwrite
                // another screen's title. Example: 3 queued songs give the selected-list string
                // followed by "(3)".
                if( isVisible() ) {
                    String title = getString(R.string.str_setup_list_selected)+"("+mAdpMusic.getCount()+")";
                    MainActivity.getInstance().setMainTitle(title);
                } 
                break;
            }
        }
    };
  
    /**
     * Only queues a message, so the redraw and title update happen later on the handler's thread,
     * not inside this call.
     */
    public void updateList() {
        handler.sendEmptyMessage(MSG_UPDATE_SONG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        View view=inflater.inflate(R.layout.fragment_music_selected, container, false);

        // The adapter constructor already posts MSG_UPDATE_SONG before mAdpMusic is assigned.
        // Because the message is queued, not handled inline, the handler finds the adapter
        // assigned when it runs on this same thread.
        mAdpMusic = new SelectedAdpater();
       
        mlistMusic =view.findViewById(R.id.list_selected);
        mlistMusic.setAdapter(mAdpMusic);
        mlistMusic.setOnItemClickListener(this);   
        // Queues a second refresh; each one redraws the list and then updates the title.
        mAdpMusic.updateList(true);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public class SelectedAdpater extends BaseAdapter {
        public ArrayList<MegaSong> arrList = new ArrayList<MegaSong>();
        
        public SelectedAdpater() {
            updateList(false);
        }
        
        /**
         * Both values of refresh do the same thing here: queue MSG_UPDATE_SONG.
         */
        public void updateList(boolean refresh) {
            handler.sendEmptyMessage(MSG_UPDATE_SONG);                        
        }
        
        @Override
        public int getCount() {
            // Counts straight from App's shared list, so changes made elsewhere show up on the
            // next redraw.
            return App.arrayMusicSelected.size();
        }

        @Override
        public MegaSong getItem(int position) {
            return App.selectedGetMusic(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_selected, null);
            }
            MegaSong song = getItem(position);
            // When the lookup gives null, the view is returned unchanged and keeps whatever a
            // recycled row last showed.
            if (song != null) {

                TextView text_item_index = convertView.findViewById(R.id.text_item_index);
                if(text_item_index!=null) {
                    // The shown index is 1-based: position 0 displays "1".
                    text_item_index.setText(""+(position + 1));
                }

                TextView text_song_title = convertView.findViewById(R.id.text_song_title);
                if(text_song_title!=null) {
                    text_song_title.setText(song.name);      
                }
                
                TextView text_song_singer = convertView.findViewById(R.id.text_song_singer);      
                // An idSinger of 0 skips the singer lookup and leaves the singer text empty.
                text_song_singer.setText("");
                if(song.idSinger!=0) {
                    MegaSinger singer = App.megaData.findSinger(song.idSinger);
                    if(singer!=null&&singer.name!=null) {
                        text_song_singer.setText(singer.name);
                    }                           
                }
                
                TextView text_song_code = convertView.findViewById(R.id.text_song_code);
                // Zero-padded to five digits with the English locale so the digits stay ASCII;
                // code 123 shows "00123", and a longer code prints in full.
                text_song_code.setText(String.format(Locale.ENGLISH, "%05d", song.code));

                TextView text_icon_mtv = convertView.findViewById(R.id.text_icon_mtv);
                TextView text_icon_mp3 = convertView.findViewById(R.id.text_icon_mp3);
                TextView text_icon_midi = convertView.findViewById(R.id.text_icon_midi);
                TextView text_icon_remix = convertView.findViewById(R.id.text_icon_remix);
                TextView text_icon_new = convertView.findViewById(R.id.text_icon_new);

                // All icons are hidden first because a recycled row may still show a previous
                // song's icon; the switch then makes exactly one visible.
                text_icon_mtv.setVisibility(View.GONE);
                text_icon_mp3.setVisibility(View.GONE);
                text_icon_midi.setVisibility(View.GONE);
                text_icon_remix.setVisibility(View.GONE);
                text_icon_new.setVisibility(View.GONE);

                // 显示文件类型
                switch (song.type) {
                case MegaGlobal.TYPE_MID:
                    text_icon_midi.setVisibility(View.VISIBLE);
                    break;
                case MegaGlobal.TYPE_MP3:
                    text_icon_mp3.setVisibility(View.VISIBLE);
                    break;
                case MegaGlobal.TYPE_MTV:
                    text_icon_mtv.setVisibility(View.VISIBLE);
                    break;
                // CDG songs reuse the MP3 icon, and any type not listed falls back to the MIDI
                // icon.
                case MegaGlobal.TYPE_CDG:
                    text_icon_mp3.setVisibility(View.VISIBLE);
                    break;
                default:
                    text_icon_midi.setVisibility(View.VISIBLE);
                    break;
                }
                
                // The row is tagged with the song it currently shows.
                convertView.setTag(song);
                
                ImageView text_item_up = convertView.findViewById(R.id.text_item_up);
                ImageView text_item_dn = convertView.findViewById(R.id.text_item_dn);
                ImageView text_item_remove = convertView.findViewById(R.id.text_item_remove);

                text_item_up.setClickable(true);
                text_item_dn.setClickable(true);
                text_item_remove.setClickable(true);

                // Each button carries its position as a tag that is read back at click time, and
                // the listener is replaced on every getView, so a recycled row acts on its current
                // position. The song is looked up again at click time, so the command uses
                // whatever sits at that index then.
                text_item_up.setTag(Integer.valueOf(position));
                text_item_up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 获取数据
                        int index = (Integer) v.getTag();
                        MegaSong song = getItem(index);
                        if (song != null) {
                            if(DEBUG) Log.d(TAG, "text_item_up.onclick()");
                            App.doKeySound();
                            // Command 5 with the index narrowed to short; a position above 32767
                            // would wrap to a negative value.
                            MainActivity.sendSongCommand((short)5, 
                                                  (short)index, 
                                                  song.code, 
                                                  false);
                        }
                    }
                });

                text_item_dn.setTag(Integer.valueOf(position));
                text_item_dn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 获取数据
                        int index = (Integer) v.getTag();
                        MegaSong song = getItem(index);
                        if (song != null) {
                            if(DEBUG) Log.d(TAG, "text_item_dn.onclick()");
                            App.doKeySound();
                            // Same lookup and checks as the up button, but sends command 6.
                            MainActivity.sendSongCommand((short)6, 
                                                         (short)index, 
                                                         song.code, 
                                                         false);
                        }
                    }
                });

                text_item_remove.setTag(Integer.valueOf(position));
                text_item_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 获取数据
                        int index = (Integer) v.getTag();
                        MegaSong song = getItem(index);
                        if (song != null) {
                            if(DEBUG) Log.d(TAG, "text_item_del.onclick()");
                            App.doKeySound();                            
                            // Sends command 7; nothing is removed from the list here, so the row
                            // stays until a later refresh.
                            MainActivity.sendSongCommand((short)7, 
                                                  (short)index, 
                                                  song.code, 
                                                  false);  
                        }
                    }
                });
            }
            return convertView;
        }

    }
}
