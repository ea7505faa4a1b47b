/*
 * Lists the songs stored as favourites in the local database and lets the user queue, order or
 * unfavourite them. onCreateView builds a FavoriteAdpater, whose updateList loads the favourites
 * through DBManger. getView binds each MegaSong and stores it as the tag of the row, the order
 * button and the heart icon, so each click handler reads its song back from the tag. Tapping a row
 * sends the song command and refreshes MainActivity's title panel. The heart toggles the database
 * entry and then reloads the list, so the list always follows the database.
 */
package com.jalrator.fragment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

public class MusicFavoriteListFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "MusicFavoriteListFragment";
    private final static boolean DEBUG = true; // for debugging
    /**
     * updateList notifies through this field instead of through this, so it must be assigned
     * before the first updateList call.
     */
    private FavoriteAdpater mAdpFavoriteMusic;

    public MusicFavoriteListFragment() {
    }

    public static MusicFavoriteListFragment newInstance() {

        return new MusicFavoriteListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_music_favorite, container, false);

        mAdpFavoriteMusic = new FavoriteAdpater();

        ListView listView = rootView.findViewById(R.id.list_selected);
        listView.setAdapter(mAdpFavoriteMusic);
        listView.setOnItemClickListener(this);

        // Runs after mAdpFavoriteMusic is assigned on the line above. It takes its Context from
        // container, so it needs a non-null container.
        mAdpFavoriteMusic.updateList(container.getContext(), true);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A redraw is requested on every tap, including taps on rows that carry no song.
        mAdpFavoriteMusic.notifyDataSetChanged();

        // getView tags each row with its MegaSong, so this check picks out rows bound by the
        // adapter.
        if (view.getTag() instanceof MegaSong) {
            App.doKeySound();
            //当前项被点击时
            MegaSong megaSong = (MegaSong) view.getTag();

            Toast.makeText(view.getContext(),
                    R.string.string_append_song_success,
                    Toast.LENGTH_SHORT).show();

            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.initTitlePanel();
            }
            // The song is sent by its code. Unlike the hottest list, this path leaves
            // megaSong.selected untouched, so the row's colour does not change.
            MainActivity.sendSongCommand((short) 1, (short) 0, megaSong.code, false);
        }
    }

    /**
     * the support
     */
    public class FavoriteAdpater extends BaseAdapter {

        /**
         * updateList replaces this list wholesale, and getCount and getItem read whichever list is
         * current.
         */
        public ArrayList<MegaSong> arrList;

        public FavoriteAdpater() {
            arrList = new ArrayList<>();
        }

        public void updateList(Context context, boolean bRefresh) {

            // Without megaData the current list is kept, which on the first load means the list
            // stays empty.
            if (App.megaData != null) {
                // Clearing empties the previous list object before the field is pointed at the
                // list returned by the database.
                arrList.clear();
                arrList = new DBManger(context).findFavoriteSong();
                // With bRefresh false the data changes silently, and the caller must notify the
                // list itself.
                if (bRefresh) {
                    mAdpFavoriteMusic.notifyDataSetChanged();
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

            // A convertView may come from another position, so every attribute below is set again
            // on each bind.
            LayoutInflater inflater = LayoutInflater.from(MusicFavoriteListFragment.this.getActivity());

            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.item_songs_favorite, null);
            }

            MegaSong megaSong = getItem(position);

            TextView title = view.findViewById(R.id.text_song_title);
            title.setText(megaSong.name);

            if (megaSong.selected) {
                title.setTextColor(Color.GREEN);
            } else {
                title.setTextColor(Color.WHITE);
            }

            View btnAppend = view.findViewById(R.id.text_item_order);
            btnAppend.setClickable(true);
            // The song rides on the button's tag, and the listener reads it from there when
            // clicked.
            btnAppend.setTag(megaSong);
            btnAppend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.doKeySound();
                    MegaSong song = (MegaSong) v.getTag();

                    MainActivity.addClickCount(parent.getContext(), song.code);

                    // getRootView searches the whole window, so the remaining-count label outside
                    // the list can be found. If it is absent, only the list is redrawn.
                    TextView txtCount = parent.getRootView().findViewById(R.id.text_title_remain);
                    if (txtCount != null) {
                        txtCount.setText("" + App.arrayMusicSelected.size());
                    }
                    notifyDataSetChanged();
                }
            });

            //favorite
            ImageView icon = view.findViewById(R.id.text_item_love);
            icon.setClickable(true);
            icon.setTag(megaSong);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.doKeySound();
                    MegaSong song = (MegaSong) v.getTag();
                    // The in-memory flag is flipped here, but the database lookup below decides on
                    // its own whether to add or remove.
                    song.favorite = !song.favorite;

                    DBManger dbManger = new DBManger(parent.getContext());
                    // A count of 0 means the song is not yet a favourite: it is added and the icon
                    // is filled. Otherwise it is removed and the icon is emptied.
                    if (dbManger.findFavoriteSongByCode(song.code) == 0) {
                        dbManger.addFavoriteSong(song.code);
                        Toast.makeText(parent.getContext(), R.string.string_favorite_success, Toast.LENGTH_SHORT).show();
                        icon.setImageResource(R.drawable.ic_action_w_love_f);
                    } else {
                        dbManger.removeFavoriteSong(song.code);
                        Toast.makeText(parent.getContext(), R.string.string_favorite_cancel, Toast.LENGTH_SHORT).show();
                        icon.setImageResource(R.drawable.ic_action_w_love_e);
                    }
                    // Reloading from the database makes a song that was just unfavourited drop out
                    // of this list right after the tap.
                    updateList(parent.getContext(), true);
                    MainActivity.getInstance().updateFunctionList();
                }
            });

            DBManger dbManger = new DBManger(parent.getContext());
            // The filled heart is shown only when the database has at least one favourite entry
            // for this code.
            if (dbManger.findFavoriteSongByCode(megaSong.code) > 0) {
                icon.setImageResource(R.drawable.ic_action_w_love_f);
            }

            // Selected songs scroll as a marquee without end (a limit of -1). Others are cut with
            // a trailing ellipsis. setSelected(true) is needed in both branches because a marquee
            // only runs on a selected view.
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
            // An idSinger of 0 leaves the singer blank. A lookup that finds no singer, or a singer
            // with no name, also leaves it blank.
            if (megaSong.idSinger != 0) {
                MegaSinger megaSinger = App.megaData.findSinger(megaSong.idSinger);
                if (megaSinger != null && megaSinger.name != null) {
                    singer.setText(megaSinger.name);
                }
            }

            TextView code = view.findViewById(R.id.text_song_code);
            // Codes are zero-padded to five digits, so 42 shows as "00042" while 123456 keeps all
            // six. Locale.ENGLISH keeps the digits ASCII.
            code.setText(String.format(Locale.ENGLISH, "%05d", megaSong.code));

            TextView icon_mtv = view.findViewById(R.id.text_icon_mtv);
            TextView icon_mp3 = view.findViewById(R.id.text_icon_mp3);
            TextView icon_midi = view.findViewById(R.id.text_icon_midi);
            TextView icon_remix = view.findViewById(R.id.text_icon_remix);
            TextView icon_new = view.findViewById(R.id.text_icon_new);

            // All five badges are hidden first so a recycled row keeps none from its last song.
            // The switch below never shows remix or new again.
            icon_mtv.setVisibility(View.GONE);
            icon_mp3.setVisibility(View.GONE);
            icon_midi.setVisibility(View.GONE);
            icon_remix.setVisibility(View.GONE);
            icon_new.setVisibility(View.GONE);


            // MTV shows its own badge, MP3 and CDG share the mp3 badge, and any other type shows
            // midi.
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

            // onItemClick reads this tag to find the song of the tapped row.
            view.setTag(megaSong);
            return view;
        }
    }
}
