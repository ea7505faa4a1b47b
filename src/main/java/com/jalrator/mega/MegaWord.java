/*
 * Word entry holding a character, number, tag id, name and count. The nested comparator orders
 * entries by name without regard to case.
 */
package com.jalrator.mega;

import java.util.Comparator;

public class MegaWord{
	private static final boolean DEBUG_SONGWORD = false;
	public char		c;
	public int		number;
	public int		idTag;
	public String		name;
	public int		count;

	static public class SortMegaWord implements Comparator 
	{
		public int compare(Object o1, Object o2) 
		{
			MegaWord s1 = (MegaWord)o1;
			MegaWord s2 = (MegaWord)o2;
			return s1.name.compareToIgnoreCase(s2.name);
		}
	}

	public void dump()
	{
	}
}
