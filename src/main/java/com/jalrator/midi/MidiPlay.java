/*
 * Plays a MIDI file on a background thread by turning elapsed wall-clock time into MIDI delta
 * ticks and asking MidiFile to emit events up to that tick through MidiDriver. playMidi is the
 * entry point: it interrupts any earlier thread, attaches the file, resets tracks and driver in
 * readInit, then starts a PlayMidiThread whose run calls play, pollingByDelta and done in that
 * order. The file, timer base and play/pause flags are shared with that thread under this object's
 * lock. pause, stop and release only change flags or interrupt, and the polling loop reacts on its
 * next turn.
 */
package com.jalrator.midi;

/* 播放mid文件 */
public class MidiPlay {
	private static final String TAG = "MidiPlay";
	private static final boolean DEBUG = false;

    public static final boolean MIDI_USE_DREAM_2634 = false;
    
    public static final boolean MIDI_USE_DREAM_2533 = false;
    public static final boolean MIDI_USE_DREAM_2195 = true;
    
    public static final boolean MIDI_USE_DREAM_2695 = false;
    
    public static final boolean MIDI_USE_MIDI_GM = true;
    public static final boolean MIDI_USE_MIDI_GS = false;
    public static final boolean MIDI_USE_MIDI_XG = false;
       
	public static final int MIDI_THUNK_GS_COMMAND
		= 1;

	public static final int MIDI_THUNK_GM_COMMAND
		= 2;				

	public static final int MIDI_THUNK_XG_COMMAND
		= 3;

	//默认用到 -> 2
	public static final int MIDI_THUNK_DEFAULT_COMMAND 
		= MIDI_THUNK_GM_COMMAND;

	public MidiDriver driver;
	private MidiFile midiFile;
	private long playTime; // 播放计时器（如果暂停或者调整进度,需要重设定时器）(豪秒)
	private long playDelta; // 播放产生的旋律delta值（如果暂停或者调整进度,需要重设delta值）
	private PlayMidiThread threadPlay;
	private boolean isPlaying, isPause;
	private int nTempo; // tempo
	private static final int MSG_STATE_START = 1000;
	private static final int MSG_STATE_PAUSE = 1001;
	private static final int MSG_STATE_STOP = 1002;
	private static final int MSG_STATE_DONE = 1003;
	private static final int MIDI_EVENT_MAX = 256;	// 最大事件数目
	final private IOnMidiEventListener listener;
	final private int melodyChannel;

	public MidiPlay() {
		driver = new MidiDriver(this);
		melodyChannel = 0;
		midiFile = null;
		isPlaying = false;
		isPause = false;
		nTempo = 0;
		playTime = 0;
		playDelta = 0;
		listener = null;
		threadPlay = null;
	}

	public MidiPlay(MidiFile midiFile) {
		driver = new MidiDriver(this);
		melodyChannel = 0;
		// playMidi below assigns the real file; a null argument throws NullPointerException when
		// it sets the back-reference.
		this.midiFile = null;
		isPlaying = false;
		isPause = false;
		nTempo = 0;
		playTime = 0;
		playDelta = 0;
		listener = null;
		threadPlay = null;
		
		playMidi(midiFile);
	}

	// 初始化play计时器
	private synchronized void initPlayTimer() {
		playTime = System.currentTimeMillis();
		playDelta = 0;
	}

	public long getPlayTimer() {
		return System.currentTimeMillis() - playTime;
	}

	/**
	 * Moves the base so getPlayTimer now returns timer, e.g. timer 5000 sets playTime to now minus
	 * 5000 ms.
	 */
	public void setPlayTimer(long timer) {
		playTime = System.currentTimeMillis() - timer;
	}

	// 设置tempo
	public synchronized void setTempo(int nTempo) {
		this.nTempo = nTempo;
	}

	// 获得tempo
	public synchronized int getTempo() {
		return nTempo;
	}

	void init() {
		driver.init();
		driver.setMute(true);
		driver.reset();
		driver.setVolume((byte) 0);
	}

