/*
 * Holds one track's event list and walks it with a cursor (playPos) against a reference timer,
 * measured either in accumulated delta ticks or in accumulated milliseconds. init resets the
 * cursor and stamps every event with its running delta sum. The ByDelta and ByTime loops then take
 * each event the timer has reached and pass it to convertEven (copy into dst's first track),
 * lyricEven (build the MidiFile's word and line lists) or playEven (send bytes to the driver).
 * Tempo meta events rewrite file.head.tempo as they pass, which changes later delta2us results, so
 * events must be handled in list order.
 */
package com.jalrator.midi;

import com.jalrator.codes.VietnamCode;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class MidiTrack {
	
	static private final boolean DEBUG_NAME = false;
	static private final boolean DEBUG_STATU = false;

	static private final boolean DEBUG_DUMP = false;
	
	static private final boolean DEBUG = false;
	
	static final private String TAG = "TrackData";
	
	/**
	 * Four-byte track marker that isFound compares against and the constructor copies into mask.
	 */
	static final public byte[] BYTE_TRACK_MARK = {0x4d, 0x54, 0x72, 0x6b};
	
	static final public int THUNK_META_EVENT = 0xff;

	static final public int THUNK_TITLE_TEXT = 0x03;

	static final public int THUNK_LYRIC_TEXT = 0x05;

	static final public int THUNK_TRACK_TEXT = 0x06;

	static final public int THUNK_TEMPO_SET = 0x51;

	static final public int THUNK_TRACK_END = 0x2f;
	
	public byte[] mask = new byte[4];
	public int size = 0;
	public int id;
	public byte trackId = 0;
	/**
	 * Index of the next event to handle; each loop advances it by one per event.
	 */
	public int playPos = 0;
	public int startPos = 0;
	/**
	 * Running millisecond and tick totals of the events consumed so far; init leaves both at zero.
	 */
	public long currTime = 0;
	public long currDelta = 0;
	
	public boolean isEnd = false;

	public byte statu = (byte) 0xf0;
	public ArrayList<MidiEvent> data = null;
	
	public int bOnOff = 0;
	public int bStatu = 0;
	
	public MidiTrack() {
		data = new ArrayList<MidiEvent>();
		this.mask[0] = BYTE_TRACK_MARK[0];
		this.mask[1] = BYTE_TRACK_MARK[1];
		this.mask[2] = BYTE_TRACK_MARK[2];
		this.mask[3] = BYTE_TRACK_MARK[3];
	}
	
	/**
	 * Leaves mask and data null, so any later call that reads data or mask throws; call it last.
	 */
	public void release() {
		this.mask = null;
		data.clear();
		data = null;
	}
	
	/**
	 * True only when the first four bytes equal the marker; any bytes after the fourth are
	 * ignored.
	 */
	static public boolean isFound(byte[] mark) {
		if(mark == null) return false;
		if(mark.length < 4) return false;
		if(mark[0] != BYTE_TRACK_MARK[0]) return false;
		if(mark[1] != BYTE_TRACK_MARK[1]) return false;
		if(mark[2] != BYTE_TRACK_MARK[2]) return false;
		if(mark[3] != BYTE_TRACK_MARK[3]) return false;
		return true;
	}

	/**
	 * Stamps each event's id and cumulative deltaSum, e.g. deltas 0, 96, 48 give deltaSum 0, 96,
	 * 144, then zeroes currDelta so playback restarts from the first event. A null event is
	 * skipped but keeps its index. timeSum is not set here.
	 */
	public int init() {
		playPos = 0;
		startPos = 0;
		isEnd = false;
		statu = (byte) 0xf0;
		id = 0;
		currDelta = 0;
		currTime = 0;
		trackId = 0;
		if(data == null) return 1;
		for(int i = 0; i < data.size(); ++i) {
			MidiEvent event = data.get(i);
			if(event != null) {
				event.id = i;
				currDelta += event.delta;
				event.deltaSum = currDelta;
			}
		}
		currDelta = 0;
		return 1;
	}
	
	/**
	 * Tick at which the event under the cursor is due, taken from init's deltaSum; once the cursor
	 * is out of range it falls back to the consumed total.
	 */
	public long getDelta() {
		if(playPos < 0) return currDelta;
		if(playPos >= data.size()) return currDelta;
		MidiEvent event = data.get(playPos);
		return event.deltaSum;
	}
	
	/**
	 * Same as getDelta but uses the event's millisecond timeSum, so playByTime depends on timeSum
	 * already being filled in.
	 */
	public long getTime() {
		if(playPos < 0) return currTime;
		if(playPos >= data.size()) return currTime;
		MidiEvent event = data.get(playPos);
		return event.timeSum;
	}
	
	public void dump() {
	}

	/**
	 * find the first event matching the given command and type
	 * @param cmd-event value
	 * @param type-event type
	 * @param len-data minimum size
	 * @return 1-based position of the event, 0 if not found
	 */
	public int findEvent(byte cmd, byte type, int len) {
		if(data == null) return 0;
		if(data.size() == 0) return 0;
		// Returns i + 1 so that 0 can mean no match; a match at index 0 gives 1.
		for(int i = 0; i < data.size(); ++i) {
			MidiEvent event = data.get(i);
			if(event.event == cmd && event.type == type && event.len >= len) return i + 1;
		}
		return 0;  //not found
	}
	
	/**
	 * Clones the event and rebases it on dst's clock: with dst.curDelta 100 and refTimer 160 the
	 * copy gets delta 60 and deltaSum 160. Every event handed over in one convertByDelta call
	 * therefore lands at refTimer itself. Returns 0 when refTimer is behind dst or the event ends
	 * the track.
	 */
	public int convertEven(MidiFile file, MidiFile dst, long refTimer, MidiEvent event) {
		if(dst == null) return 0;
		if(event == null) return 0;
		
		MidiEvent evenData = event.clone();
		if(refTimer >= dst.curDelta) {
			evenData.delta = refTimer - dst.curDelta;
			evenData.deltaSum = refTimer;
			// Milliseconds are computed with the tempo in force before this event's own tempo
			// change below.
			evenData.timeSum = dst.curTimer + file.delta2us(evenData.delta)/1000;
			if((event.type & 0xff) == THUNK_TEMPO_SET) {
				file.head.tempo = 0;
				// Tempo bytes are read big-endian, e.g. data 0x01, 0x02 with len 2 gives 0x0102.
				for(int i = 0; i < event.len; ++i){
					file.head.tempo <<= 8;
					file.head.tempo |= event.data[i] & 0xff;
				}
				dst.head.tempo = file.head.tempo;
			}			
			if((dst.track.length > 0) && (evenData != null)) {
				if((evenData.event & 0xff) == THUNK_META_EVENT) {
					// The end-of-track event is not copied; isEnd stops the caller, and dst's
					// clocks stay at the previous event.
					if(((evenData.type & 0xff) == THUNK_TRACK_END)) {
						isEnd = true;
						return 0;
					}
				}
				// Only dst's first track ever receives events, so tracks merge into one.
				dst.track[0].data.add(evenData);
				dst.curDelta = evenData.deltaSum;
				dst.curTimer = evenData.timeSum;
			}
			return 1;
		}
		return 0;
	}
	
	/**
	 * Consumes every event whose init-time deltaSum is at or before refTimer, refreshing deltaSum
	 * and timeSum from this track's own running totals before converting. convertEven's result is
	 * ignored, so an end-of-track event does not break this loop.
	 */
	public int convertByDelta(MidiFile file, MidiFile dst, long refTimer) {
		if(dst == null) return 0;
		if(playPos >= data.size()) {
			isEnd = true;
			return 0;
		}
		while(refTimer >= getDelta()) {
			MidiEvent event = data.get(playPos);
			currDelta += event.delta;
			currTime += file.delta2us(event.delta)/1000;
			event.deltaSum = currDelta;
			event.timeSum = currTime;
			convertEven(file, dst, refTimer, event);
			if(++playPos >= data.size()) break;
		}

		return 1;
	}

	/**
	 * Handles meta events only: end of track, tempo, a track-text caption and lyric syllables.
	 * Every other event is ignored and 1 is returned.
	 */
	public int lyricEven(MidiFile file, MidiEvent event) {
		if(event == null) return 0;
		if((event.event & 0xff) == THUNK_META_EVENT) {
			if(((event.type & 0xff) == THUNK_TRACK_END)) {
				isEnd = true;
			} else if((event.type & 0xff) == THUNK_TEMPO_SET) {
				if(file != null) {
					file.head.tempo = 0;
					for(int i = 0; i < event.len; ++i){
						file.head.tempo <<= 8;
						file.head.tempo |= event.data[i] & 0xff;
					}
				}
			} else if((event.type & 0xff) == THUNK_TRACK_TEXT) {
				if(file != null && file.lyric != null && file.lyric.songCaption == null) {
					try {
						// Charset names other than VNI-WIN go to the String constructor; an
						// unknown name throws, and a placeholder caption is stored instead.
						if(MidiFile.lyricCharset.equalsIgnoreCase("VNI-WIN")) {
							file.lyric.songCaption = VietnamCode.toString(event.data);
						} else
							file.lyric.songCaption = new String(event.data, MidiFile.lyricCharset);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						file.lyric.songCaption = "$$$[:->]$$$";
					}
					// only captions starting with '@' are kept
					if(file.lyric.songCaption.isEmpty() || file.lyric.songCaption.charAt(0) != '@') {
						file.lyric.songCaption = null;
					}
				}
			} else if((event.type & 0xff) == THUNK_LYRIC_TEXT) {
				// display is the track's millisecond time at this event; delay starts from the
				// event's own delta and is replaced once the next syllable arrives.
				MidiLyricItem item = new MidiLyricItem();
				item.display = this.currTime;
				item.delay = file.delta2us(event.delta)/1000;
				if(event.data != null)
					item.array = event.data.clone();

				try {
					if(event.data != null) {
						if(MidiFile.lyricCharset.equalsIgnoreCase("VNI-WIN")) {
							item.lyric = VietnamCode.toString(event.data);
						} else
							item.lyric = new String(event.data, MidiFile.lyricCharset);
					} else {						
						item.lyric = "";
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					item.lyric = "[:->]";
				}
				item.evenId = event.id;

				if(file != null && file.lyric != null && file.lyric.wordList != null) {
					if(file.lyric.wordList.size() > 0) {
						MidiLyricItem last = file.lyric.wordList.get(file.lyric.wordList.size() - 1);
						if(MidiLyricPlay.getNewLine(last.lyric)) {
						}
						// The previous word's delay becomes the gap between display times, e.g.
						// 1200 and 1500 give 300.
						last.delay = item.display - last.display;
					}
				}

				// "@c"/"@C", "@w"/"@W", "@m"/"@M" prefixes set the item status and are stripped
				if((item.lyric != null) && (item.lyric.length() > 1) && (item.lyric.charAt(0) == '@')) {
					switch(item.lyric.charAt(1)) {
						case 'c' :
							item.statu = MidiLyricItem.SING_CHORO;
							item.lyric = (String) item.lyric.subSequence(2, item.lyric.length());
							break;
						case 'C' :
							item.statu = MidiLyricItem.SING_CHORO;
							item.lyric = (String) item.lyric.subSequence(2, item.lyric.length());
							break;
						case 'w' :
							item.statu = MidiLyricItem.SING_WOMAN;
							item.lyric = (String) item.lyric.subSequence(2, item.lyric.length());
							break;
						case 'W' :
							item.statu = MidiLyricItem.SING_WOMAN;
							item.lyric = (String) item.lyric.subSequence(2, item.lyric.length());
							break;
						case 'm' :
							item.statu = MidiLyricItem.SING_MAN;
							item.lyric = (String) item.lyric.subSequence(2, item.lyric.length());
							break;
						case 'M' :
							item.statu = MidiLyricItem.SING_MAN;
							item.lyric = (String) item.lyric.subSequence(2, item.lyric.length());
							break;
						default:
							break;
					}
				}
				// last is fetched again here; it is the same entry whose delay was just set.
				MidiLyricItem last;
				if((file != null) 
						&& (file.lyric != null)
						&& (file.lyric.wordList != null))
					if(file.lyric.wordList.size() > 0)
						last = file.lyric.wordList.get(file.lyric.wordList.size() - 1);					
						else last = null;
				else last = null;
                // The chain only follows the word directly before, and a sixth '#' in a row starts
                // again at SIGN_BEGIN1; the marker's text is dropped.
                if (item.lyric.length() > 0) {
                	// consecutive '#' markers raise the status from 1 up to 5
                	if(item.lyric.charAt(0) == '#' 
                			&& (item.lyric.length() == 1 || item.lyric.length() == 2)) {
                		item.statu = MidiLyricItem.SIGN_BEGIN1;
                		item.lyric = "";
                		if(last != null) {
		                	if(last.statu == MidiLyricItem.SIGN_BEGIN1)
		                		item.statu = MidiLyricItem.SIGN_BEGIN2;
		                	else if(last.statu == MidiLyricItem.SIGN_BEGIN2)
		                		item.statu = MidiLyricItem.SIGN_BEGIN3;
		                	else if(last.statu == MidiLyricItem.SIGN_BEGIN3)
		                		item.statu = MidiLyricItem.SIGN_BEGIN4;
		                	else if(last.statu == MidiLyricItem.SIGN_BEGIN4)
		                		item.statu = MidiLyricItem.SIGN_BEGIN5;
		                	else item.statu = MidiLyricItem.SIGN_BEGIN1;
                		} else item.statu = MidiLyricItem.SIGN_BEGIN1;
                	}
                }

                // A lone '/' becomes an empty word.
                if ((item.lyric.length() == 1) && (item.lyric.charAt(0) == '/')) {
                	item.lyric = "";
                }
                if (item.lyric.length() > 0) {
                	// A trailing '/' is cut when there is other text, e.g. "la/" gives "la".
                	if((item.lyric.charAt(item.lyric.length() - 1) == '/') 
                			&& (item.lyric.length() > 1))
                		item.lyric = (String) item.lyric.subSequence(0, item.lyric.length() - 1);
                	
                	// A '/' followed by a space or line break collapses to that one character,
                	// dropping the rest, e.g. "/\nla" gives "\n".
                	if((item.lyric.charAt(0) == '/') 
                			&& (item.lyric.length() > 1) 
                			&& ((item.lyric.charAt(1) == ' ') 
                					|| (item.lyric.charAt(1) == '\n') 
                					|| (item.lyric.charAt(1) == '\r'))) {
                		item.lyric = "" + item.lyric.charAt(1);
                	}
                	
                	// A trailing space is cut only after a character that isChineseWord accepts.
                	if((item.lyric.charAt(item.lyric.length() - 1) == ' ') 
                			&& (item.lyric.length() > 1)) {
                    	if(MidiGlobal.isChineseWord(item.lyric.charAt(item.lyric.length() - 2)))
                    		item.lyric = (String) item.lyric.subSequence(0, item.lyric.length() - 1);
                    } 
                }

				// When a word is not a new-line mark and the current line has no entry yet, the
				// word's index is recorded, so lineList[n] holds the first word of line n.
				if(file != null && file.lyric != null) {
					file.lyric.wordList.add(item);
					
					if(MidiLyricPlay.getNewLine(item.lyric)) {
						file.lyric.linePos++;
					} else {
						if(file.lyric.linePos >= file.lyric.lineList.size()) {
		                	Integer lineFlag = file.lyric.wordList.size() - 1;
		                	file.lyric.lineList.add(lineFlag);
						}
					}
				}
			}
		}
		return 1;
	}

	/**
	 * Compares refTimer with currDelta, the total of events already consumed, so it also handles
	 * the first event whose sum passes refTimer. Needs file because tempo and lyric state live
	 * there.
	 */
	public int lyricByDelta(MidiFile file, long refTimer) {
		if(playPos >= data.size()) {
			isEnd = true;
			return 0;
		}
		if(file == null) return 0;

		while(refTimer >= currDelta) {
			MidiEvent event = data.get(playPos);

			currDelta += event.delta;
			currTime += file.delta2us(event.delta)/1000;
			event.deltaSum = currDelta;
			event.timeSum = currTime;
			
			lyricEven(file, event);
			if(++playPos >= data.size()) {
				isEnd = true;
				break;
			}
		}
		return 1;
	}
	
	/**
	 * Non-meta events are sent with the status byte in front of the data, e.g. event 0x90 with
	 * data 60, 100 is sent as 0x90, 60, 100.
	 */
	public int playEven(MidiFile file, MidiEvent event) {
		if(event == null) return 0;
		if((event.event & 0xff) == THUNK_META_EVENT) {
			if(((event.type & 0xff) == THUNK_TRACK_END)) {
				isEnd = true;
			} else if((event.type & 0xff) == THUNK_TEMPO_SET) {
				if(file != null) {
					file.head.tempo = 0;
					for(int i = 0; i < event.len; ++i){
						file.head.tempo <<= 8;
						file.head.tempo |= event.data[i] & 0xff;
					}
				}
			}
		} else {
			//play midi data
			if(file.midiPlay != null) {
				byte[] data = new byte[event.data.length + 1];
				data[0] = event.event;
				int j;
				for(j = 0; j < event.data.length; ++j)
					data[j + 1] = event.data[j];
				if(file.midiPlay.driver != null)
					file.midiPlay.driver.sendCmd(data);				
			}
		}
		return 1;
	}
	
	/**
	 * Stops at the first event whose timeSum is after refTimer; unlike playByDelta it does not
	 * raise isEnd when the loop runs off the end.
	 */
	public int playByTime(MidiFile file, long refTimer) {
		if(playPos >= data.size()) {
			isEnd = true;
			return 0;
		}
		if(file == null) return 0;

		while(refTimer >= getTime()) {
			MidiEvent event = data.get(playPos);
			playEven(file, event);
			if(++playPos >= data.size()) break;
		}
		return 1;
	}

	/**
	 * Same loop as playByTime, but keyed on delta ticks, and it sets isEnd once the last event is
	 * sent.
	 */
	public int playByDelta(MidiFile file, long refTime) {
		if(playPos >= data.size()) {
			isEnd = true;
			return 0;
		}
		if(file == null) return 0;

		while(refTime >= getDelta()) {
			MidiEvent event = data.get(playPos);
			playEven(file, event);
			if(++playPos >= data.size()) {
				isEnd = true;
				break;
			}
		}
		return 1;
	}
	
	/**
	 * Copies header fields and clones each event into a new list, so the two tracks do not share
	 * the list or its events; bOnOff and bStatu are not copied.
	 */
	public boolean setData(MidiTrack track) {
		if(track == null) return false;
		this.mask[0] = track.mask[0];
		this.mask[1] = track.mask[1];
		this.mask[2] = track.mask[2];
		this.mask[3] = track.mask[3];
		this.id = track.id;
		this.size = track.size;
		this.statu = track.statu;
		this.isEnd = track.isEnd;
		this.trackId = track.trackId;
		this.playPos = track.playPos;
		this.startPos = track.startPos;
		this.currTime = track.currTime;
		this.currDelta = track.currDelta;
		if(this.data != null) {
			this.data.clear();
			this.data = null;
		}
		this.data = new ArrayList<MidiEvent>();

		for(int i = 0; i < track.data.size(); ++i) {
			MidiEvent event = track.data.get(i);
			this.data.add(event.clone());
		}
		return true;
	}
	
	@Override
	protected MidiTrack clone(){
		MidiTrack track = new MidiTrack();
		track.setData(this);
		return track;
    }
	
	/**
	 * Adds one event object twice, then clones the track and changes the clone's currDelta.
	 */
	static public void main(String[] args) {
		MidiTrack track = new MidiTrack();
		MidiEvent data = new MidiEvent();
		data.data = new byte[3];
		data.data[0] = 1; data.data[1] = 2; data.data[2] = 3;
		
		track.data.add(data);
		track.data.add(data);
		
		track.currDelta = 123;
		track.dump();
		
		MidiTrack track1 = track.clone();
		track1.currDelta = 456;
		track1.dump();
	}
};
