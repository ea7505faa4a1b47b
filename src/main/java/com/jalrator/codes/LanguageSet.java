/*
 * Defines the languages the program knows about, each pairing a display name, a charset name taken
 * from CodepageSet, and an integer index from the LAN_ constants below. CountrySet reaches these
 * charsets through its code field. Display names do not always match identifiers: LAO is "LAOS",
 * MYANMAR is "Myanmar", SCHINESE is "S-CHINESE", and the European entries use spaces, as in "WEST
 * EROUP".
 */
package com.jalrator.codes;

public enum LanguageSet {
	/**
	 * The LAN_ constants are qualified with LanguageSet because a simple-name use before their
	 * declaration would be an illegal forward reference. They are compile-time constants, so their
	 * values are inlined and the enum constants see the real numbers rather than 0.
	 */
	UNKNOWN("UNKNOWN", CodepageSet.CODEPAGE_DEFAULT, LanguageSet.LAN_UNKNOWN, 0),
	OTHER("OTHER", CodepageSet.CODEPAGE_DEFAULT, LanguageSet.LAN_OTHER, 0),
	SCHINESE("S-CHINESE", CodepageSet.CODEPAGE_GBK, LanguageSet.LAN_SCHINESE, 0), 
	TCHINESE("T-CHINESE", CodepageSet.CODEPAGE_BIG5, LanguageSet.LAN_TCHINESE, 0), 
	JAPANESE("JAPANESE", CodepageSet.CODEPAGE_SHIFT_JIS, LanguageSet.LAN_JAPANESE, 0), 
	KOREAN("KOREAN", CodepageSet.CODEPAGE_EUC_KR, LanguageSet.LAN_KOREAN, 0),
	VIETNAM("VIETNAM", CodepageSet.CODEPAGE_VNIWIN, LanguageSet.LAN_VIETNAM, 0), 
	THAI("THAI", CodepageSet.CODEPAGE_CP874, LanguageSet.LAN_THAI, 0), 
	/**
	 * LAO, MYANMAR, CAMBODIAN, INDONESIA, MALAYA and HINDI all fall back to UTF-8 instead of a
	 * legacy codepage.
	 */
	LAO("LAOS", CodepageSet.CODEPAGE_UTF8, LanguageSet.LAN_LAO, 0), 
	MYANMAR("Myanmar", CodepageSet.CODEPAGE_UTF8, LanguageSet.LAN_MYANMAR, 0), 
	CAMBODIAN("CAMBODIAN", CodepageSet.CODEPAGE_UTF8, LanguageSet.LAN_CAMBODIAN, 0), 
	INDONESIA("INDONESIA", CodepageSet.CODEPAGE_UTF8, LanguageSet.LAN_INDONESIA, 0), 
	MALAYA("MALAYA", CodepageSet.CODEPAGE_UTF8, LanguageSet.LAN_MALAYA, 0), 
	HINDI(
			"HINDI", CodepageSet.CODEPAGE_UTF8, LanguageSet.LAN_HINDI, 0), 
	TURKEY("TURKEY", CodepageSet.CODEPAGE_8859_9, LanguageSet.LAN_TURKEY, 0),
	GREECE("GREECE", CodepageSet.CODEPAGE_8859_7, LanguageSet.LAN_GREECE, 0),
	ARABIC("ARABIC", CodepageSet.CODEPAGE_8859_6, LanguageSet.LAN_ARABIC, 0),
	CYRILL("CYRILL", CodepageSet.CODEPAGE_CYRILL, LanguageSet.LAN_CYRILL, 0),
	WEST_EROUP("WEST EROUP", CodepageSet.CODEPAGE_8859_1, LanguageSet.LAN_WEST_EROUP, 0), 
	EAST_EROUP("EAST EROUP", CodepageSet.CODEPAGE_8859_2, LanguageSet.LAN_EAST_EROUP, 0), 
	NORTH_EROUP("NORTH EROUP", CodepageSet.CODEPAGE_8859_4, LanguageSet.LAN_NORTH_EROUP, 0), 
	SOUTH_EROUP("SOUTH EROUP", CodepageSet.CODEPAGE_8859_3, LanguageSet.LAN_SOUTH_EROUP, 0); 

	public final String name;
	public final String charset;
	public final int resId;
	/**
	 * For all 22 constants, index equals ordinal(), since LAN_ values 0 to 21 follow declaration
	 * order; inserting or reordering a constant requires renumbering those values.
	 */
	public final int index;

	/**
	 * Index comes before resId in the arguments, and every constant passes 0 for resId.
	 */
	private LanguageSet(String name, String charset, int index, int resId) {
		this.name = name;
		this.charset = charset;
		this.index = index;
		this.resId = resId;
	}
	
	/**
	 * Contiguous and unique from 0 to 21, one per enum constant.
	 */
	public static final int LAN_UNKNOWN = 0;
	public static final int LAN_OTHER = 1;
	public static final int LAN_SCHINESE = 2;
	public static final int LAN_TCHINESE = 3;
	public static final int LAN_JAPANESE = 4;
	public static final int LAN_KOREAN = 5;
	public static final int LAN_VIETNAM = 6;
	public static final int LAN_THAI = 7;
	public static final int LAN_LAO = 8;
	public static final int LAN_MYANMAR = 9;
	public static final int LAN_CAMBODIAN = 10;
	public static final int LAN_INDONESIA = 11;
	public static final int LAN_MALAYA = 12;
	public static final int LAN_HINDI = 13;
	public static final int LAN_TURKEY = 14;
	public static final int LAN_GREECE = 15;
	public static final int LAN_ARABIC = 16;
	public static final int LAN_CYRILL = 17;
	public static final int LAN_WEST_EROUP = 18;
	public static final int LAN_EAST_EROUP = 19;
	public static final int LAN_NORTH_EROUP = 20;
	public static final int LAN_SOUTH_EROUP = 21;
	

}
