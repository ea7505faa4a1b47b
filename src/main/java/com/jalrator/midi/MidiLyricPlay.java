package com.jalrator.midi;

import com.jalrator.dvd.LyricPlay;

import java.util.ArrayList;

/**
 * 一首MIDI文件的歌词(全局的，所有轨道公用)
 * <p/>
 * MidiTrack.lyricEven 在解析歌词元事件时逐字填入 wordList 和 lineList,
 * MidiFile.doParseLyric 补全延迟后调用 checkTitle() 验证行表并取得标题,
 * toLyricPlay() 再把每个单词连同行号、列号交给全屏歌词播放器。
 * <p/>
 * 换行规则: 以 \r、\n(或 14、15)结尾的单词结束当前行, 单独的 '/' 或 '\' 也结束当前行;
 * 以 '/' 或 '\' 开头的单词(如 "/word")从新的一行开始, 显示时去掉这个标记。
 * (MidiTrack 已把单独的 "/" 变成空单词、去掉行尾的 '/', 这两种 '/' 不再换行。)
 */
public class MidiLyricPlay {

	private static final boolean DEBUG = false;

	static final private String TAG = "MidiLyricPlay";

	// 标题行最多行数(歌名一行, 演唱者一行)
	private static final int TITLE_LINE_MAX = 2;

	public ArrayList<MidiLyricItem> wordList = null;	// 歌词单词(按显示时间的先后)
	public ArrayList<Integer> lineList = null;			// 每一行第一个单词在 wordList 中的位置
	public int linePos = 0;								// 下一个单词所在的行(解析时遇到换行单词加一)
	public String songCaption = null;					// 标题('@'开头的音轨文字, 没有时取自开头的标题行)
	public String songTitle = "";						// 歌名
	public byte[] lyricTrackArray = null;				// 歌词声部的通道号(男声, 女声, 合声)
	public int lyricTrackCount = 0;						// 歌词声部个数

	public MidiLyricPlay() {
		wordList = new ArrayList<MidiLyricItem>();
		lineList = new ArrayList<Integer>();
		lyricTrackArray = new byte[MidiFile.LYRIC_TRACK_MAX];
		linePos = 0;
		lyricTrackCount = 0;
		songCaption = null;
		songTitle = "";
	}

	/**
	 * 判断一个歌词单词是否结束当前行
	 * e.g. "word\r", "\r\n", "\n", "\\" give true; "word", "/word", "" and null give false.
	 */
	static public boolean getNewLine(String lyric) {
		if(lyric == null) return false;
		if(lyric.length() == 0) return false;
		if(isLineMark(lyric)) return true;
		return LyricPlay.isLineChar(lyric.charAt(lyric.length() - 1));
	}

	/**
	 * 歌词单词个数(toLyricPlay 交给播放器的单词数)
	 */
	public int getLyricCount() {
		if(wordList == null) return 0;
		int count = 0;
		for(int i = 0; i < wordList.size(); ++i) {
			if(wordList.get(i) != null) ++count;
		}
		return count;
	}

