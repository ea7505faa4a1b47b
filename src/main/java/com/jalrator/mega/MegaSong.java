/*
 * Song record for the catalogue, with public fields for the code, name, ids, and MIDI and MP3
 * offsets and sizes that PlayQueue copies from. It also offers a case-insensitive name comparator,
 * an upper-case index letter taken from the name, and a byte-wise ordering of raw arrays.
 */
package com.jalrator.mega;

import com.jalrator.codes.PingyinSet;

import java.util.Comparator;

public class MegaSong{
	private static final boolean DEBUG = false;
	private static final boolean DEBUG_SONGS = false;
	public String	sortName;
	public byte[]	data;
	public int		used;
	public int		code = 0;			// 编码
	public String	name = null;			// 歌名
	public int		idTag = 0;			// id for song tag
	public int		idSinger = 0;		// id for singer
	public int		idLanguage = 0;		// id for language
	public int		idStyle = 0;		// id for style
	public int		idNumber = 0;
	public int		type = 0;
	public int		midiPos = 0;		// MIDI offset
	public int		midiSize = 0;		// MIDI size
	public int		mp3Pakage = 0;		// MP3 pakage
	public int		mp3Pos = 0;			// MP3 offset
	public int		mp3Size = 0;		// MP3 size
	public int		mtvNumber = 0;
	public String		mSex = null;
	public String		mKey = null;
	public String		mCode = null;
	public String		firstName = null;
	public String		shortName = null;
	public boolean	favorite = false;
	public boolean	selected = false;

	static public class SortMegaSong implements Comparator 
	{
		public int compare(Object o1, Object o2) 
		{
			MegaSong s1 = (MegaSong) o1;
			MegaSong s2 = (MegaSong) o2;
			// Throws NullPointerException if either song's name is null.
			return s1.name.compareToIgnoreCase(s2.name);
		}
	}

	public String getFirstLetter()
	{
		String s = PingyinSet.getFirstLetter(name);
		// If PingyinSet returns an empty string, subSequence throws
		// StringIndexOutOfBoundsException.
		return s.subSequence(0, 1).toString().toUpperCase();
	}

	static public int compareDataByte(byte[] arr1, byte[] arr2)
	{
		int i = 0;
		// Bytes compare as signed values, so {1,3} against {1,7} gives -4.
		for(; i < arr1.length && i<arr2.length ; i++)
		{
			if (arr1[i] != arr2[i])
				return (arr1[i]-arr2[i]);
		}

		// When one array is a prefix of the other, the longer array's next byte decides: {1,2}
		// against {1,2,5} gives -5.
		if (arr1.length > i)
			return (arr1[i]);
		else if (arr2.length > i)
			return (0-arr2[i]);

		return 0;
	}

	public void dump()
	{
	}
}
