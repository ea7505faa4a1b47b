/*
 * Lists the most-played songs from the local database, each with its play count, and lets the user
 * queue or order them. onCreateView creates a HotestAdpater, whose updateList loads the rows
 * through DBManger.findHostestSong. getView binds each MegaSong, tags the row and the order button
 * with it, and asks MainActivity for the song's count. A row tap marks the song selected and sends
 * it. The order button records a click, updates the remaining-count label and plays a fly-out
 * animation on itself.
 */
package com.jalrator.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrator.activity.MainActivity;
import com.jalrator.karaoke.App;
import com.jalrator.karaoke.DBManger;
import com.jalrator.karaoke.R;
import com.jalrator.mega.MegaGlobal;
import com.jalrator.mega.MegaSinger;
import com.jalrator.mega.MegaSong;

import java.util.ArrayList;
import java.util.Locale;

public class MusicHottestListFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "MusicHottestListFragment";
    private final static boolean DEBUG = true; // for debugging
    /**
     * updateList calls notifyDataSetChanged through this field, so it must be assigned before
     * updateList first runs.
     */
    private HotestAdpater mAdpHottestMusic;

    public MusicHottestListFragment() {
    }

    public static MusicHottestListFragment newInstance() {
        return new MusicHottestListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_music_hostest, container, false);

        mAdpHottestMusic = new HotestAdpater();

        ListView listView = rootView.findViewById(R.id.list_selected);
        listView.setAdapter(mAdpHottestMusic);
        listView.setOnItemClickListener(this);

        // Runs after mAdpHottestMusic is assigned above. It needs a non-null container for its
        // Context.
        mAdpHottestMusic.updateList(container.getContext(), true);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The redraw is requested before the song is marked selected below.
        mAdpHottestMusic.notifyDataSetChanged();
        if (view.getTag() instanceof MegaSong) {
            App.doKeySound();
            //当前项被点击时
            MegaSong megaSong = (MegaSong) view.getTag();
            // Setting selected makes getView draw the title in green with a running marquee the
            // next time the row is bound.
            megaSong.selected = true;

            Toast.makeText(view.getContext(),
                    R.string.string_append_song_success,
                    Toast.LENGTH_SHORT).show();

            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.initTitlePanel();
            }
            // The song command carries the song's code. The fixed arguments are passed the same
            // way as in the favourite list.
            MainActivity.sendSongCommand((short) 1, (short) 0, megaSong.code, false);
        } else {
            // Reached when the tapped row carries no MegaSong tag. Nothing is sent.
            if (DEBUG) Log.e(TAG, "类型错误");
        }

    }

    /**
     * the support
     */
    public class HotestAdpater extends BaseAdapter {

        /**
         * updateList swaps in a new list here, and getCount and getItem always read the current
         * one.
         */
        public ArrayList<MegaSong> arrList;

        public HotestAdpater() {
            arrList = new ArrayList<>();
        }

        public void updateList(Context context, boolean bRefresh) {

            // Without megaData the list stays as it was, empty on the first load.
            if (App.megaData != null) {
                arrList.clear();
                // The old list is emptied first, then the field takes the list returned by the
                // database.
                arrList = new DBManger(context).findHostestSong();
                if (bRefresh) {
                    mAdpHottestMusic.notifyDataSetChanged();
                }
            }
        }

        @Override
        public int getCount() {
            return arrList.size();
        }

        @Override
        public MegaSong getItem(int position) {
            return arrList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            // Recycled rows come back with old content, so each attribute is set again on every
            // bind.
            LayoutInflater inflater = LayoutInflater.from(MusicHottestListFragment.this.getActivity());

            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.item_songs_hostest, null);
            }

            final MegaSong megaSong = getItem(position);

            TextView title = view.findViewById(R.id.text_song_title);
            title.setText(megaSong.name);

            if (megaSong.selected) {
                title.setTextColor(Color.GREEN);
            } else {
                title.setTextColor(Color.WHITE);
            }

            View btnAppend = view.findViewById(R.id.text_item_order);
            btnAppend.setClickable(true);
            btnAppend.setTag(megaSong);
            btnAppend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.doKeySound();
                    MegaSong song = (MegaSong) v.getTag();

                    MainActivity.addClickCount(parent.getContext(), song.code);

                    // getRootView reaches beyond the list to the header that shows how many songs
                    // are selected. A missing label is skipped.
                    TextView txtCount = parent.getRootView().findViewById(R.id.text_title_remain);
                    if (txtCount != null) {
                        txtCount.setText("" + App.arrayMusicSelected.size());
                    }
                    notifyDataSetChanged();

                    if (DEBUG) Log.e(TAG, "优先按钮");

                    // The button flies up by 2000 pixels over 1500 ms (negative translationY moves
                    // it up). It then slides from 2000 below back to 0 over 200 ms, because
                    // finishSet is ordered to start after fall ends.
                    AnimatorSet set = new AnimatorSet();

                    ObjectAnimator fall = ObjectAnimator.ofFloat(v, "translationY", 0f, -2000f);
                    fall.setDuration(1500);
                    ObjectAnimator finish = ObjectAnimator.ofFloat(v, "translationY", 2000, 0);
                    finish.setDuration(200);
                    ObjectAnimator bringon = ObjectAnimator.ofFloat(v, "translationY", 2000, 0);
                    bringon.setDuration(50);

                    AnimatorSet finishSet = new AnimatorSet();
                    finishSet.play(finish);

                    set.play(fall).before(finishSet);
                    set.start();
                }
            });

            //count
            TextView count = view.findViewById(R.id.text_item_count);
            // The play count is asked for again on every bind, so it reflects clicks recorded
            // since the last redraw.
            int nCount = MainActivity.getSongCount(parent.getContext(), megaSong.code);
            count.setText(String.valueOf(nCount));

            // A selected title scrolls endlessly (a limit of -1), while others end in an ellipsis.
            // setSelected(true) runs in both branches because a marquee only moves on a selected
            // view.
            if (megaSong.selected) {
                title.setSingleLine(true);
                title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                title.setMarqueeRepeatLimit(-1);
                title.setSelected(true);
            } else {
                title.setSingleLine(true);
                title.setEllipsize(TextUtils.TruncateAt.END);
                title.setMarqueeRepeatLimit(1);
                title.setSelected(true);
            }


            TextView singer = view.findViewById(R.id.text_song_singer);

            singer.setText("");
            // An idSinger of 0 skips the lookup and leaves the singer blank. An unknown singer or
            // one without a name also stays blank.
            if (megaSong.idSinger != 0) {
                MegaSinger megaSinger = App.megaData.findSinger(megaSong.idSinger);
                if (megaSinger != null && megaSinger.name != null) {
                    singer.setText(megaSinger.name);
                }
            }

            TextView code = view.findViewById(R.id.text_song_code);
            // Zero-padded to five digits, for example 7 becomes "00007". Locale.ENGLISH forces
            // ASCII digits.
            code.setText(String.format(Locale.ENGLISH, "%05d", megaSong.code));

            TextView icon_mtv = view.findViewById(R.id.text_icon_mtv);
            TextView icon_mp3 = view.findViewById(R.id.text_icon_mp3);
            TextView icon_midi = view.findViewById(R.id.text_icon_midi);
            TextView icon_remix = view.findViewById(R.id.text_icon_remix);
            TextView icon_new = view.findViewById(R.id.text_icon_new);

            // Every badge is reset first so a reused row drops the previous song's badge. Remix
            // and new are never made visible afterwards.
            icon_mtv.setVisibility(View.GONE);
            icon_mp3.setVisibility(View.GONE);
            icon_midi.setVisibility(View.GONE);
            icon_remix.setVisibility(View.GONE);
            icon_new.setVisibility(View.GONE);


            // MTV gets its own badge, MP3 and CDG share one, and every other type falls to midi.
            switch (megaSong.type) {
                case MegaGlobal.TYPE_MTV:
                    icon_mtv.setVisibility(View.VISIBLE);
                    break;
                case MegaGlobal.TYPE_MP3:
                case MegaGlobal.TYPE_CDG:
                    icon_mp3.setVisibility(View.VISIBLE);
                    break;
                default:
                    icon_midi.setVisibility(View.VISIBLE);
                    break;
            }

            // This tag is what onItemClick checks and casts back to MegaSong.
            view.setTag(megaSong);

            return view;
        }

    }
}