	/**
	 * 验证: 按换行规则重建 lineList 和 linePos, 再取得标题和歌名。
	 * <p/>
	 * 标题行: 第一个倒数点('#', statu 1~5)之前的一到两行(最多 TITLE_LINE_MAX 行);
	 * 更多行在它之前, 或者倒数点所在的行没有歌词时, 认为没有标题行。
	 * songCaption: '@'开头的音轨文字去掉'@', 到下一个'@'为止("@A/B@x" 取 "A/B");
	 *              没有时用标题行, 用'/'连接("歌名/演唱者")。
	 * songTitle:   songCaption 中'/'之前的部分; 都没有时为 ""。
	 */
	public void checkTitle() {
		makeLineList();

		// 开头的标题行
		ArrayList<String> titleLines = new ArrayList<String>();
		int countdown = -1;
		for(int i = 0; i < wordList.size(); ++i) {
			MidiLyricItem item = wordList.get(i);
			if(item == null) continue;
			if(item.statu >= MidiLyricItem.SIGN_BEGIN1 && item.statu <= MidiLyricItem.SIGN_BEGIN5) {
				countdown = getRowByWord(i);
				// 倒数点后面这一行要有歌词, 否则不是开始唱的地方
				if(getLineText(countdown).length() == 0) countdown = -1;
				break;
			}
		}
		if(countdown > 0 && countdown <= TITLE_LINE_MAX) {
			for(int row = 0; row < countdown; ++row) {
				String text = getLineText(row);
				if(text.length() > 0) titleLines.add(text);
			}
		}

		// 标题
		String caption = getCaptionText(songCaption);
		if(caption == null && titleLines.size() > 0) {
			caption = titleLines.get(0);
			for(int i = 1; i < titleLines.size(); ++i) {
				caption = caption + "/" + titleLines.get(i);
			}
		}
		songCaption = caption;

		// 歌名
		songTitle = "";
		if(songCaption != null) {
			int pos = songCaption.indexOf('/');
			songTitle = (pos > 0) ? songCaption.substring(0, pos).trim() : songCaption;
		}
	}

	/**
	 * 把歌词交给播放器: 先清空播放器, 每个单词带上顺序号(id)、行号(row)和行内列号(col),
	 * 显示文字去掉换行标记, 最后由 initLyric() 修正时间并计算宽度。
	 */
	public void toLyricPlay(LyricPlay lyricPlay) {
		if(lyricPlay == null) return;
		if(wordList == null) return;

		// 整批填入时锁住播放器, 报点定时器不会读到半行歌词
		synchronized(lyricPlay) {
			lyricPlay.clear();

			int id = 0;
			int col = 0;
			int lastRow = 0;
			for(int i = 0; i < wordList.size(); ++i) {
				MidiLyricItem word = wordList.get(i);
				if(word == null) continue;

				int row = getRowByWord(i);
				if(row != lastRow) {
					lastRow = row;
					col = 0;
				}

				// 复制一份, 不改动 wordList 中的单词
				MidiLyricItem item = copyWord(word);
				item.lyric = getShowText(word.lyric);
				item.id = id++;
				item.row = row;
				item.col = col++;
				lyricPlay.add(item);
			}

			lyricPlay.initLyric();
		}
	}

	/**
	 * 解构: 清空单词和行表, 对象仍然可以再次填入。
	 */
	public void release() {
		if(wordList != null) wordList.clear();
		if(lineList != null) lineList.clear();
		for(int i = 0; lyricTrackArray != null && i < lyricTrackArray.length; ++i) {
			lyricTrackArray[i] = 0;
		}
		lyricTrackCount = 0;
		linePos = 0;
		songCaption = null;
		songTitle = "";
	}

	/**
	 * 复制一个单词连同它的原始字节(array), MidiLyricItem.clone 不复制 array。
	 */
	private static MidiLyricItem copyWord(MidiLyricItem word) {
		MidiLyricItem item = word.clone();
		if(word.array != null)
			item.array = word.array.clone();
		return item;
	}

	/**
	 * 深拷贝: 每个单词连同它的原始字节(array)都复制一份。
	 */
	@Override
	protected MidiLyricPlay clone() {
		MidiLyricPlay lyric = new MidiLyricPlay();
		if(wordList != null) {
			for(int i = 0; i < wordList.size(); ++i) {
				MidiLyricItem word = wordList.get(i);
				lyric.wordList.add(word == null ? null : copyWord(word));
			}
		}
		if(lineList != null) {
			lyric.lineList.addAll(lineList);
		}
		lyric.linePos = linePos;
		lyric.songCaption = songCaption;
		lyric.songTitle = songTitle;
		lyric.lyricTrackCount = lyricTrackCount;
		if(lyricTrackArray != null) {
			lyric.lyricTrackArray = lyricTrackArray.clone();
		}
		return lyric;
	}

