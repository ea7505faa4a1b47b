/*
 * Style entry holding a code, tag id, name and count. Its nested comparator sorts styles by name,
 * ignoring case.
 */
package com.jalrator.mega;

import java.util.Comparator;

public class MegaStyle{
	private static final boolean DEBUG = false;
	public int	code;
	public int	idTag;
	public String		name;
	public int	count;

	static public class SortMegaStyle implements Comparator 
	{
		public int compare(Object o1, Object o2) 
		{
			MegaStyle s1 = (MegaStyle)o1;
			MegaStyle s2 = (MegaStyle)o2;
			return s1.name.compareToIgnoreCase(s2.name);
		}
	}

	public void dump()
	{
	}
}
