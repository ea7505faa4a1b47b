/*
 * Describes one row of a settings list as a plain mutable holder with public fields. Each
 * constructor picks the row kind by setting type, and fills only the value and listener fields
 * that kind uses. Fields a constructor does not set keep Java defaults: null, 0 or false. The
 * Group factory builds a header row from the static constructor and then retypes it.
 */
package com.jalrator.control;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class XSetupItem {
	private static final String TAG = "XSetupItem";
	private static final boolean DEBUG = true;
	/**
	 * The type tags range from 0 to 7; SETUP_TYPE_UNKNOWN is never assigned by any constructor
	 * here.
	 */
	public static final int SETUP_TYPE_UNKNOWN = 0;
	public static final int SETUP_TYPE_STATIC = 1;
	public static final int SETUP_TYPE_COMMAND = 2;
	public static final int SETUP_TYPE_EDITOR = 3;
	public static final int SETUP_TYPE_SEEKBAR = 4;
	public static final int SETUP_TYPE_SWITCH = 5;
	public static final int SETUP_TYPE_LISTER = 6;
	public static final int SETUP_TYPE_GROUP = 7;
	
	/**
	 * Stays STATIC for every constructor that does not overwrite it, which covers the static and
	 * static-with-text ones.
	 */
	public int type = SETUP_TYPE_STATIC;
	
	public int id;
	public String title;
	public String textValue;
	public boolean enable;
	public boolean boolValue;
	public int intValue;
	/**
	 * Holds the seekbar maximum for SEEKBAR rows and the number of choices for LISTER rows; other
	 * kinds leave it 0.
	 */
	public int intMax;
	public int icon;
	public int titleColor;
	
	public View.OnClickListener onClickListener;
	public TextView.OnEditorActionListener onEditorActionListener;
	public SeekBar.OnSeekBarChangeListener onSeekBarChangeListener;
	public CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
	public AdapterView.OnItemSelectedListener onItemSelectedListener;
	public ArrayList<String> listValues;
	
	//=====Static Item=====
	public XSetupItem(int id, int icon, String title) {
		this.id = id;
		this.title = title;
		this.enable = true;
		this.textValue = null;
		this.intValue = 0;
		this.intMax = 0;
		this.icon = icon;
		this.listValues = null;
		this.onItemSelectedListener = null;
	}
	// for faking disabled item (clickable=false)
	public XSetupItem(int id, int icon, String title, boolean clickable) {
		this.id = id;
		this.title = title;
		// Passing false keeps the row a normal STATIC item but marks it as not enabled.
		this.enable = clickable;
		this.textValue = null;
		this.intValue = 0;
		this.intMax = 0;
		this.icon = icon;
		this.listValues = null;
		this.onItemSelectedListener = null;
	}
	// for group title bar
	public XSetupItem(String title, int resid) {
		// Every group row gets id 0, so id cannot tell groups apart.
		type = SETUP_TYPE_GROUP;
		id = 0;
		this.icon = resid;
		this.title = title;
		this.enable = true;
	}
	public XSetupItem(String title, int resid, int color) {
		type = SETUP_TYPE_GROUP;
		id = 0;
		this.icon = resid;
		this.title = title;
		// Only this group constructor sets titleColor; the others leave it 0.
		this.titleColor = color;
		this.enable = true;
	}
	
	//=====Static Item with text=====
	public XSetupItem(int id, int icon, String title, String str) {
		this.id = id;
		this.title = title;
		this.icon = icon;
		this.textValue = str;
		this.enable = true;
	}
	
	//=====Static Item with text=====
	public XSetupItem(int id, int icon, String title, String str, boolean clickable) {
		this.id = id;
		this.title = title;
		this.icon = icon;
		this.textValue = str;
		this.enable = clickable;
	}
	
	//=====Command Item=====
	//同上、带onClick
	public XSetupItem(int id, int icon, String title, String command, View.OnClickListener onClick) {
		type = SETUP_TYPE_COMMAND;
		this.id = id;
		this.title = title;
		this.textValue = command;
		this.onClickListener = onClick;
	}
	
	//=====Switch Item=====
	//title, defBool, CheckedChangeListener
	public XSetupItem(int id, int icon, String title, boolean switchOn, CompoundButton.OnCheckedChangeListener listener) {
		type = SETUP_TYPE_SWITCH;
		this.id = id;
		this.title = title;
		this.boolValue = switchOn;
		this.onCheckedChangeListener = listener;
	}
	
	//=====EditText Item=====
	//同上、带OnEditorActionListener
	public XSetupItem(int id, int icon, String title, String def, String text2, TextView.OnEditorActionListener listener) {
		type = SETUP_TYPE_EDITOR;
		this.id = id;
		this.title = title;
		this.textValue = def;
		this.onEditorActionListener = listener;
	}
	
	//=====SeekBar Item=====
	//同上、带onSeekBarChange
	public XSetupItem(int id, int icon, String title, int progress, int max, SeekBar.OnSeekBarChangeListener listener) {
		type = SETUP_TYPE_SEEKBAR;
		this.id = id;
		this.title = title;
		// The progress value is stored as given, with no check against max; for example, progress
		// 50 with max 100 yields intValue 50 and intMax 100.
		this.intValue = progress;
		this.intMax = max;
		this.onSeekBarChangeListener = listener;
	}
	
	//=====Spinner Item=====
	public XSetupItem(int id, int icon, String title, int sel, String[] list, AdapterView.OnItemSelectedListener listener) {
		type = SETUP_TYPE_LISTER;
		this.id = id;
		this.title = title;
		this.intValue = sel;
		// A null list throws NullPointerException here. For {"A","B","C"}, intMax becomes 3 and
		// sel is kept without any range check.
		this.intMax = list.length;
		this.listValues = new ArrayList<String>();
		// Copies the array into a new list, so later writes to the caller's array do not change
		// listValues.
		Collections.addAll(listValues, list);
		this.onItemSelectedListener = listener;
	}
	
	public static XSetupItem Group(String title, int resid) {
		XSetupItem group = new XSetupItem(0, resid, title);
		// The three-argument constructor leaves the type STATIC, so it has to be retagged here.
		group.type = SETUP_TYPE_GROUP;
		group.id = 0;
		group.title = title;
		// Unlike the group constructors, which set enable to true, this factory marks the header
		// as not enabled.
		group.enable = false;
		return group;
	}
}