	/**
	 * 重建行表: 非换行单词(或 "/word" 这样带行首标记的单词)在需要新行时开始一行;
	 * 只有换行的单词("\r"、"\n"、"\\")不开始新行, 归到前一行的末尾(开头时归到第 0 行),
	 * 所以连续的换行不会产生空行。
	 */
	private void makeLineList() {
		if(wordList == null) wordList = new ArrayList<MidiLyricItem>();
		if(lineList == null) lineList = new ArrayList<Integer>();
		lineList.clear();

		boolean newLine = true;
		for(int i = 0; i < wordList.size(); ++i) {
			MidiLyricItem item = wordList.get(i);
			if(item == null || item.lyric == null) continue;
			if(isLineHead(item.lyric)) newLine = true;
			if(newLine && !isBreakOnly(item.lyric)) {
				lineList.add(i);
				newLine = false;
			}
			if(getNewLine(item.lyric)) newLine = true;
		}

		// 与 MidiTrack 相同: 下一个单词所在的行
		linePos = newLine ? lineList.size() : lineList.size() - 1;
	}

	/**
	 * 单词所在的行: 开始位置不大于 index 的最后一行, 第一行之前的单词归到第 0 行。
	 */
	private int getRowByWord(int index) {
		int row = 0;
		for(int i = 0; i < lineList.size(); ++i) {
			if(lineList.get(i) > index) break;
			row = i;
		}
		return row;
	}

	/**
	 * 一行的显示文字(去掉换行字符和首尾空白)
	 */
	private String getLineText(int row) {
		if(row < 0 || row >= lineList.size()) return "";
		int start = lineList.get(row);
		int end = (row + 1 < lineList.size()) ? lineList.get(row + 1) : wordList.size();
		StringBuilder text = new StringBuilder();
		for(int i = start; i < end; ++i) {
			MidiLyricItem item = wordList.get(i);
			if(item == null) continue;
			String s = getShowText(item.lyric);
			for(int j = 0; j < s.length(); ++j) {
				char c = s.charAt(j);
				if(!LyricPlay.isLineChar(c)) text.append(c);
			}
		}
		return text.toString().trim();
	}

	/**
	 * 标题文字: 去掉开头的'@', 到下一个'@'为止, 去掉控制字符和首尾空白; 空时返回 null。
	 */
	private static String getCaptionText(String caption) {
		if(caption == null) return null;
		String s = caption;
		if(s.length() > 0 && s.charAt(0) == '@') s = s.substring(1);
		int pos = s.indexOf('@');
		if(pos >= 0) s = s.substring(0, pos);
		StringBuilder text = new StringBuilder();
		for(int i = 0; i < s.length(); ++i) {
			char c = s.charAt(i);
			if(c >= ' ') text.append(c);
		}
		s = text.toString().trim();
		if(s.length() == 0) return null;
		return s;
	}

	/**
	 * 显示文字: 单独的换行标记显示为 "\n", "/word" 去掉行首标记, 其它不变。
	 */
	private static String getShowText(String lyric) {
		if(lyric == null) return "";
		if(isLineMark(lyric)) return "\n";
		if(isLineHead(lyric)) return lyric.substring(1);
		return lyric;
	}

	// 单独的换行标记: "/" 或 "\"
	private static boolean isLineMark(String lyric) {
		return lyric.equals("/") || lyric.equals("\\");
	}

	// 行首标记: "/word" 或 "\word", 这个单词从新的一行开始
	private static boolean isLineHead(String lyric) {
		if(lyric.length() < 2) return false;
		return lyric.charAt(0) == '/' || lyric.charAt(0) == '\\';
	}

	// 只有换行(和空白)的单词, 如 "\r"、"\r\n"、" \n"、"\\"
	private static boolean isBreakOnly(String lyric) {
		if(!getNewLine(lyric)) return false;
		String s = getShowText(lyric);
		for(int i = 0; i < s.length(); ++i) {
			char c = s.charAt(i);
			if(!LyricPlay.isLineChar(c) && c != ' ' && c != '\t') return false;
		}
		return true;
	}
}
