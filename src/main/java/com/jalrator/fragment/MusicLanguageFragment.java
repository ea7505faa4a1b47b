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
import com.jalrator.mega.MegaLanguage;

import java.util.ArrayList;

/**
 * Lists the song languages from App.megaData. Tapping one sets the song filters and switches the
 * main screen.
 */
public class MusicLanguageFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView listView;

    private LanguageAdpater adpater;

    public MusicLanguageFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment MusicLanguageFragment.
     */
    public static MusicLanguageFragment newInstance() {

        return new MusicLanguageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The highlighted row. It starts at 0, so the first language is green before any click.
     */
    private int mCurPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_music_language, container, false);

        adpater = new LanguageAdpater();


        listView = rootView.findViewById(R.id.list_language);
        listView.setAdapter(adpater);

        listView.setOnItemClickListener(this);

        return rootView;
    }

    /**
     * 点击切合分类
     * @param parent the AdapterView where the click happened.
     * @param view the view within the AdapterView that was clicked (this
     *            will be a view provided by the adapter)
     * @param position the position of the view in the adapter.
     * @param id the row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        App.doKeySound();

        mCurPosition = position;
        adpater.notifyDataSetChanged();

        // Rows are tagged with their language in getView.
        MegaLanguage language = (MegaLanguage) view.getTag();

        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            // Every filter is reset before filter 1 is set. Filter 1 gets idTag plus one, so idTag
            // 0 becomes 1.
            activity.cleanFilter();
            activity.setSongFilter(MusicListFragment.TYPE_LANGUAGE, language.idTag + 1);
            activity.setFragmentUI(MainActivity.FRM_SONG);
        }

    }

    public class LanguageAdpater extends BaseAdapter {

        public ArrayList<MegaLanguage> arrList;

        /**
         * Copies the language list once, at construction. App.megaData must already be loaded, and
         * later changes are not picked up.
         */
        public LanguageAdpater() {
            arrList = new ArrayList<>();
            arrList.clear();
            arrList.addAll(App.megaData.arrSongLanguage);
        }

        @Override
        public int getCount() {
            return arrList.size();
        }

        @Override
        public MegaLanguage getItem(int position) {
            return arrList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(MusicLanguageFragment.this.getActivity());

            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.item_language, null);
            }

            MegaLanguage language = getItem(position);

            TextView title = view.findViewById(R.id.text_language_title);

            title.setText(language.name);

            TextView count = view.findViewById(R.id.text_language_count);
            // Shows the song count for this language, followed by a tab-spaced label.
            count.setText(language.count + " \t " +getString(R.string.str_music_song));

            // Only the row at mCurPosition is green. Every recycled row is recoloured here.
            if(mCurPosition == position){
                title.setTextColor(Color.GREEN);
            }else{
                title.setTextColor(Color.WHITE);
            }


            TextView state = view.findViewById(R.id.text_language_state);
            state.setText("...");

            view.setTag(language);
            return view;
        }
    }
}
