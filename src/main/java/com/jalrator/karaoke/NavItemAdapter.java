/*
 * Builds and draws the rows of a navigation list. update() rebuilds a flat list of XSetupItem
 * rows, with group headers placed between entry rows that each carry a NAV_ITEM_* id, and
 * getView() turns a row into an inflated, filled view. The counts beside entries are read from
 * App.megaData, App.arrayMusicSelected and MainActivity helpers at the moment update() runs. The
 * constructor calls update() once, and update() itself does not call notifyDataSetChanged, so a
 * list showing this adapter redraws new counts only when that is called.
 */
package com.jalrator.karaoke;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrator.activity.MainActivity;
import com.jalrator.control.XSetupItem;
import com.jalrator.control.iBoxControl;

import java.util.ArrayList;

public class NavItemAdapter extends BaseAdapter {

	private static final String TAG = "NavItemAdapter";
	private static final boolean DEBUG = true;
	
	/**
	 * Ids carried by the entry rows, from 1 to 14. Header rows are built through a constructor
	 * that takes no such id, and an id is unrelated to a row's list position.
	 */
	public static final int NAV_ITEM_CONNECT 	= 1;
	public static final int NAV_ITEM_SETUP 		= 2;
	public static final int NAV_ITEM_REMOTER	= 3;
	public static final int NAV_ITEM_AUDIO 		= 4;
	public static final int NAV_ITEM_SONG		= 5;
	public static final int NAV_ITEM_SINGER		= 6;
	public static final int NAV_ITEM_STYLE		= 7;
	public static final int NAV_ITEM_LANGUAGE	= 8;
	public static final int NAV_ITEM_SELECTED   = 9;
	public static final int NAV_ITEM_FAVORITE   = 10;
	public static final int NAV_ITEM_HOTTEST    = 11;
	public static final int NAV_ITEM_REMIX      = 12;
	public static final int NAV_ITEM_ABOUT      = 13;
	public static final int NAV_ITEM_UPDATE     = 14;	

	/**
	 * Final and created in the constructor before update() first runs, so it is never null once
	 * the adapter exists; update() refills it in place.
	 */
	private final ArrayList<XSetupItem> listItem;
	private final Context mContext;

	public NavItemAdapter(Context context, iBoxControl device) {

		mContext = context;
		listItem = new ArrayList<XSetupItem>();
        // Runs last because it reads both mContext and listItem, which must already be set.
        update(device);
	}

	public void update(iBoxControl device) {

        // A null device is allowed and gives an empty name on the remote-control row.
        String strDeviceName = (null == device) ? "" : device.mName;
        // If App.megaData is null the method returns before clearing, so the previous rows stay.
        // On the first call from the constructor this leaves the list empty and getCount() returns
        // 0.
        if (null == listItem || null == App.megaData) {
            Log.e(TAG, "mListItem is (null)");
            return;
        }
        
        int itemGrayColor = Color.rgb(251, 189, 189);

        // Clearing first means a repeat call replaces all rows instead of appending a second copy.
        listItem.clear();
		// Rows are appended in display order, 19 in all, with headers at positions 0, 3, 6, 11 and
		// 16. Positions therefore differ from NAV_ITEM ids; for example, position 7 holds
		// NAV_ITEM_SONG (5).
		listItem.add(new XSetupItem(mContext.getString(R.string.str_setup_list_network), 
		                0, itemGrayColor));
		listItem.add(new XSetupItem(NAV_ITEM_CONNECT, R.drawable.i_connect_speaker, 
				        mContext.getString(R.string.str_setup_list_connect), 
				        ""+MainActivity.getWifiSsidName()));
		listItem.add(new XSetupItem(NAV_ITEM_SETUP, R.drawable.i_wifi, 
		                mContext.getString(R.string.str_setup_list_setup)));

		listItem.add(new XSetupItem(mContext.getString(R.string.str_setup_list_control), 
                0, itemGrayColor));
		listItem.add(new XSetupItem(NAV_ITEM_REMOTER, R.drawable.i_remoter, 
				         mContext.getString(R.string.str_setup_list_remoter), 
				         "" + strDeviceName));
		listItem.add(new XSetupItem(NAV_ITEM_AUDIO, R.drawable.i_audio_setup, 
				        mContext.getString(R.string.str_setup_list_audio_setup)));

        listItem.add(new XSetupItem(mContext.getString(R.string.str_setup_list_karaoke), 
                0, itemGrayColor));
		// Each count is read once here and turned into text by concatenation with "", so a count
		// of 42 becomes "42"; it changes on screen only after update() runs again.
		listItem.add(new XSetupItem(NAV_ITEM_SONG, R.drawable.i_song, 
                        mContext.getString(R.string.str_setup_list_songs), 
                        "" + App.megaData.getSongNameCount()));
		listItem.add(new XSetupItem(NAV_ITEM_SINGER, R.drawable.i_artist, 
                        mContext.getString(R.string.str_setup_list_singer), 
                        "" + App.megaData.getSingerCount()));
		listItem.add(new XSetupItem(NAV_ITEM_STYLE, R.drawable.i_genre, 
                        mContext.getString(R.string.str_setup_list_style), 
                        "" + App.megaData.getStyleCount()));
		listItem.add(new XSetupItem(NAV_ITEM_LANGUAGE, R.drawable.i_language, 
                        mContext.getString(R.string.str_setup_list_language), 
                        "" + App.megaData.getLanguageCount()));
	
        listItem.add(new XSetupItem(mContext.getString(R.string.str_setup_list_news), 
                0, itemGrayColor));                        
        listItem.add(new XSetupItem(NAV_ITEM_SELECTED, R.drawable.i_selected, 
                        mContext.getString(R.string.str_setup_list_selected), 
                        "" + App.arrayMusicSelected.size()));
		listItem.add(new XSetupItem(NAV_ITEM_FAVORITE, R.drawable.i_star, 
                        mContext.getString(R.string.str_setup_list_favorite), 
                        "" + MainActivity.getFavoriteSum(mContext)));
		listItem.add(new XSetupItem(NAV_ITEM_HOTTEST, R.drawable.i_star, 
                        mContext.getString(R.string.str_setup_list_hotest), 
                        "" + MainActivity.getHottestSum(mContext)));
		listItem.add(new XSetupItem(NAV_ITEM_REMIX, R.drawable.i_song, 
                        mContext.getString(R.string.str_setup_list_remix), 
                        "" + MainActivity.getRemixSum(mContext)));
		listItem.add(new XSetupItem(mContext.getString(R.string.str_setup_list_other), 
                0, itemGrayColor));
		listItem.add(new XSetupItem(NAV_ITEM_ABOUT, R.drawable.i_infomation, 
                        mContext.getString(R.string.str_setup_list_about)));
        listItem.add(new XSetupItem(NAV_ITEM_UPDATE, R.drawable.i_update, 
		                mContext.getString(R.string.str_setup_list_update)));
	}

