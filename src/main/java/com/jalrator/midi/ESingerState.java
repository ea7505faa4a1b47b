/*
 * Singer voice categories, each with a fixed integer code: 0, 1, 2.
 */
package com.jalrator.midi;

public enum ESingerState{ 
	SING_UNKNOWN	(0),
	SING_MAN 		(1),
	SING_WOMAN 		(2);

	final int value;
	private ESingerState(int value){
		this.value = value;
	}
};
