/*
 * Shows a karaoke song list that can be filtered by format tab, language, search text and other
 * ids, and lets the user order songs or mark favorites. The filter values live in static fields,
 * so they are shared by every instance and outlive a recreated view. Each filter change ends in
 * MusicAdapater.updateList, which runs a search on App.megaData, copies arrSearchList into the
 * adapter and, when asked, posts MSG_UPDATE_SONG; the handler then refreshes the list and posts
 * MSG_UPDATE_TITLE to show the count. onCreateView must run before setTypeButtonAll, setFilter or
 * updateList, because they use the adapters and views it creates.
 */
package com.jalrator.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrator.activity.MainActivity;
import com.jalrator.karaoke.App;
import com.jalrator.karaoke.R;
import com.jalrator.mega.MegaGlobal;
import com.jalrator.mega.MegaLanguage;
import com.jalrator.mega.MegaSinger;
import com.jalrator.mega.MegaSong;

import java.util.ArrayList;
import java.util.Locale;

public class MusicListFragment extends Fragment implements AdapterView.OnItemClickListener,
		View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {
	private static final String TAG = "MusicListFragment";
	private static final boolean DEBUG = true;
	/**
	 * These TYPE_ values only choose which field setFilter writes; the format tabs use their own
	 * numbers 0 to 3 in mMusicTypeId.
	 */
	public static final int TYPE_STYLE = 0;			//曲风
	public static final int TYPE_LANGUAGE = 1;		//语言
	public static final int TYPE_SINGER = 2;		//歌手
	public static final int TYPE_WORD = 3;
	public static final int TYPE_TEXT = 4;			//搜索文字
	public static final int TYPE_FIRST = 5;		//首字母搜索
	/**
	 * Handled by the handler below; MSG_UPDATE_SONG and MSG_UPDATE_ALL each post MSG_UPDATE_TITLE
	 * after refreshing the list.
	 */
	private static final int MSG_UPDATE_LANG = 1000;
	private static final int MSG_UPDATE_SINGER = 1001;
	private static final int MSG_UPDATE_SONG = 1002;
	private static final int MSG_UPDATE_ALL = 1003;
	private static final int MSG_UPDATE_TITLE = 1004;
	/**
	 * Language menu items get ids VIEW_ID_SET_MIN + index, and onClick treats any id from 20000 to
	 * 21000 as a menu item, so index 0 (id 20000) is the "all" entry.
	 */
	private static final int VIEW_ID_SET_MIN = 20000;
	private static final int VIEW_ID_SET_MAX = 21000;
	private View rootView;
	private TextView text_music_all, text_music_mid, text_music_mp3, text_music_mtv;
	private ListView listMusic;
	private MusicAdapater adpMusic;
	private LanguageAdapater adpLanguage;
	private EditText mEditSearch;
	private ImageView mImageClear;
	private static int mMusicTypeId;
	/**
	 * The language id is kept as idTag + 1, so 0 matches the "all" entry whose idTag is -1.
	 */
	private static int mMusicLanguageId, mMusicStyleId, mMusicSingerId,
			mMusicWordId;
	private static int mCurPosition = 0;
	/**
	 * Used by the search only while mFirstText is empty.
	 */
	private static String mSearchText = "";
	private static String mFirstText = "";

	/**
	 * Only the format tab is reset to 0 ("all"); language, style, singer and text filters keep
	 * their static values.
	 */
	public static MusicListFragment newInstance() {
		MusicListFragment fragment = new MusicListFragment();
		mMusicTypeId = TYPE_STYLE;
		return fragment;
	}

	public MusicListFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The MusicAdapater constructor already runs one search with isTip false, because the tab
		// views it would recolor are not found yet at this point.
		rootView = inflater
				.inflate(R.layout.fragment_music_list, container, false);
		adpMusic = new MusicAdapater();
		adpLanguage = new LanguageAdapater();
		listMusic = rootView.findViewById(R.id.list_music);
		if (listMusic != null) {
			listMusic.setAdapter(adpMusic);
			listMusic.setOnItemClickListener(this);
		}

		mEditSearch = rootView.findViewById(R.id.edit_search_text);
		if (mEditSearch != null) {
			mEditSearch.setOnEditorActionListener(this);
			mEditSearch.addTextChangedListener(this);
		}

		mImageClear = rootView.findViewById(R.id.image_search_clear);
		if(mImageClear != null){
			mImageClear.setClickable(true);
			mImageClear.setOnClickListener(this);
		}
		
		text_music_all = rootView.findViewById(R.id.text_music_all);
		text_music_mid = rootView.findViewById(R.id.text_music_midi);
		text_music_mp3 = rootView.findViewById(R.id.text_music_mp3);
		text_music_mtv = rootView.findViewById(R.id.text_music_mtv);
		text_music_all.setClickable(true);
		text_music_mid.setClickable(true);
		text_music_mp3.setClickable(true);
		text_music_mtv.setClickable(true);
		// Highlights the tab from the static id, so a tab picked earlier stays marked when the
		// view is rebuilt.
		setTypeState(mMusicTypeId);
		
		// Tabs 0 to 3 (all, midi, mp3, mtv) set the type id that the search receives and that
		// setTypeState uses to pick the green tab.
		text_music_all.setOnClickListener((v) -> {
			App.doKeySound();
			mMusicTypeId = 0;
			adpMusic.updateList(true);
			setTypeState(mMusicTypeId);
		});
		text_music_mid.setOnClickListener((v) -> {
			App.doKeySound();
			mMusicTypeId = 1;
			adpMusic.updateList(true);
			setTypeState(mMusicTypeId);
		});
		text_music_mp3.setOnClickListener((v) -> {
			App.doKeySound();
			mMusicTypeId = 2;
			adpMusic.updateList(true);
			setTypeState(mMusicTypeId);
		});
		text_music_mtv.setOnClickListener((v) -> {
			App.doKeySound();
			mMusicTypeId = 3;
			adpMusic.updateList(true);
			setTypeState(mMusicTypeId);
		});
		
		ImageView image_drawer_left = rootView.findViewById(R.id.image_drawer_left);
		image_drawer_left.setClickable(true);
		image_drawer_left.setOnClickListener((v) -> {
			App.doKeySound();
			((MainActivity) getActivity()).doDrawer(1);
		});
		ImageView image_drawer_right = rootView.findViewById(R.id.image_drawer_right);
		image_drawer_right.setClickable(true);
		image_drawer_right.setOnClickListener((v) -> {
			App.doKeySound();
			((MainActivity) getActivity()).doDrawer(2);
		});

		// The language adapter is refreshed before reloadLangMenu because the menu is built from
		// its list; updateList(true) posts the message that also updates the title count.
		adpMusic.updateList(true);
		adpLanguage.updateList();
		reloadLangMenu(rootView);
		return rootView;
	}
	
	public void setTypeButtonAll(){
		mMusicTypeId = 0;
		adpMusic.updateList(true);
		setTypeState(mMusicTypeId);
	}
	
	/**
	 * Every tab is reset to white first, so an id outside 0 to 3 leaves no tab green.
	 */
	private void setTypeState(int id){
		text_music_all.setTextColor(Color.WHITE);
		text_music_mid.setTextColor(Color.WHITE);
		text_music_mtv.setTextColor(Color.WHITE);
		text_music_mp3.setTextColor(Color.WHITE);
		switch(id){
		case 0:
			text_music_all.setTextColor(Color.GREEN);
			break;
		case 1:
			text_music_mid.setTextColor(Color.GREEN);
			break;
		case 2:
			text_music_mp3.setTextColor(Color.GREEN);
			break;
		case 3:
			text_music_mtv.setTextColor(Color.GREEN);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		if (DEBUG)
			Log.d(TAG, "onItemClick(" + position + ")");
		switch (adapterView.getId()) {
		case R.id.list_music:
			// The position is stored and the list redrawn before the connection check, so a tap is
			// recorded even when nothing is sent.
			mCurPosition = position;
			adpMusic.notifyDataSetChanged();
			Log.d(TAG, "选择歌曲:" + mCurPosition);
			if(!MainActivity.getInstance().isConnected()){
				Log.e(TAG, "未连接设备!");
				Toast.makeText(view.getContext(), R.string.string_no_connect_device, Toast.LENGTH_SHORT).show();
				return;
			}
			// getView tags each row with its MegaSong, so the tag is the song of the tapped row.
			if(view.getTag() instanceof MegaSong){
				synchronized(this){
					App.doKeySound();
					MegaSong song = (MegaSong) view.getTag();
					Toast.makeText(view.getContext(), getString(R.string.string_append_song)+song.code, Toast.LENGTH_SHORT).show();
					// Command 1 appends the song to the queue; the order button in getView sends
					// command 2 to put it first.
					MainActivity.sendSongCommand((short) 1, (short) 0, song.code, false);//点歌
					MainActivity activity = (MainActivity) getActivity();
					if(activity != null){
						activity.initTitlePanel();
						activity.updateFunctionList();
					}
				}
			}else{
				Log.e(TAG, "类型错误!");
			}			
			break;
		}
	}

	@Override
	public void onClick(View view) {
		App.doKeySound();
		// setText("") also fires onTextChanged, which empties mFirstText and searches once, so
		// clearing runs the search twice.
		if(view.getId() == R.id.image_search_clear){
			mEditSearch.setText("");
			mSearchText = "";
			adpMusic.updateList(true);
		}
		
		// Example: a tap on id 20003 gives x = 3, so the language at index 3 is chosen and its
		// idTag + 1 is stored; id 20000 instead clears the language, style, singer and search text
		// and asks MainActivity to show FRM_SONG.
		if(view.getId()>=VIEW_ID_SET_MIN && view.getId() <= VIEW_ID_SET_MAX){
			int x = view.getId()-VIEW_ID_SET_MIN;
			App.doKeySound();
			if (view.getId() == VIEW_ID_SET_MIN) {
				mMusicLanguageId = 0;
				mMusicStyleId = 0;
				mMusicSingerId = 0;
				mSearchText = "";
				MainActivity.getInstance().setFragmentUI(MainActivity.FRM_SONG);
			} else {
				mMusicLanguageId = adpLanguage.getItem(x).idTag + 1;
			}
			// The menu is rebuilt so the new choice is drawn in green.
			reloadLangMenu(rootView);
			adpMusic.updateList(true);
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
	    int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each keystroke copies the whole field into mFirstText and searches again; any non-empty
		// text sends the search down the doSearchMoreByNoInclude path.
		mFirstText = mEditSearch.getText().toString();	
		adpMusic.updateList(true);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false leaves the editor action to the default handling.
		return false;
	}

	/**
	 * obj goes through String.valueOf before parseInt, so an Integer or a numeric string both
	 * work; a non-numeric value throws NumberFormatException before the list refresh. An unknown
	 * TYPE is only logged, but the list is still refreshed.
	 */
	public void setFilter(int TYPE, Object obj) {
		switch (TYPE) {
		case TYPE_STYLE:
			mMusicStyleId = Integer.parseInt(String.valueOf(obj));
			break;
		case TYPE_LANGUAGE:
			mMusicLanguageId = Integer.parseInt(String.valueOf(obj));
			break;
		case TYPE_SINGER:
			mMusicSingerId = Integer.parseInt(String.valueOf(obj));
			break;
		case TYPE_WORD:
			mMusicWordId = Integer.parseInt(String.valueOf(obj));
			break;
		case TYPE_TEXT:
			mSearchText = String.valueOf(obj);
			break;
		case TYPE_FIRST:
			mFirstText = String.valueOf(obj);
			break;
		default:
			Log.e(TAG, "setFilter(" + obj + ")");
			break;
		}
		adpMusic.updateList(true);
	}

	/**
	 * Gives 0 until onCreateView has created the adapter.
	 */
	public int getMusicCount() {
		if (adpMusic != null)
			return adpMusic.getCount();
		else
			return 0;
	}

	/**
	 * Goes through the handler, so the adapter notify and title update run on the looper of the
	 * thread that built this fragment.
	 */
	public void updateList() {
		handler.sendEmptyMessage(MSG_UPDATE_SONG);
	}

	public class MusicAdapater extends BaseAdapter {
		public ArrayList<MegaSong> arrList = new ArrayList<MegaSong>();

		public MusicAdapater() {
			updateList(false);
		}

		/**
		 * With isTip false nothing is posted and the tabs are left alone; the results are read
		 * back from App.megaData.arrSearchList after the search call fills it.
		 */
		public void updateList(boolean isTip) {
			if (App.megaData == null) {
				Log.e(TAG, "No Data!");
				return;
			}
			Log.e(TAG, ">>Search Begin:" + mSearchText);
			if(mFirstText.length()>0){
				App.megaData.doSearchMoreByNoInclude(mMusicLanguageId, mMusicStyleId,
						mMusicSingerId, 0, mMusicTypeId, 1, null, mFirstText);
			}
			else{
				App.megaData.doSearchMoreByFirst(mMusicLanguageId, mMusicStyleId,
						mMusicSingerId, 0, mMusicTypeId, 1, null, mSearchText);
			}	
			Log.e(TAG, ">>Search Done:" + mSearchText);
			arrList.clear();
			if (App.megaData != null) {
				arrList.addAll(App.megaData.arrSearchList);
			}
			if(isTip){
				handler.sendEmptyMessage(MSG_UPDATE_SONG);
				setTypeState(mMusicTypeId);
			}
		}

		/**
		 * Compares the song code with each entry of App.arrayMusicSelected in turn; a null song,
		 * an empty list or any exception gives false.
		 */
		public synchronized boolean isSelected(MegaSong song) {
			try {
				if (song == null)
					return false;
				if (App.arrayMusicSelected.size() == 0)
					return false;
				for (int i = 0; i < App.arrayMusicSelected.size(); i++) {
					if (song.code == App.arrayMusicSelected.get(i)) {
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		/**
		 * True only when the selection list is not empty, dvdSetup.code is non-zero and equals the
		 * song's code.
		 */
		public synchronized boolean isPlayingSong(MegaSong song) {
			try {
				if (song == null)
					return false;
				if (App.arrayMusicSelected.size() == 0)
					return false;
				if (MainActivity.dvdSetup.code == 0)
					return false;
				if (song.code == MainActivity.dvdSetup.code) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		public int getCount() {
			return arrList.size();
		}

		@Override
		public MegaSong getItem(int id) {
			// Throws IndexOutOfBoundsException for a position outside the current results.
			return arrList.get(id);
		}

		@Override
		public long getItemId(int id) {
			// Every row reports id 0, so row ids cannot tell songs apart.
			return 0;
		}

		@Override
		public View getView(int id, View view, final android.view.ViewGroup parent) {
			// A recycled row is reused, so every field below is set again for each bind, whatever
			// the row showed before.
			LayoutInflater inflater = LayoutInflater
					.from(getActivity());
			if (view == null) {
				view = inflater.inflate(R.layout.item_songs, null);
			}

			final MegaSong song = getItem(id);
			TextView textName = view
					.findViewById(R.id.text_song_title);
			if (textName != null) {
				textName.setText(song.name);
				if (song != null) {
					// The playing color (yellow) wins over the selected color (green); any other
					// song is white.
					if (isPlayingSong(song))
						textName.setTextColor(Color.YELLOW); //表示正在播放
					else if (isSelected(song))
						textName.setTextColor(Color.GREEN);
					else
						textName.setTextColor(Color.WHITE);
				} else {
					textName.setTextColor(Color.WHITE);
				}
			}

			// The song is kept in the button's tag, so the listener reads the row's current song
			// even after the row is recycled.
			View addOrder = view.findViewById(R.id.text_item_order);
			if (addOrder != null) {
				addOrder.setClickable(true);
				addOrder.setTag(song);
				addOrder.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						App.doKeySound();
						MegaSong song = (MegaSong) v.getTag();
						// After counting the click and sending command 2, the remaining-songs text
						// in the window is set to the size of App.arrayMusicSelected.
						MainActivity.addClickCount(parent.getContext(), song.code);
						MainActivity.sendSongCommand((short) 2, (short) 0, song.code, false);//优先
						TextView textCount = parent.getRootView().findViewById(R.id.text_title_remain);
						if(textCount != null)
							textCount.setText(""+App.arrayMusicSelected.size());
						notifyDataSetChanged();
						Log.e(TAG, "优先");						
						MainActivity activity = (MainActivity) getActivity();
						if(activity != null){
							activity.initTitlePanel();
							activity.updateFunctionList();
						}
					}

				});
			}
			
			
			// The favorite flag is read from the database on each bind; any count above 0 counts
			// as a favorite.
			song.favorite = MainActivity.getInstance().mDbManger.findFavoriteSongByCode(song.code)>0?true:false;
			ImageView textLover = view
					.findViewById(R.id.text_item_love);
			
			if (textLover != null) {
				if (song.favorite) {
					textLover.setImageResource(R.drawable.ic_action_w_love_f);
				} else {
					textLover.setImageResource(R.drawable.ic_action_w_love_e);
				}
				textLover.setClickable(true);
				textLover.setTag(song);	

				textLover.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						App.doKeySound();
						MegaSong song = (MegaSong) v.getTag();
						// Flips the flag, then adds or removes the code in the database and swaps
						// the heart icon to match.
						song.favorite = !song.favorite;
						if (song.favorite) {
							MainActivity.getInstance().mDbManger.addFavoriteSong(song.code);
							textLover
									.setImageResource(R.drawable.ic_action_w_love_f);
							Toast.makeText(parent.getContext(),
									R.string.string_favorite_success,
									Toast.LENGTH_SHORT).show();
						} else {
							MainActivity.getInstance().mDbManger.removeFavoriteSong(song.code);
							textLover
									.setImageResource(R.drawable.ic_action_w_love_e);
							Toast.makeText(parent.getContext(),
									R.string.string_favorite_cancel,
									Toast.LENGTH_SHORT).show();
						}
						
						Log.e(TAG, "收藏");
						MainActivity activity = (MainActivity) getActivity();
						if(activity != null){
							activity.initTitlePanel();
							activity.updateFunctionList();
						}
					}
				});
			}

			// Selected rows scroll their title without end (-1); other rows cut it with an
			// ellipsis. setSelected(true) is what lets the marquee run.
			if( textName != null){
				if( isSelected(song) ){
					textName.setSingleLine(true);
					textName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					textName.setMarqueeRepeatLimit(-1);
					textName.setSelected(true);
				}
				else{
					textName.setSingleLine(true);
					textName.setEllipsize(TextUtils.TruncateAt.END);
					textName.setMarqueeRepeatLimit(1);
					textName.setSelected(true);
				}
			}
			//歌手
			TextView textSinger = view.findViewById(R.id.text_song_singer);
			// Cleared first because the row may be recycled; the singer is looked up only when
			// idSinger is non-zero, and a missing singer or name leaves it empty.
			textSinger.setText("");
			if(song.idSinger != 0){
				MegaSinger singer = App.megaData.findSinger(song.idSinger);
				if(singer!=null){
					if (singer.name != null) {
						textSinger.setText(singer.name);
					}
				}
			}
			//代码
			((TextView) view.findViewById(R.id.text_song_code)).setText(String.format(Locale.ENGLISH, "%05d", song.code));
			showMusicType(view, song);
			
			// onItemClick reads this tag to find the tapped song.
			view.setTag(song);

			return view;
		}
	}
	
	/**
	 * All six icons are hidden first, then one format icon is shown: CDG shares the mp3 icon, LRC
	 * shows none, and MID or any unknown type shows midi. The name tags are matched on the
	 * uppercased name, so "Song (hot)" shows the HOT icon.
	 */
	public void showMusicType(View view, MegaSong song) {
		TextView mtv = view.findViewById(R.id.text_icon_mtv);
		TextView mp3 = view.findViewById(R.id.text_icon_mp3);
		TextView midi = view.findViewById(R.id.text_icon_midi);
		TextView remix = view.findViewById(R.id.text_icon_remix);
		TextView news = view.findViewById(R.id.text_icon_new);
		TextView hot = view.findViewById(R.id.text_icon_hot);

		mtv.setVisibility(View.GONE);
		mp3.setVisibility(View.GONE);
		midi.setVisibility(View.GONE);
		remix.setVisibility(View.GONE);
		news.setVisibility(View.GONE);
		hot.setVisibility(View.GONE);

    	switch (song.type) {
    	case MegaGlobal.TYPE_MTV:
    		mtv.setVisibility(View.VISIBLE);
    		break;
    	case MegaGlobal.TYPE_CDG:
    	case MegaGlobal.TYPE_MP3:    		
    		mp3.setVisibility(View.VISIBLE);
    		break;
    	case MegaGlobal.TYPE_LRC:
    		break;
    	case MegaGlobal.TYPE_MID:
    	default:
    		midi.setVisibility(View.VISIBLE);
    		break;    	
    	}
    	String name = song.name.toUpperCase();
    	if (name.contains("(REMIX)"))
    		remix.setVisibility(View.VISIBLE);
    	if (name.contains("(NEW)"))
    		news.setVisibility(View.VISIBLE);
    	if (name.contains("(HOT)"))
    		hot.setVisibility(View.VISIBLE);
    }
	
	/**
	 * Rebuilds the horizontal language strip from adpLanguage: one TextView per language with id
	 * VIEW_ID_SET_MIN + index and this fragment as click listener, plus a 1 pixel separator
	 * between items but not after the last one.
	 */
	public void reloadLangMenu(View parent) {
		if (parent == null) {
			return;
		}
		LinearLayout hlist_root = parent
				.findViewById(R.id.hlist_root);
		if (hlist_root == null) {
			return;
		}

		hlist_root.removeAllViews();
		ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ViewGroup.MarginLayoutParams vlineLayoutParams = new ViewGroup.MarginLayoutParams(
				-2 * (int) getResources().getDimension(R.dimen.dim_default_sz), ViewGroup.MarginLayoutParams.MATCH_PARENT);
		vlineLayoutParams.setMargins(25, 5, 25, 5);

		vlineLayoutParams = new ViewGroup.MarginLayoutParams(1, ViewGroup.MarginLayoutParams.MATCH_PARENT);
		vlineLayoutParams.setMargins(25, 5, 25, 5);
		for (int i = 0; i < adpLanguage.getCount(); i++) {
			MegaLanguage lang = adpLanguage.getItem(i);
			TextView textInfo = new TextView(getActivity());
			textInfo.setLayoutParams(itemLayoutParams);
			textInfo.setPadding(25, 5, 25, 5);
			textInfo.setId(VIEW_ID_SET_MIN + i);
			textInfo.setText(adpLanguage.getItem(i).getTypeName(getActivity()));
			textInfo.setOnClickListener(this);
			textInfo.setBackgroundResource(R.drawable.sel_space_line_button_bg);

			// Same idTag + 1 rule as onClick, so the "all" entry (idTag -1) is green while the
			// language id is 0; the others are yellow.
			if (lang.idTag + 1 == mMusicLanguageId)
				textInfo.setTextColor(0xFF00EE00);
			else
				textInfo.setTextColor(0xFFEEEE00);

			LinearLayout vLine = new LinearLayout(getActivity());
			vLine.setLayoutParams(vlineLayoutParams);
			vLine.setBackgroundColor(0xFFCCCCCC);

			hlist_root.addView(textInfo);
			if (i < adpLanguage.getCount() - 1)
				hlist_root.addView(vLine);
		}		
	}
		
	/**
	 * Index 0 always holds a synthetic "all" entry with idTag -1, followed by
	 * App.megaData.arrSongLanguage; reloadLangMenu and onClick both index into this list.
	 */
	public class LanguageAdapater extends BaseAdapter {
		public ArrayList<MegaLanguage> languages = new ArrayList<MegaLanguage>();

		public LanguageAdapater() {
			updateList();
		}

		public void updateList() {
			if (App.megaData != null) {
				// The list is cleared only when data exists, so with no data the previous entries
				// are kept.
				languages.clear();
				
				MegaLanguage lang = new MegaLanguage();
				lang.name = MusicListFragment.this.getString(R.string.str_music_all);
				lang.idTag = -1;
				lang.count = 0;
				languages.add(lang);
				
				languages.addAll(App.megaData.arrSongLanguage);
			} else {
				Log.e(TAG, "No Languages!");
			}

		}

		@Override
		public int getCount() {
			return languages.size();
		}

		@Override
		public MegaLanguage getItem(int id) {
			return languages.get(id);
		}

		@Override
		public long getItemId(int id) {
			return 0;
		}

		@Override
		public View getView(int id, View view,
				android.view.ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater
					.from(getActivity());
			if (view == null) {
				view = inflater
						.inflate(R.layout.item_grid_language, null);
			}

			MegaLanguage lang = getItem(id);
			TextView textName = view.findViewById(R.id.text_name);
			if (textName != null) {
				textName.setText(lang.name);
				// Green marks the language whose idTag + 1 equals the current language id.
				if (mMusicLanguageId == (lang.idTag + 1)) {
					textName.setTextColor(Color.GREEN);
				} else {
					textName.setTextColor(Color.WHITE);
				}
			}

			view.setTag(lang);

			return view;
		}
	}

	/**
	 * MSG_UPDATE_TITLE is posted as its own message, so the title is set after the list refresh
	 * has run.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_LANG:
				reloadLangMenu(rootView);
				break;
			case MSG_UPDATE_SONG:
				adpMusic.notifyDataSetChanged();
				handler.sendEmptyMessage(MSG_UPDATE_TITLE);
				break;
			case MSG_UPDATE_ALL:
				reloadLangMenu(rootView);
				adpMusic.notifyDataSetChanged();
				handler.sendEmptyMessage(MSG_UPDATE_TITLE);
				break;
			case MSG_UPDATE_TITLE: //更新标题
				// The title is only changed while this fragment is visible, with the song count
				// appended in parentheses.
				if(isVisible()){
					MainActivity.getInstance().setMainTitle(getString(R.string.str_setup_list_songs)+"("+getMusicCount()+")");
				}
				break;
			}
		}
	};
}
