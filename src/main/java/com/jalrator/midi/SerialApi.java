/*
 * Serializes playInit, playData and playDone on one instance through synchronized methods.
 */
package com.jalrator.midi;

public class SerialApi {
	static private final boolean DEBUG = false;

	public synchronized void playInit() {
	}
	
	public synchronized void playData(byte[] value) {
	}

	public synchronized void playDone() {
	}
	
    public static void main(String[] args) { 
    }
}
