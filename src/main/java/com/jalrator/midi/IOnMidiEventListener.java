/*
 * Callbacks a listener implements to hear of playback start, each MidiEvent, and stop.
 */
package com.jalrator.midi;

public interface IOnMidiEventListener {
	void OnStart();
	void OnEvent(MidiEvent event);
	void OnStop();
}
