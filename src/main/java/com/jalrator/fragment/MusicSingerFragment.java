/*
 * Shows a searchable grid of singers and turns a tap into a singer filter on the song list. Each
 * text change copies the search box into a static field, reruns App.megaData's singer search and
 * reloads the grid from its results. A tap reads the singer from the tapped row's tag, then asks
 * MainActivity to set the filter and switch to the song screen.
 */
package com.jalrator.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrator.activity.MainActivity;
import com.jalrator.karaoke.App;
import com.jalrator.karaoke.R;
import com.jalrator.mega.MegaSinger;

import java.util.ArrayList;

public class MusicSingerFragment extends Fragment                              
    implements AdapterView.OnItemClickListener,
               TextView.OnEditorActionListener,
               TextWatcher,
               View.OnClickListener {

    private final static String TAG = "MusicSingerFragment";
    private final static boolean DEBUG = false;
    
    private SingerAdpater   mAdpSinger;
    private GridView        mGridSinger;

    private ImageView       mImageClear;    
    private EditText        mEditSearch;  
    /**
     * Static, so the last search text is shared by every instance; a newly built adapter searches
     * with it before anything is typed.
     */
    private static String   mSearchText="";                            
    
    public static MusicSingerFragment newInstance() {
        return new MusicSingerFragment();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_singer, container, false);
        
        mEditSearch = view.findViewById(R.id.edit_search_text);
        mEditSearch.setOnEditorActionListener(this);
        mEditSearch.addTextChangedListener(this);   
        
        mImageClear = view.findViewById(R.id.image_search_clear);
        mImageClear.setClickable(true);
        mImageClear.setOnClickListener(this);        
        
        mAdpSinger = new SingerAdpater();
        
        mGridSinger = view.findViewById(R.id.grid_singer);
        mGridSinger.setAdapter(mAdpSinger);
        mGridSinger.setOnItemClickListener(this);            
        return view;
    }

    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        App.doKeySound();
        // The singer comes from the tag set in getView, not from getItem(position).
        MegaSinger singer = (MegaSinger) view.getTag();        
        // Outside MainActivity, a tap only plays the key sound.
        if( getActivity() instanceof MainActivity ) {
            MainActivity mainActivity = (MainActivity)getActivity();
            
            // Every filter is cleared, then the singer goes into filter slot 2 as idTag+1, so
            // idTag 0 becomes 1 and stays distinct from 0, the reset value. Only then is the UI
            // switched.
            mainActivity.cleanFilter();
            mainActivity.setSongFilter(MusicListFragment.TYPE_SINGER, singer.idTag+1);
            mainActivity.setFragmentUI(MainActivity.FRM_SONG);  
        }
    }

    public class SingerAdpater extends BaseAdapter {
        public ArrayList<MegaSinger> arrayList = new ArrayList<MegaSinger>();
        public SingerAdpater() {
            updateList(false);
        }
        /**
         * The constructor passes false because nothing displays the adapter yet. With no loaded
         * data the list is left as it was, which is empty for a new adapter.
         */
        public void updateList(boolean refresh) {
            if(App.megaData!=null) {
                App.megaData.doSearchSingerMask("全部歌手", "", mSearchText);
                arrayList.clear();
                // Results are copied into this adapter's own list, so the grid changes only on the
                // next updateList call.
                arrayList.addAll(App.megaData.arrSearchSinger);
                if(refresh)
                    this.notifyDataSetChanged();               
            }
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public MegaSinger getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            MegaSinger item = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_singer, null);
            }

            ImageView image_singer_src = convertView.findViewById(R.id.image_singer_src);
            // sex 1 gets the female icon; 0 and every other value get the male icon.
            if (item.sex == 0) {
                image_singer_src.setImageResource(R.drawable.i_singer_male);
            } else if (item.sex == 1) {
                image_singer_src.setImageResource(R.drawable.i_singer_female);
            } else {
                image_singer_src.setImageResource(R.drawable.i_singer_male);
            }

            TextView text_singer_title = convertView.findViewById(R.id.text_singer_title);
            text_singer_title.setText(item.name);
            TextView text_singer_content = convertView.findViewById(R.id.text_singer_content);
            // Example: a count of 12 shows "12", a tab, then the song label.
            text_singer_content.setText(""+item.count+'\t'+getString(R.string.str_music_song));

            // onItemClick reads this tag back to find the tapped singer.
            convertView.setTag(item);
            return convertView;
        } 
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action unhandled, so the keyboard's default action
        // still runs.
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke reruns the full search and redraws the grid; the box's own text is read,
        // which matches s.
        mSearchText = mEditSearch.getText().toString();
        mAdpSinger.updateList(true);
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
