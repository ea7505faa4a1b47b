/*
 * Record for one MIDI event: delta time, status and type bytes, a payload with its length, an id,
 * and running time and delta totals. setData copies another event with a cloned payload, and clone
 * builds a new event through setData, so copies share no array.
 */
package com.jalrator.midi;

public class MidiEvent
{
	public static final boolean DEBUG = false;
	public static final boolean DEBUG_DATA = false;
	public static final String TAG = "EventData";
	public long delta = 0l;
	public byte event = 0;
	public byte type = 0;
    public int len = 0;
	public byte[] data = null;
	public int	id = 0;
	public long timeSum = 0l;
	public long deltaSum = 0l;

	/**
	 * timeSum and deltaSum are not copied, so a clone starts with both at 0.
	 */
	public void setData(MidiEvent obj)
	{
		delta = obj.delta;
		event = obj.event;
		type = obj.type;

		len = obj.len;
		id = obj.id;
		// A positive len with a missing or empty payload is only reported to stderr; the copy
		// still goes ahead.
		if (len > 0)
		{
			if (obj.data == null)
			{
				System.err.print("setData():obj.data is (null)\n");
			}
			else if (obj.data.length == 0)
			{
				System.err.print("setData():obj.data.length is 0\n");
			}
		}
		data = null;
		if (obj.data != null)
			data  = obj.data.clone();
	}

	@Override
	protected MidiEvent clone()
	{
		// Built through setData rather than super.clone, so the class needs no Cloneable.
		MidiEvent obj = new MidiEvent();
		obj.setData(this);
		return obj;
	}

	public static void main(String[] args)
	{
		System.out.printf("Please Set DEBUG = true First!\n");
		{
			MidiEvent obj = new MidiEvent();

			obj.type = 20;
			obj.delta = 100;
            // The payload is 0, 2, …, 18. Changing id and event on the clone below leaves obj as
            // it was.
            obj.data = new byte[10];

            for (int i = 0; i < obj.data.length; i++)
				obj.data[i] = (byte)(2*i);
            obj.len = obj.data.length;
			obj.dump();
			MidiEvent obj1 = obj.clone();
			obj1.id = 12345;
			obj1.event++;
			obj1.dump();
			System.out.printf("EventData Test Done\n");
		}
	}

	public void dump()
	{
	}
}