	public int getCount() {

		if (null == listItem) {
			return 0;
		}
		return listItem.size();
	}

	/**
	 * Delegates to ArrayList.get, so a position outside 0 to getCount() - 1 throws
	 * IndexOutOfBoundsException.
	 */
	public XSetupItem getItem(int position) {

		if (null == listItem) {
			return null;
		}
		return listItem.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	/**
	 * Headers and normal rows use different layouts, so convertView is reused only when the item
	 * tagged on it has the same type as this row. Otherwise the method inflates the matching
	 * layout, then fills it according to the type.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflter = LayoutInflater.from(mContext);
		XSetupItem setupItem = getItem(position);

		int textColor = Color.WHITE;
		if (null != mContext) {
            textColor = mContext.getResources().getColor(R.color.color_main_text_color);
		}
		
		boolean bRefrash = false;
		if (null != convertView) {
		    // Every view this method returns carries its XSetupItem as tag, which lets a recycled
		    // view report the type its layout was built for.
		    XSetupItem tag = (XSetupItem)convertView.getTag();
		    if (setupItem.type != tag.type) {
		        bRefrash = true;
		    }
		}

        // Refrash the view if type changed
	    if (null == convertView || bRefrash) {
	        // type 7 is a group header
	        if (setupItem.type == XSetupItem.SETUP_TYPE_GROUP) {
	            convertView = inflter.inflate(R.layout.item_nav_group, null);
	        } else {
	            convertView = inflter.inflate(R.layout.item_nav_normal, null);
	        }
	    }
	    
	    // Set on every call, including on reuse, so the next recycling check compares against the
	    // item now shown.
	    convertView.setTag(setupItem);
		 
		switch (setupItem.type) {
		case XSetupItem.SETUP_TYPE_STATIC: {

			ImageView imageItem = convertView.findViewById(R.id.image_item_photo);
			// An icon of 0 means no drawable resource, so the image is hidden instead of set.
			if (0 != setupItem.icon) {
				imageItem.setImageResource(setupItem.icon);
			} else {
				imageItem.setVisibility(View.GONE);
			}
			TextView textItem = convertView.findViewById(R.id.text_item_title);
			if (null != textItem) {
				textItem.setText(setupItem.title);
				// Disabled rows show the title in gray and the value in dark gray; enabled rows
				// use the resource text color.
				if (setupItem.enable) {
					textItem.setTextColor(textColor);
				} else {
					textItem.setTextColor(Color.GRAY);
				}
			}
			textItem = convertView.findViewById(R.id.text_item_content);
			if (null != textItem) {
				// A null value hides the value text view entirely rather than showing empty text.
				if(null != setupItem.textValue) {
					textItem.setText(setupItem.textValue);
					textItem.setVisibility(View.VISIBLE);
				} else {
					textItem.setVisibility(View.GONE);
				}
				if (setupItem.enable) {
					textItem.setTextColor(textColor);
				} else {
					textItem.setTextColor(Color.DKGRAY);
				}
			}
		} break;
		case XSetupItem.SETUP_TYPE_GROUP: {
			TextView textTitle = convertView.findViewById(R.id.text_item_group);
			if (null != textTitle) {
				textTitle.setText(setupItem.title);
				textTitle.setTextColor(Color.GRAY);
				textTitle.setBackgroundColor(setupItem.titleColor);
			}
			// A clickable header consumes taps itself, so the list's item-click listener does not
			// fire for header rows.
			convertView.setClickable(true);
		} break;
		default: {
		    // An unknown type is only logged, and the view is returned with its tag set but its
		    // contents left as inflated or recycled.
		    Log.e(TAG, "Unknown Item[" + position + "]:" + setupItem.title);
		} break;
		}
		return convertView;
	}
}