	// 设置旋律
	// percent:旋律音量,百分比 0-100
	public void setMelody(int percent) {
		// E.g. percent 50 gives 6350/100 = 63, and 100 gives 127; values above 100 wrap when cast
		// to byte.
		byte volumeValue = (byte) (127 * percent / 100);
		driver.setTrackVolume((byte) 0, volumeValue);
	}

	// 初始化读
	private void readInit() {
		// The driver stays muted from here until after appInit; a null file returns early and
		// leaves it muted.
		isPlaying = false;

		if(driver != null) {
			driver.setMute(true);
			driver.init();
		}

		if(midiFile == null) {
			System.err.printf("midi file is (null)\n");
			return;
		}

		// 设置轨道数据
		for(int i = 0; i < midiFile.track.length; i++) {
			MidiTrack txTrackStru = midiFile.track[i];

			// 输出轨道展开(默认为打开)
			txTrackStru.bOnOff = 1;

			// 轨道状态(默认为0)
			txTrackStru.bStatu = 0;

			// 轨道标记结束的标识位为false
			txTrackStru.isEnd = false;

			// 轨道当前的时间刻度(目标时间点)(默认为0)
			txTrackStru.currTime = 0;
		}

		// 设置暂停为false
		isPause = false;

		// 停止声音
		driver.stop();

		// 初始化
		driver.appInit();

		// 播放的同时发声音
		driver.setMute(false);

		// 默认为100%音量
		setMelody(100);

		// 播放的起始计时点
		initPlayTimer();

		return;
	}

	// 获得计时的timer
	private long getTimer() {
		// Scales elapsed ms by nTempo: positive n multiplies by (4+n)/4, negative n by 4/(4-n).
		// E.g. 1000 ms at tempo 2 gives 1500, at -2 gives 666; 0 or any value outside -4..4 leaves
		// it unscaled.
		long timer = getPlayTimer();

		switch (nTempo) {
		case -4:
			timer = timer * 4 / 8;
			break;

		case -3:
			timer = timer * 4 / 7;
			break;

		case -2:
			timer = timer * 4 / 6;
			break;

		case -1:
			timer = timer * 4 / 5;
			break;

		case 1:
			timer = timer * 5 / 4;
			break;

		case 2:
			timer = timer * 6 / 4;
			break;

		case 3:
			timer = timer * 7 / 4;
			break;

		case 4:
			timer = timer * 8 / 4;
			break;
		}

		return timer;
	}

	/**
	 * 是否正在播放
	 */
	public boolean isPlaying() {
		return isPlaying;
	}

	/**
	 * 是否是暂停状态
	 */
	public boolean isPaused() {
		return isPause;
	}

	public boolean isMute() {
		return driver.isMute;
	}

	/**
	 * 暂停
	 */
	public synchronized void pause() {
		// isPlaying stays true so the polling loop keeps running instead of exiting.
		isPause = true;
		isPlaying = true;
	}

	/**
	 * 播放
	 */
	public synchronized void play() {
		isPlaying = true;
		isPause = false;
	}

	public synchronized void start() {
		play();
	}

	public synchronized void stop() {
		// The polling loop sees isPlaying false on its next turn and leaves, after which done
		// stops the driver.
		isPlaying = false;
		isPause = false;
	}

	/**
	 * 播放完毕
	 */
	private synchronized void done() {
		// A thread that playMidi has replaced leaves the new playback alone.
		if(threadPlay != null && threadPlay != Thread.currentThread()) {
			return;
		}

		isPlaying = false;
		isPause = false;

		// 停止声音
		driver.stop();
	}

	/**
	 * 释放
	 */
	public synchronized void release() {
		// Interrupting ends the polling loop via Thread.interrupted, and a null midiFile makes it
		// break under the lock.
		if(threadPlay != null) {
			if(threadPlay.isAlive()) {
				threadPlay.interrupt();
			}
			threadPlay = null;
		}

		if(midiFile != null) {
			midiFile.release();
			midiFile = null;
		}
	}

