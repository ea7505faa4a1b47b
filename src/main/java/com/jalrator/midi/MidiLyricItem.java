/*
 * Holds one lyric line taken from a MIDI file. It keeps timing, text and a segment flag shared by
 * all tracks, plus per-track layout data such as width, track, event index, column and row.
 * setData copies the fields of another item into this one, and clone builds a new item through
 * setData.
 */
package com.jalrator.midi;

public class MidiLyricItem
{
	private static final boolean DEBUG = false;

	public static final int SIGN_BEGIN1 
		= 1;	// 开始段_1
	
	public static final int SIGN_BEGIN2 
		= 2;	// 开始段_2
	
	public static final int SIGN_BEGIN3 
		= 3;	// 开始段_3
	
	public static final int SIGN_BEGIN4 
		= 4;	// 开始段_4
	
	public static final int SIGN_BEGIN5 
		= 5;	// 开始段_5

	public static final int SIGN_INTRO
		= 6;	// 前奏段

	// 从MIDI文件中采集歌词串信息（全局的，所有轨道公用）
	public int statu;					// 当前字符串的分段标志（自行定义）
	public long display;				// 歌词串的显示时间,何时显示这句歌词（毫秒计时）
	public long delay;					// 歌词串的延迟时间,当前歌词串显示多长时间（从音乐进程开始计数时，单位为豪秒）
	public String lyric; 				// 带格式的歌词行

	// 音符唱法信息
	public static final int SING_UNKNOW 
		= 0x00;	// 未知(随便唱)

	public static final int SING_MAN 
		= 0x10;	// 男声

	public static final int SING_WOMAN 
		= 0x20;	// 女声

	public static final int SING_CHORO 
		= 0x30;	// 合声（独唱、齐唱、合唱、伴唱）

	// 从MIDI文件中采集歌词串信息（本轨道）
	public int width;					// 显示宽
	public int track;					// 第几轨
	public int id; 						// 标识
	public int evenId; 					// 事件的索引id号
	public int col; 					// 该字符串的显示上去的列位置
	public int row; 					// 歌词在第几个清单里面

	public MidiLyricItem()
	{
		statu = 0;
		display = 0;
		delay = 0;
		lyric = null;

		width = 0;
		track = 0;
		id = 0;
		evenId = 0;
		col = 0;
		row = 0;
	}

	/**
	 * Returns false on null and leaves this item unchanged; otherwise it copies ten fields, with
	 * lyric shared by reference, and returns true; array is not among them.
	 */
	public boolean setData(MidiLyricItem data)
	{
		if(data == null) {
			return false;
		}

		this.id = data.id;
		this.row = data.row;
		this.col = data.col;
		this.lyric = data.lyric;
		this.width = data.width;
		this.track = data.track;
		this.statu = data.statu;
		this.evenId = data.evenId;
		this.display = data.display;
		this.delay = data.delay;

		return true;
	}

	@Override
	protected MidiLyricItem clone()
	{
		// Built with the constructor plus setData rather than super.clone, so the copy's array
		// starts null.
		MidiLyricItem data = new MidiLyricItem();
		
		data.setData(this);

		return data;
	}

	public static void main(String[] args)
	{
		MidiLyricItem data = new MidiLyricItem();
		
		data.lyric = "歌词行";
		data.dump();

		MidiLyricItem data1 = data.clone();
		
		data1.dump();
		
		System.out.print("完成!");
		
		return;
	}

	public byte[] array;
	
	/**
	 * Hands out the field itself, so a caller that writes into the array changes this item.
	 */
	public byte[] getDataArray()
	{
		return (this.array);
	}

	public void dump()
	{
		return;
	}
}
