/*
 * Holds the synth settings (volume, key, four EQ gains, four band frequencies, reverb, chorus and
 * the mute flag) and turns them into MIDI byte commands written to a serial port through
 * SerialApi. init must run before anything reaches the port, because sendCmd drops every command
 * while inited is false. appInit then pushes all stored settings at once. pause and play tie the
 * volume and the mute flag to the state of the shared MidiPlay.
 */
package com.jalrator.midi;

public class MidiDriver
{
	private static final boolean DEBUG = false;
	private static final boolean DEBUG_CMD = false;
	private static final String TAG = "MidiDriver";

	private final SerialApi uartPort = new SerialApi();

	public boolean inited = false;
	public byte volume = 127;
	public byte key = 64;

	public short eq_bass = 102;
	public short eq_mlow = 6;
	public short eq_mhigh = 64;
	public short eq_treble = 120;
	public short fq_lo_band = 18;
	public short fq_ml_band = 28;
	public short fq_mh_band = 68;
	public short fq_hi_band = 95;
	public short reverb = 4;
	public short chorus = 4;
	public boolean isMute = false;

	public MidiPlay midiPlay;

	/**
	 * Package-private; pause and play call back into the MidiPlay given here.
	 */
	MidiDriver(MidiPlay player)
	{
		midiPlay = player;
	}

	public void appInit()
	{
		// When muted, volume 0 is sent but the stored volume field is kept, so play can send it
		// again.
		if (isMute)
			setVolume((byte)0);
		else
			setVolume(volume);
		setKey(key);
		// The short fields are narrowed to byte, then each EQ setter masks them to 7 bits, so
		// eq_treble 120 is sent as 120.
		setBass((byte)eq_bass);
		setMLow((byte)eq_mlow);
		setMHigh((byte)eq_mhigh);
		setTreble((byte)eq_treble);
		setFqLoBand((byte)fq_lo_band);
		setFqMlBand((byte)fq_ml_band);
		setFqMhBand((byte)fq_mh_band);
		setFqHiBand((byte)fq_hi_band);
		setReverb((byte)reverb);
		setChorus((byte)chorus);
	}

	public void init()
	{
		inited = true;
		// Resets only volume and key to defaults; the EQ, reverb and chorus fields keep whatever
		// they hold for appInit.
		volume = 127;
		key = 64;
		uartPort.playInit();
		setMute(true);
	}

	/**
	 * Synchronized so that commands from different threads reach the port one whole array at a
	 * time.
	 */
	public synchronized void sendCmd(byte[] cmd)
	{
		if (!inited)
			return;

		uartPort.playData(cmd);
	}

	public void nrpn(short para, byte val)
	{
		byte[] cmd = {};

		sendCmd(cmd);
	}

	public void rpn(short para, byte val)
	{
		byte[] cmd = {};

		sendCmd(cmd);
	}

	public void setVolume(byte vol)
	{
		byte[] cmd = {};
		sendCmd(cmd);
		nrpn((short)0x3707, (byte)(vol&0x7F));
	}

	public void setKey(byte key)
	{
		byte[] cmd = new byte[11];

		// The field keeps the unmasked value, but the byte sent is limited to 0..127, so key -1
		// goes out as 0x7F.
		this.key = key;

		// SysEx: F0 41 00 42 12 40 00 05 <key> 00 F7
		cmd[0] = (byte)0xF0;
		cmd[1] = (byte)0x41;
		cmd[2] = (byte)0x00;
		cmd[3] = (byte)0x42;
		cmd[4] = (byte)0x12;
		cmd[5] = (byte)0x40;
		cmd[6] = (byte)0x00;
		cmd[7] = (byte)0x05;
		cmd[8] = (byte)(key&0x7F);
		cmd[9] = (byte)0x00;
		cmd[10] = (byte)0xF7;

		sendCmd(cmd);
	}

	public void setReverb(byte value)
	{
		byte[] cmd = {};

		sendCmd(cmd);
	}

	void setChorus(byte value)
	{
		byte[] cmd = {};

		sendCmd(cmd);
	}

	void setBass(byte value)
	{
		nrpn((short)0x3700, (byte)(value&0x7F));
	}

	void setMLow(byte value)
	{
		nrpn((short)0x3701, (byte)(value&0x7F));
	}

	void setMHigh(byte value)
	{
		nrpn((short)0x3702, (byte)(value&0x7F));
	}

	void setTreble(byte value)
	{
		nrpn((short)0x3703, (byte)(value&0x7F));
	}

	void setFqLoBand(byte value)
	{
		nrpn((short)0x3708, (byte)(value&0x7F));
	}

	void setFqMlBand(byte value)
	{
		nrpn((short)0x3709, (byte)(value&0x7F));
	}

	void setFqMhBand(byte value)
	{
		nrpn((short)0x370A, (byte)(value&0x7F));
	}

	void setFqHiBand(byte value)
	{
		nrpn((short)0x370B, (byte)(value&0x7F));
	}

	void reset()
	{
		byte[] cmd = {};

		sendCmd(cmd);
	}

	public void pause()
	{
		// Volume drops to 0 before the player pauses, and the mute flag records it afterward.
		setVolume((byte)0);
		midiPlay.pause();
		setMute(true);
	}

	public void play()
	{
		if(midiPlay.isMute())
			setVolume((byte)0);
		else
			setVolume(volume);
		// The mute flag is cleared only when the player is not already playing.
		if (!midiPlay.isPlaying())
			setMute(false);
	}

	public void stop()
	{
		reset();
	}

	public void sleep(boolean isSleep)
	{
	}

	void setMute(boolean set)
	{
		isMute = set;
	}

	void setTrackMute(byte track)
	{
		byte[] cmd = new byte[2];

		// Control change: all sound off on this channel
		cmd[0] = (byte)(0xB0 | (track&0xF));
		// The track is masked to its low 4 bits, so track 18 selects channel 2 and the status byte
		// is 0xB2.
		cmd[1] = (byte)(0x78);

		sendCmd(cmd);
	}

	void setTrackVolume(byte track, byte vol)
	{
		byte[] cmd = new byte[3];

		// Control change: channel volume
		cmd[0] = (byte)(0xB0 | track);
		cmd[1] = (byte)(0x07);
		cmd[2] = vol;

		sendCmd(cmd);
	}

	void Dump()
	{
	}
}
