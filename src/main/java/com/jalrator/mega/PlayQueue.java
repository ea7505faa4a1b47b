/*
 * Ordered list of queued songs with a cursor, m_playNow, marking the entry now playing; -1 means
 * nothing has played yet. Entries before the cursor are history. The cursor entry and everything
 * after it form the remaining part, which the Remain methods count from max(m_playNow, 0). getNext
 * and getPrev move the cursor only when Inc is true. The orderTo methods rearrange entries after
 * the cursor and refuse the cursor entry and anything before it.
 */
package com.jalrator.mega;

import java.util.ArrayList;
import java.util.List;

public class PlayQueue {
	private final static boolean DEBUG = false;
	private int			m_playNow = -1;
	private final List<SongItem> m_array = new ArrayList<SongItem>();

	static public class SongItem {
		public int		code = 0;	
		public String		name = null;
		public int		type = 0;
		public boolean	favorite = false;
		public int		stars = 0;

		/**
		 * Field-by-field copy, which lets the orderTo methods insert a fresh object rather than
		 * the list's own entry.
		 */
		public void Copy(SongItem item)
		{
			code		= item.code;
			name		= item.name;
			type		= item.type;
			favorite	= item.favorite;
			stars		= item.stars;
		}

		public boolean setItem(MegaSong s)
		{
			// On null, returns false and leaves every field unchanged; favorite and stars are
			// never touched here.
			if (s == null)
				return false;
			code		= s.code;
			name		= s.name;
			type		= s.type;
			return true;
		}

		public void dump()
		{
		}
	};

	public SongItem getItem(int inxQueue)
	{
		if (inxQueue < 0)
			return null;

		if (inxQueue >= m_array.size())
			return null;

		return m_array.get(inxQueue);
	}

	public SongItem getRemainItem(int inxRemain)
	{
		if (inxRemain < 0)
			return null;

		if (inxRemain >= getRemainCount())
			return null;

		// Remaining index 0 is the cursor entry. With 5 songs and m_playNow 2, getRemainCount is
		// 3, and inxRemain 0..2 map to queue indexes 2..4.
		return m_array.get(inxRemain+Math.max(m_playNow, 0));
	}

	public SongItem getPrev(boolean Inc)
	{
		// At m_playNow 0 this is -1 and returns null, so the cursor never moves before the first
		// entry.
		int nx = m_playNow - 1;
		if (nx < 0 || nx >= m_array.size())
			return null;

		if (Inc)
			m_playNow = nx;

		return m_array.get(nx);
	}

	public SongItem getPlay()
	{
		return getItem(m_playNow);
	}

	public SongItem getNext(boolean Inc)
	{
		// From the initial -1 this yields index 0, the first song.
		int nx = m_playNow + 1;
		if (nx < 0 || nx >= m_array.size())
			return null;

		if (Inc)
			m_playNow = nx;

		return m_array.get(nx);
	}

	public boolean findRemainCode(int code)
	{
		int i;
		// m_playNow is -1 before anything has been played
		for(i = Math.max(m_playNow, 0); i < m_array.size(); i++)
		{
			if (m_array.get(i).code == code)
				return true;
		}
		return false;
	}

	public boolean findCode(int code)
	{
		int i;
		for(i = 0; i < m_array.size(); i++)
		{
			if (m_array.get(i).code == code)
				return true;
		}
		return false;
	}

	public int getCount()
	{
		return m_array.size();
	}

	public int getRemainCount()
	{
		return m_array.size() - Math.max(m_playNow, 0);
	}

	public int insertSong(SongItem s)
	{
		m_array.add(s);
		// Each insertSong overload returns the queue size after the append.
		return (m_array.size());
	}

	public int insertSong(int code, String name, int type)
	{
		SongItem s = new SongItem();
		s.code = code;
		s.name = name;
		s.type = type;

		m_array.add(s);
		return (m_array.size());
	}

	/**
	 * Only code, name and type are taken; favorite and stars keep their defaults.
	 */
	public int insertSong(MegaSong msong)
	{
		SongItem s = new SongItem();
		s.code = msong.code;
		s.name = msong.name;
		s.type = msong.type;

		m_array.add(s);
		return (m_array.size());
	}

	public int removeSong(int i)
	{
		// An out-of-range index throws IndexOutOfBoundsException.
		m_array.remove(i);
		return m_array.size();
	}

	public int changeOder(int inx1, int inx2)
	{
		SongItem i1 = null;
		SongItem i2 = null;

		// Both indexes must be in range, or get throws before anything is swapped.
		i1 = m_array.get(inx1);
		i2 = m_array.get(inx2);
		m_array.set(inx1, i2);
		m_array.set(inx2, i1);

		return m_array.size();
	}

	public boolean checkIndex(int inxRemain)
	{
		if (inxRemain < 0 || inxRemain >= m_array.size())
			return false;

		return true;
	}

	public boolean orderToBegin(int inxRemain)//从第一条插入
	{
		SongItem tmpItem = new SongItem();

		// The orderTo methods treat the argument as an absolute queue index, checked against the
		// whole list.
		if (!checkIndex(inxRemain))
			return false;

		if (inxRemain <= m_playNow)
			return false;

		tmpItem.Copy(m_array.get(inxRemain));

		// Removing first keeps index m_playNow+1 valid, because inxRemain lies past the cursor.
		// With m_playNow -1 the song moves to index 0.
		m_array.remove(inxRemain);
		m_array.add(m_playNow+1, tmpItem);
		return true;
	}

	public boolean orderToEnd(int inxRemain)//从最后一条插入
	{
		SongItem tmpItem = new SongItem();

		if (!checkIndex(inxRemain))
			return false;

		if (inxRemain <= m_playNow)
			return false;

		tmpItem.Copy(m_array.get(inxRemain));

		m_array.remove(inxRemain);
		m_array.add(tmpItem);
		return true;
	}

	public boolean orderToPrev(int inxRemain)//向前插入一条
	{
		if (!checkIndex(inxRemain))
			return false;

		// it may not pass the song now playing, nor move above index 0 before any plays
		if (inxRemain <= m_playNow + 1)
			return false;

		changeOder(inxRemain, inxRemain - 1);
		return true;
	}

	public boolean orderToNext(int inxRemain)//向后插入一条
	{
		if (!checkIndex(inxRemain))
			return false;

		if (inxRemain <= m_playNow)
			return false;

		// the last item has nothing after it to swap with
		if (!checkIndex(inxRemain + 1))
			return false;

		changeOder(inxRemain, inxRemain + 1);
		return true;
	}

	public boolean orderToAgain(int inxRemain)//再点一次
	{
		SongItem tmpItem = new SongItem();

		if (!checkIndex(inxRemain))
			return false;

		if (inxRemain <= m_playNow)
			return false;

		tmpItem.Copy(m_array.get(inxRemain));
		// Appends a copy and keeps the original, so the same song ends up queued twice.
		m_array.add(m_array.size(), tmpItem);
		return (true);
	}

	public boolean orderToDelete(int inxRemain)//删除此条
	{
		if (!checkIndex(inxRemain))
			return false;

		if (inxRemain <= m_playNow)
			return false;

		m_array.remove(inxRemain);
		return (true);
	}

	public void dump()
	{
	}

	public void release()
	{
		m_array.clear();
		// Resetting to -1 returns the queue to its not-yet-played state.
		m_playNow = -1;
	}

	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}
}