	/**
	 * 按照delta解析Midi文件
	 */
	private byte pollingByDelta() {
		synchronized(this) {
			if(midiFile == null) {
				System.err.printf("midiFile is (null)\n");
				return (0);
			}

			if(midiFile.head == null) {
				System.err.printf("head is (null)\n");
				return (0);
			}

			midiFile.initPlay();

			// 初始一个播放计时器
			initPlayTimer();
		}

		// Time is sampled before taking the lock, so nTimer is the elapsed time since the last
		// committed playTime.
		while(!Thread.interrupted()) {
			long nNewTime = System.currentTimeMillis();
			long nTimer;

			nTimer = getTimer();

			synchronized(this) {
				MidiFile midiParent = midiFile;

				if(midiParent == null) {
					break;
				}

				if(midiParent.isPlayDone()) {
					break;
				}

				if(!isPlaying) {
					playTime = nNewTime;
					break;
				}

				// Resetting playTime on every paused turn keeps elapsed time near zero, so
				// playback resumes where it stopped.
				if(isPause) {
					playTime = nNewTime;
					continue;
				}
			}

			{
				long delta;
				synchronized(this) {
					if(midiFile == null) {
						break;
					}

					// ms times 1000 gives microseconds for us2delta; events are played up to
					// curDelta plus this increment.
					delta = midiFile.us2delta(nTimer * 1000);

					playDelta = midiFile.curDelta + delta;

					midiFile.playByDelta(playDelta);
				}

				// delta增量达到3以上才推进播放位置
				if(delta >= 3) {
					// Below 3 ticks nothing is committed and playTime keeps its old base, so the
					// next turn's elapsed time includes this increment instead of losing it.
					synchronized(this) {
						if(midiFile == null) {
							break;
						}

						playTime = nNewTime;
						midiFile.curDelta = playDelta;
						// Accumulates tempo-scaled ms, which getCurrentPosition reports.
						midiFile.curTimer += nTimer;
					}
				}
			}
		}

		return (1);
	}

	/**
	 * 按照时间解析播放midi文件
	 */
	private byte pollingByTime() {
		boolean bPlay = true;

		synchronized(this) {
			if(midiFile == null) {
				System.err.printf("m_midiFile is (null)\n");
				return (0);
			}

			if(midiFile.head == null) {
				System.err.printf("m_head is (null)\n");
				return (0);
			}

			midiFile.initPlay();

			// 初始一个播放计时器
			initPlayTimer();
		}

		// Loops until the file reports done or becomes null; pause and stop flags are not read
		// here.
		while(bPlay) {
			synchronized(this) {
				long nTimer = getTimer();

				if(midiFile == null) {
					break;
				}

				bPlay = !midiFile.isPlayDone();

				if(!bPlay) {
					break;
				}

				midiFile.playByTime(nTimer);
			}
		}

		return (1);
	}

	/**
	 * 播放Midi文件
	 * 
	 * @param midiFile
	 */
	public synchronized void playMidi(MidiFile midiFile) {
		// Dropping the reference makes done() in the old thread see a different threadPlay and
		// return without stopping the new playback.
		if(threadPlay != null) {
			if(threadPlay.isAlive()) {
				threadPlay.interrupt();
			}
			threadPlay = null;
		}

		this.midiFile = midiFile;
		// Gives the file a reference back to this player.
		this.midiFile.midiPlay = this;

		// 停止声音
		driver.stop();

		// 初始化读
		readInit();

		// 实时打开driver
		driver.play();

		// 播放线程
		threadPlay = new PlayMidiThread();
		threadPlay.start();
	}

	public class PlayMidiThread extends Thread {

		@Override
		public void run() {
			// play must come first, or pollingByDelta would see isPlaying false and exit at once.
			play();

			pollingByDelta();

			done();
		}
	}

	/**
	 * Returns 0 when no file is attached.
	 */
	public synchronized long getCurrentPosition() {
		if(midiFile == null) {
			return 0;
		}
		return midiFile.curTimer;
	}
	
	// 当前总是为0
	public int getMelody() {
		return 0;
	}
}
