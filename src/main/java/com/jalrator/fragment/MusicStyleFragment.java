/*
 * Lists the song styles from App.megaData and turns a tap into a style filter on the song list.
 * The adapter copies the styles once, when the view is built. mCurPosition marks the tapped row,
 * which is drawn green while the others stay white. A tap updates that mark and redraws the list,
 * then asks MainActivity to set the filter and switch to the song screen.
 */
package com.jalrator.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrator.activity.MainActivity;
import com.jalrator.karaoke.App;
import com.jalrator.karaoke.R;
import com.jalrator.mega.MegaStyle;

import java.util.ArrayList;

public class MusicStyleFragment extends Fragment                               
    implements AdapterView.OnItemClickListener {

    private StyleAdpater        adpater;
    private ListView            listView;
    /**
     * Starts at 0, so the first row is green before any tap. Each fragment starts from 0, since
     * newInstance always builds a new one.
     */
    private int                 mCurPosition = 0;
     
    public static MusicStyleFragment newInstance() {
        return new MusicStyleFragment();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_music_style, container, false);
        adpater = new StyleAdpater();

        listView =view.findViewById(R.id.list_style);              
        listView.setAdapter(adpater);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        App.doKeySound();
        // Set before notifyDataSetChanged so the redraw moves the highlight to the tapped row.
        mCurPosition = position;
        adpater.notifyDataSetChanged();

        // The style comes from the row tag set in getView.
        MegaStyle style = (MegaStyle) view.getTag();
        // Outside MainActivity, a tap only moves the highlight.
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();

            // Clears every filter, then sets the style in slot 0 as idTag+1, so idTag 0 becomes 1
            // and is not mistaken for a reset.
            mainActivity.cleanFilter();// reset
            mainActivity.setSongFilter(MusicListFragment.TYPE_STYLE, style.idTag+1);
            mainActivity.setFragmentUI(MainActivity.FRM_SONG);
        }
    }

    public class StyleAdpater extends BaseAdapter {
        public ArrayList<MegaStyle> arrList = new ArrayList<MegaStyle>();
        public StyleAdpater() {
            arrList.clear();
            // App.megaData is dereferenced directly, so it must be loaded before the view is
            // created. Later changes to arrSongStyle do not show until the view is rebuilt.
            arrList.addAll(App.megaData.arrSongStyle);
        }

        @Override
        public int getCount() {
            return arrList.size();
        }

        @Override
        public MegaStyle getItem(int index) {
            return arrList.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_style, null);
            }
            MegaStyle item = getItem(position);

            TextView text_style_title = convertView.findViewById(R.id.text_style_title);
            text_style_title.setText(item.name);
            
            TextView text_style_count = convertView.findViewById(R.id.text_style_count);
            // Example: a count of 12 shows "12", a tab, then the song label.
            text_style_count.setText(""+item.count+'\t'+getString(R.string.str_music_song));            

            // The highlight is matched by position, so if the list changes, it stays on the same
            // index rather than the same style.
            if (mCurPosition == position) {
                text_style_title.setTextColor(Color.GREEN);
            } else {
                text_style_title.setTextColor(Color.WHITE);
            }

            TextView text_style_state = convertView.findViewById(R.id.text_style_state);
            // Every row gets the same fixed "..." state text.
            text_style_state.setText("...");

            // onItemClick reads this tag back to find the tapped style.
            convertView.setTag(item);
            return convertView;
        }
    }
}
