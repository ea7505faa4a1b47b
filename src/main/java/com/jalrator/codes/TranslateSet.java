/*
 * Turns raw byte strings into Java text by choosing a decoding from a language or category label.
 * The Convert methods and CharsetByLanguage scan listTrans for an entry whose text equals the
 * label, ignoring case, and read the charset from that entry's CountrySet. VNI-WIN and TCVN3 bytes
 * go to VietnamCode, and other charsets are decoded with the JDK; most of these methods fall back
 * to GBK when no label matches or decoding fails. The song helpers also derive first-letter and
 * short forms, and arrMap turns translated category names back into English.
 */
package com.jalrator.codes;

import com.jalrator.mega.MegaSong;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class TranslateSet {

	private static final String TAG = "StringTranslator";
	private static final boolean DEBUG = false;
	
	/**
	 * Pairs one label as callers pass it with the CountrySet whose charset decodes text under that
	 * label.
	 */
	public static class TranData{
		public String text;
		public CountrySet code;
		public TranData(String t, CountrySet c){
			text = t;
			code = c;
		}
	}
	
	/**
	 * Each row holds an English category name at index 0 and its Chinese form at index 1; the
	 * lookups here only go from index 1 to index 0.
	 */
	public static final String[][] arrMap = {
		{"USA Male", "美国男歌手"},
		{"USA Female", "美国女歌手"},
		{"USA Team", "美国乐队"},
		{"Vietnam Male", "越南男歌手"},
		{"Vietnam Female", "越南女歌手"},
		{"Vietnam Team", "越南乐队"},
		{"Philippines Male", "菲律宾男歌手"},
		{"Philippines Female", "菲律宾女歌手"},
		{"Philippines Team", "菲律宾乐队"},
		
		{"1 WORD", "1字歌曲"},
		{"2 WORDS", "2字歌曲"},
		{"3 WORDS", "3字歌曲"},
		{"4 WORDS", "4字歌曲"},
		{"5 WORDS", "5字歌曲"},
		{"6 WORDS", "6字歌曲"},
		{"7 WORDS", "7字歌曲"},
		{"8 WORDS", "8字歌曲"},
		{"9 WORDS", "9字歌曲"},
	};

	/**
	 * Lookup table built once at class load. Several labels in English and Chinese point to the
	 * same CountrySet, and all labels are distinct, so at most one entry matches a given label. A
	 * null label matches none, because equalsIgnoreCase returns false for null.
	 */
	static public ArrayList<TranData> listTrans;
	static{
		listTrans = new ArrayList<TranData>();
		listTrans.add(new TranData("OTHER", CountrySet.OTHER));
		listTrans.add(new TranData("其他", CountrySet.OTHER));

		listTrans.add(new TranData("CHINESE", CountrySet.CHINA));
		listTrans.add(new TranData("中国", CountrySet.CHINA));
		listTrans.add(new TranData("中文", CountrySet.CHINA));
		listTrans.add(new TranData("汉语", CountrySet.CHINA));
		listTrans.add(new TranData("华语", CountrySet.CHINA));
		listTrans.add(new TranData("国语", CountrySet.CHINA));
		listTrans.add(new TranData("普通话", CountrySet.CHINA));
		
		listTrans.add(new TranData("TAIWAN", CountrySet.TAIWAN));
		listTrans.add(new TranData("台湾", CountrySet.TAIWAN));
		
		listTrans.add(new TranData("HONGKONG", CountrySet.HONGKONG));
		listTrans.add(new TranData("香港", CountrySet.HONGKONG));

		listTrans.add(new TranData("KOREAN", CountrySet.KOREA));
		listTrans.add(new TranData("韩国", CountrySet.KOREA));
		listTrans.add(new TranData("韩语", CountrySet.KOREA));
		listTrans.add(new TranData("韩文", CountrySet.KOREA));
		
		listTrans.add(new TranData("JAPAN", CountrySet.JAPAN));
		listTrans.add(new TranData("日本", CountrySet.JAPAN));
		listTrans.add(new TranData("日语", CountrySet.JAPAN));
		listTrans.add(new TranData("日文", CountrySet.JAPAN));
		
		listTrans.add(new TranData("ENGLISH", CountrySet.ENGLAND));
		listTrans.add(new TranData("ENGLAND", CountrySet.ENGLAND));
		listTrans.add(new TranData("UK", CountrySet.ENGLAND));
		listTrans.add(new TranData("英国", CountrySet.ENGLAND));
		listTrans.add(new TranData("英语", CountrySet.ENGLAND));
		listTrans.add(new TranData("英文", CountrySet.ENGLAND));
		
		listTrans.add(new TranData("VIETNAM", CountrySet.VIETNAM));
		listTrans.add(new TranData("REMIX", CountrySet.VIETNAM));
		listTrans.add(new TranData("越南", CountrySet.VIETNAM));
		listTrans.add(new TranData("越南语", CountrySet.VIETNAM));
		listTrans.add(new TranData("越南文", CountrySet.VIETNAM));

		listTrans.add(new TranData("PHILIPPINE", CountrySet.PHILIPPINE));
		listTrans.add(new TranData("TAGALOG", CountrySet.PHILIPPINE));
		listTrans.add(new TranData("VESAYA", CountrySet.PHILIPPINE));
		listTrans.add(new TranData("他加禄", CountrySet.PHILIPPINE));
		listTrans.add(new TranData("维亚萨", CountrySet.PHILIPPINE));
		listTrans.add(new TranData("菲律宾", CountrySet.PHILIPPINE));
		listTrans.add(new TranData("菲语", CountrySet.PHILIPPINE));
		listTrans.add(new TranData("菲文", CountrySet.PHILIPPINE));
		
		listTrans.add(new TranData("THAI", CountrySet.THAI));
		listTrans.add(new TranData("泰国", CountrySet.THAI));
		listTrans.add(new TranData("泰语", CountrySet.THAI));
		listTrans.add(new TranData("泰文", CountrySet.THAI));
		
		listTrans.add(new TranData("RUSSIAN", CountrySet.RUSSIAN));
		listTrans.add(new TranData("俄罗斯", CountrySet.RUSSIAN));
		listTrans.add(new TranData("俄语", CountrySet.RUSSIAN));
		listTrans.add(new TranData("俄文", CountrySet.RUSSIAN));
		listTrans.add(new TranData("UZBEK", CountrySet.RUSSIAN));
		listTrans.add(new TranData("乌兹别克", CountrySet.RUSSIAN));

		listTrans.add(new TranData("ARABIC", CountrySet.DUBAI));
		listTrans.add(new TranData("阿拉伯", CountrySet.DUBAI));
		listTrans.add(new TranData("UIGHUR", CountrySet.DUBAI));
		
		listTrans.add(new TranData("TURKEY", CountrySet.TURKEY));
		listTrans.add(new TranData("土耳其", CountrySet.TURKEY));

		listTrans.add(new TranData("DISCO", CountrySet.OTHER));
	}

	/**
	 * Returns the decoded text. The break stops at the first match. If ret is still null after the
	 * loop, because no label matched or the JDK rejected the charset, the bytes are decoded as GBK
	 * instead.
	 */
	static public String ConvertByLanguage(byte[] bytes, String lang){
		String ret = null;
		
		for(int i=0; i<listTrans.size(); i++){
			TranData d = listTrans.get(i);
			if(d.text.equalsIgnoreCase(lang)){
				String charset = d.code.code.charset;
				if(charset.equalsIgnoreCase("VNI-WIN"))
				{
					ret = VietnamCode.toString(bytes);
				}
				else if(charset.equalsIgnoreCase("TCVN3")){
					ret = VietnamCode.toString(bytes);
				}
				else{
					try {
						ret = new String(bytes, charset);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}

		if(ret == null)
		{
			try {
				ret = new String(bytes, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}
	
	/**
	 * Fills the name, firstName and shortName of the given song in place and returns that same
	 * object. shortName stays empty unless the matched charset is VNI-WIN or TCVN3.
	 */
	static public MegaSong ConvertSongByLanguage(MegaSong s, byte[] bytes, String lang){
		String ret = null;
		String pinyin = "";
		String shortStr = "";
		
		for(int i=0; i<listTrans.size(); i++){
			TranData d = listTrans.get(i);
			if(d.text.equalsIgnoreCase(lang)){
				String charset = d.code.code.charset;
				// For the GB family, first letters come from PingyinSet. If decoding fails here,
				// pinyin stays empty and is set again by the GBK fallback below.
				if(charset.equalsIgnoreCase("GBK") || charset.equalsIgnoreCase("GB2312") || charset.equalsIgnoreCase("GB18030")){
					try {
						ret = new String(bytes, charset);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					if(ret != null){
						pinyin = PingyinSet.getFirstLetterX(ret);
					}
				}
				else if(charset.equalsIgnoreCase("VNI-WIN"))
				{
					ret = VietnamCode.toString(bytes);
					pinyin = VietnamCode.getFirstLetter(ret);
					shortStr = VietnamCode.toShortString(bytes, VietnamCode.CONV_CHARSET_VNIWIN);
				}
				else if(charset.equalsIgnoreCase("TCVN3")){
					ret = VietnamCode.toString(bytes);
					pinyin = VietnamCode.getFirstLetter(ret);
					shortStr = VietnamCode.toShortString(bytes, VietnamCode.CONV_CHARSET_TCVN3);
				}
				else{
					try {
						ret = new String(bytes, charset);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					pinyin = VietnamCode.getFirstLetter(ret);
				}
				break;
			}
		}

		// Reached when no label matched or decoding threw. The GBK text then gets its first
		// letters from VietnamCode, not PingyinSet.
		if(ret == null)
		{
			try {
				ret = new String(bytes, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			pinyin = VietnamCode.getFirstLetter(ret);
		}
		
		s.name = ret;
		s.firstName = pinyin;
		s.shortName = shortStr;

		return s;
	}

	/**
	 * Returns only the first-letter form. code records which helper builds it: 2 for the GB
	 * family, 1 for VNI-WIN and TCVN3, and 0 for any other charset or no match, where VietnamCode
	 * is used.
	 */
	static public String ConvertFirtLetterByLanguage(byte[] bytes, String lang){
		String ret = null;
		int code = 0;
		
		for(int i=0; i<listTrans.size(); i++){
			TranData d = listTrans.get(i);
			if(d.text.equalsIgnoreCase(lang)){
				String charset = d.code.code.charset;
				if(charset.equalsIgnoreCase("GBK") || charset.equalsIgnoreCase("GB2312") || charset.equalsIgnoreCase("GB18030")){
					// GB text is decoded by the GBK fallback below
					code = 2;
				}
				else if(charset.equalsIgnoreCase("VNI-WIN"))
				{
					code = 1;
					ret = VietnamCode.toString(bytes);
				}
				else if(charset.equalsIgnoreCase("TCVN3")){
					code = 1;
					ret = VietnamCode.toString(bytes);
				}
				else{
					try {
						ret = new String(bytes, charset);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
		
		if(ret == null){
			try {
				ret = new String(bytes, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		String first = "";
		if(code == 1){
			first = VietnamCode.getFirstLetter(ret);
		}
		else if(code == 2){
			first = PingyinSet.getFirstLetterX(ret);
		}
		else{
			first = VietnamCode.getFirstLetter(ret);
		}
		return first;
	}

	/**
	 * Returns the VietnamCode short form when the matching entry uses VNI-WIN or TCVN3. It returns
	 * an empty string at once when the matching entry has any other charset, and null when no
	 * label matches, because this method has no GBK fallback.
	 */
	static public String ConvertShortLetterByLanguage(byte[] bytes, String lang){
		String ret = null;
		
		for(int i=0; i<listTrans.size(); i++){
			TranData d = listTrans.get(i);
			if(d.text.equalsIgnoreCase(lang)){
				String charset = d.code.code.charset;
				if(charset.equalsIgnoreCase("VNI-WIN"))
				{
					ret = VietnamCode.toShortString(bytes, VietnamCode.CONV_CHARSET_VNIWIN);
				}
				else if(charset.equalsIgnoreCase("TCVN3")){
					ret = VietnamCode.toShortString(bytes, VietnamCode.CONV_CHARSET_TCVN3);
				}
				else{
					return "";
				}
			}
		}

		return ret;
	}
	
	/**
	 * Returns the charset name for a label, or GBK when no entry matches. The two Vietnamese names
	 * are rewritten in their fixed spelling, so callers can compare them exactly.
	 */
	static public String CharsetByLanguage(String lang) {
		String charset = null;

		for (int i = 0; i < listTrans.size(); i++) {
			TranData d = listTrans.get(i);
			if (d.text.equalsIgnoreCase(lang)) {
				charset = d.code.code.charset;
				if (charset.equalsIgnoreCase("VNI-WIN")) {
					charset = "VNI-WIN";
				} else if (charset.equalsIgnoreCase("TCVN3")) {
					charset = "TCVN3";
				}
			}
		}

		if(charset == null){
			charset = "GBK";
		}
		return charset;
	}

	/**
	 * Counts bytes up to the first zero byte, or the whole array if there is none. For example,
	 * {0x41, 0x42, 0, 0x43} gives 2, and an empty array gives 0.
	 */
	static public int getByteStrLen(byte[] bytes){
		int mLen = 0;
		
		int totalLen = bytes.length;
		
		for(int i=0; i<totalLen; i++){
			if(bytes[i] == 0){
				break;
			}
			mLen++;
		}
		
		return mLen;
	}
	
	/**
	 * Decodes only the part before the first zero byte, then maps a Chinese category name back to
	 * English. For example, text decoding to 美国男歌手 returns "USA Male". An unknown charset leaves
	 * str null; no arrMap row matches null, so null is returned.
	 */
	static public String getConvertBytes(byte[] song, String charset) {

		int len = getByteStrLen(song);
		byte[] temp = new byte[len];
		System.arraycopy(song, 0, temp, 0, len);

		String str = null;

		if (charset.equalsIgnoreCase("VNI-WIN")) {
			str = VietnamCode.toString(temp);
		} else if (charset.equalsIgnoreCase("TCVN3")) {
			str = VietnamCode.toString(temp);
		} else {
			try {
				str = new String(temp, charset);
			} catch (UnsupportedEncodingException e) {
			}
		}
		
		for(int i=0; i<arrMap.length; i++){
			if(arrMap[i][1].equalsIgnoreCase(str)){
				str = arrMap[i][0];
				break;
			}
		}
		
		return str;
	}
	
	/**
	 * Gives the English form of a Chinese category name, or returns the input unchanged when no
	 * row matches, including null.
	 */
	static public String getTransText(String text){
		for(int i=0; i<arrMap.length; i++){
			if(arrMap[i][1].equalsIgnoreCase(text)){
				return arrMap[i][0];
			}
		}
		return text;
	}
	
	/**
	 * Encodes a mixed Latin and Chinese string as GBK and runs the first-letter conversion on it
	 * under the label "Chinese", which matches the CHINESE entry. The result is discarded. If the
	 * encoding is missing, a single zero byte is used instead.
	 */
	static public void main(String[] args){
		byte[] b = null;
		try {
			b = "I Love You 老婆".getBytes("GBK");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			b= new byte[]{0};
		}
		ConvertFirtLetterByLanguage(b, "Chinese");
	}
}
