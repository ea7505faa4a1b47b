package com.jalrator.karaoke;

import com.jalrator.control.iBoxControl.KeyItem;
import com.jalrator.control.iBoxControl.LedItem;

/**
 * The built-in device tables that TabControlFragment turns into its default control list.
 *
 * Key tables are rows of keys, top to bottom. Every key's code is its Global.IRC_* value, which
 * iBoxControl.keyCallback sends as-is ("#R:%08x"), and its tag is the same value, so
 * findKeyByTag(Global.IRC_x) finds it; MainActivity.doPressKey relies on that for the digits
 * IRC_0..IRC_9 and IRC_SELECT when it dials a song code. A row holding only new KeyItem() is a
 * thin divider line; a new KeyItem() among other keys is an invisible slot that keeps the row's
 * layout.
 *
 * The LED table is columns of LED items, left to right. An LED code is byte * 8 + bit of the
 * 48-byte XControlActivity.arrayLedBuffer, so every code here is below 48 * 8.
 */
public class UserData {
    /**
     * Picks the branch of TabControlFragment's static block: 0 SAST remote and panel, 1 XWK
     * players, 2 ARRIANG, 3 PYLE, 4 every kind of control (wireless amplifier, remotes with LEDs,
     * the panel, the LCD remote), 5 KP8000.
     */
    public static final int CFG_USE_DEFAULT = 4;

    /**
     * Karaoke player K8000.
     */
    public static final KeyItem[][] IR_XWK_K_8000_KEYS = {
            {
                    new KeyItem("Power", Global.IRC_POWER, Global.IRC_POWER, 0, KeyItem.FLAG_BG_COLOR_RED),
                    new KeyItem("Mute", Global.IRC_MUTE, Global.IRC_MUTE),
                    new KeyItem("Open", Global.IRC_EJECT, Global.IRC_EJECT)
            },
            {
                    new KeyItem("1", Global.IRC_1, Global.IRC_1),
                    new KeyItem("2", Global.IRC_2, Global.IRC_2),
                    new KeyItem("3", Global.IRC_3, Global.IRC_3)
            },
            {
                    new KeyItem("4", Global.IRC_4, Global.IRC_4),
                    new KeyItem("5", Global.IRC_5, Global.IRC_5),
                    new KeyItem("6", Global.IRC_6, Global.IRC_6)
            },
            {
                    new KeyItem("7", Global.IRC_7, Global.IRC_7),
                    new KeyItem("8", Global.IRC_8, Global.IRC_8),
                    new KeyItem("9", Global.IRC_9, Global.IRC_9)
            },
            {
                    new KeyItem("Clear", Global.IRC_CLEAR, Global.IRC_CLEAR),
                    new KeyItem("0", Global.IRC_0, Global.IRC_0),
                    new KeyItem("Select", Global.IRC_SELECT, Global.IRC_SELECT)
            },
            { new KeyItem() },
            {
                    new KeyItem("Prev", Global.IRC_PREV, Global.IRC_PREV),
                    new KeyItem("Play", Global.IRC_PLAY, Global.IRC_PLAY),
                    new KeyItem("Pause", Global.IRC_PAUSE, Global.IRC_PAUSE),
                    new KeyItem("Next", Global.IRC_NEXT, Global.IRC_NEXT)
            },
            {
                    new KeyItem("Vocal", Global.IRC_VOCAL, Global.IRC_VOCAL),
                    new KeyItem("Key-", Global.IRC_KEY_DN, Global.IRC_KEY_DN),
                    new KeyItem("Key+", Global.IRC_KEY_UP, Global.IRC_KEY_UP),
                    new KeyItem("Stop", Global.IRC_STOP, Global.IRC_STOP)
            },
    };

    /**
     * Karaoke player SY9000.
     */
    public static final KeyItem[][] IR_XWK_SY_9000_KEYS = {
            {
                    new KeyItem("Power", Global.IRC_POWER, Global.IRC_POWER, 0, KeyItem.FLAG_BG_COLOR_RED),
                    new KeyItem("Open", Global.IRC_EJECT, Global.IRC_EJECT),
                    new KeyItem("Setup", Global.IRC_SETUP, Global.IRC_SETUP)
            },
            {
                    new KeyItem("1", Global.IRC_1, Global.IRC_1),
                    new KeyItem("2", Global.IRC_2, Global.IRC_2),
                    new KeyItem("3", Global.IRC_3, Global.IRC_3)
            },
            {
                    new KeyItem("4", Global.IRC_4, Global.IRC_4),
                    new KeyItem("5", Global.IRC_5, Global.IRC_5),
                    new KeyItem("6", Global.IRC_6, Global.IRC_6)
            },
            {
                    new KeyItem("7", Global.IRC_7, Global.IRC_7),
                    new KeyItem("8", Global.IRC_8, Global.IRC_8),
                    new KeyItem("9", Global.IRC_9, Global.IRC_9)
            },
            {
                    new KeyItem(),
                    new KeyItem("0", Global.IRC_0, Global.IRC_0),
                    new KeyItem("Select", Global.IRC_SELECT, Global.IRC_SELECT)
            },
            { new KeyItem() },
            {
                    new KeyItem("Prev", Global.IRC_PREV, Global.IRC_PREV),
                    new KeyItem("Play", Global.IRC_PLAY, Global.IRC_PLAY),
                    new KeyItem("Pause", Global.IRC_PAUSE, Global.IRC_PAUSE),
                    new KeyItem("Stop", Global.IRC_STOP, Global.IRC_STOP),
                    new KeyItem("Next", Global.IRC_NEXT, Global.IRC_NEXT)
            },
            {
                    new KeyItem("Vol-", Global.IRC_VOLUME_DN, Global.IRC_VOLUME_DN),
                    new KeyItem("Vol+", Global.IRC_VOLUME_UP, Global.IRC_VOLUME_UP),
                    new KeyItem("Mute", Global.IRC_MUTE, Global.IRC_MUTE),
                    new KeyItem("Vocal", Global.IRC_VOCAL, Global.IRC_VOCAL)
            },
    };

    /**
     * DVD player remote (shown with led_SATA_D256A).
     */
    public static final KeyItem[][] IR_SAST_KEYS = {
            {
                    new KeyItem("Power", Global.IRC_POWER, Global.IRC_POWER, 0, KeyItem.FLAG_BG_COLOR_RED),
                    new KeyItem("Open", Global.IRC_EJECT, Global.IRC_EJECT),
                    new KeyItem("Mute", Global.IRC_MUTE, Global.IRC_MUTE)
            },
            {
                    new KeyItem("1", Global.IRC_1, Global.IRC_1),
                    new KeyItem("2", Global.IRC_2, Global.IRC_2),
                    new KeyItem("3", Global.IRC_3, Global.IRC_3)
            },
            {
                    new KeyItem("4", Global.IRC_4, Global.IRC_4),
                    new KeyItem("5", Global.IRC_5, Global.IRC_5),
                    new KeyItem("6", Global.IRC_6, Global.IRC_6)
            },
            {
                    new KeyItem("7", Global.IRC_7, Global.IRC_7),
                    new KeyItem("8", Global.IRC_8, Global.IRC_8),
                    new KeyItem("9", Global.IRC_9, Global.IRC_9)
            },
            {
                    new KeyItem("Clear", Global.IRC_CLEAR, Global.IRC_CLEAR),
                    new KeyItem("0", Global.IRC_0, Global.IRC_0),
                    new KeyItem("Select", Global.IRC_SELECT, Global.IRC_SELECT)
            },
            { new KeyItem() },
            {
                    new KeyItem("Prev", Global.IRC_PREV, Global.IRC_PREV),
                    new KeyItem("Play", Global.IRC_PLAY, Global.IRC_PLAY),
                    new KeyItem("Pause", Global.IRC_PAUSE, Global.IRC_PAUSE),
                    new KeyItem("Stop", Global.IRC_STOP, Global.IRC_STOP),
                    new KeyItem("Next", Global.IRC_NEXT, Global.IRC_NEXT)
            },
            {
                    new KeyItem("Menu", Global.IRC_MENU, Global.IRC_MENU),
                    new KeyItem("Repeat", Global.IRC_REPEAT, Global.IRC_REPEAT),
                    new KeyItem("Vol-", Global.IRC_VOLUME_DN, Global.IRC_VOLUME_DN),
                    new KeyItem("Vol+", Global.IRC_VOLUME_UP, Global.IRC_VOLUME_UP)
            },
    };

    /**
     * Front panel of the SU190: one row of keys (shown with led_SATA_D256A).
     */
    public static final KeyItem[][] key_SAST_SU190 = {
            {
                    new KeyItem("Power", Global.IRC_POWER, Global.IRC_POWER, 0, KeyItem.FLAG_BG_COLOR_RED),
                    new KeyItem("Open", Global.IRC_EJECT, Global.IRC_EJECT),
                    new KeyItem("Prev", Global.IRC_PREV, Global.IRC_PREV),
                    new KeyItem("Play", Global.IRC_PLAY, Global.IRC_PLAY),
                    new KeyItem("Stop", Global.IRC_STOP, Global.IRC_STOP),
                    new KeyItem("Next", Global.IRC_NEXT, Global.IRC_NEXT)
            },
    };

    /**
     * Amplifier/player remote with a 2x16 character LCD.
     */
    public static final KeyItem[][] IR_PYLE_KEYS = {
            {
                    new KeyItem("Power", Global.IRC_POWER, Global.IRC_POWER, 0, KeyItem.FLAG_BG_COLOR_RED),
                    new KeyItem("Source", Global.IRC_SW_MEDIA, Global.IRC_SW_MEDIA),
                    new KeyItem("Mute", Global.IRC_MUTE, Global.IRC_MUTE)
            },
            {
                    new KeyItem("1", Global.IRC_1, Global.IRC_1),
                    new KeyItem("2", Global.IRC_2, Global.IRC_2),
                    new KeyItem("3", Global.IRC_3, Global.IRC_3)
            },
            {
                    new KeyItem("4", Global.IRC_4, Global.IRC_4),
                    new KeyItem("5", Global.IRC_5, Global.IRC_5),
                    new KeyItem("6", Global.IRC_6, Global.IRC_6)
            },
            {
                    new KeyItem("7", Global.IRC_7, Global.IRC_7),
                    new KeyItem("8", Global.IRC_8, Global.IRC_8),
                    new KeyItem("9", Global.IRC_9, Global.IRC_9)
            },
            {
                    new KeyItem(),
                    new KeyItem("0", Global.IRC_0, Global.IRC_0),
                    new KeyItem("Select", Global.IRC_SELECT, Global.IRC_SELECT)
            },
            { new KeyItem() },
            {
                    new KeyItem("Prev", Global.IRC_PREV, Global.IRC_PREV),
                    new KeyItem("Play", Global.IRC_PLAY, Global.IRC_PLAY),
                    new KeyItem("Pause", Global.IRC_PAUSE, Global.IRC_PAUSE),
                    new KeyItem("Next", Global.IRC_NEXT, Global.IRC_NEXT)
            },
            {
                    new KeyItem("Vol-", Global.IRC_VOLUME_DN, Global.IRC_VOLUME_DN),
                    new KeyItem("Vol+", Global.IRC_VOLUME_UP, Global.IRC_VOLUME_UP),
                    new KeyItem("Stop", Global.IRC_STOP, Global.IRC_STOP)
            },
    };

    /**
     * Karaoke player AR79.
     */
    public static final KeyItem[][] IR_ARRIANG_79U_KEYS = {
            {
                    new KeyItem("Power", Global.IRC_POWER, Global.IRC_POWER, 0, KeyItem.FLAG_BG_COLOR_RED),
                    new KeyItem("Mute", Global.IRC_MUTE, Global.IRC_MUTE),
                    new KeyItem("Open", Global.IRC_EJECT, Global.IRC_EJECT)
            },
            {
                    new KeyItem("1", Global.IRC_1, Global.IRC_1),
                    new KeyItem("2", Global.IRC_2, Global.IRC_2),
                    new KeyItem("3", Global.IRC_3, Global.IRC_3)
            },
            {
                    new KeyItem("4", Global.IRC_4, Global.IRC_4),
                    new KeyItem("5", Global.IRC_5, Global.IRC_5),
                    new KeyItem("6", Global.IRC_6, Global.IRC_6)
            },
            {
                    new KeyItem("7", Global.IRC_7, Global.IRC_7),
                    new KeyItem("8", Global.IRC_8, Global.IRC_8),
                    new KeyItem("9", Global.IRC_9, Global.IRC_9)
            },
            {
                    new KeyItem("Clear", Global.IRC_CLEAR, Global.IRC_CLEAR),
                    new KeyItem("0", Global.IRC_0, Global.IRC_0),
                    new KeyItem("Select", Global.IRC_SELECT, Global.IRC_SELECT)
            },
            { new KeyItem() },
            {
                    new KeyItem("Prev", Global.IRC_PREV, Global.IRC_PREV),
                    new KeyItem("Play", Global.IRC_PLAY, Global.IRC_PLAY),
                    new KeyItem("Pause", Global.IRC_PAUSE, Global.IRC_PAUSE),
                    new KeyItem("Next", Global.IRC_NEXT, Global.IRC_NEXT)
            },
            {
                    new KeyItem("Vocal", Global.IRC_VOCAL, Global.IRC_VOCAL),
                    new KeyItem("Score", Global.IRC_SCORE, Global.IRC_SCORE),
                    new KeyItem("Vol-", Global.IRC_VOLUME_DN, Global.IRC_VOLUME_DN),
                    new KeyItem("Vol+", Global.IRC_VOLUME_UP, Global.IRC_VOLUME_UP)
            },
    };

    /**
     * Karaoke player K-12 (shown with led_SATA_D256A).
     */
    public static final KeyItem[][] IR_K12_KEYS = {
            {
                    new KeyItem("Power", Global.IRC_POWER, Global.IRC_POWER, 0, KeyItem.FLAG_BG_COLOR_RED),
                    new KeyItem("Mute", Global.IRC_MUTE, Global.IRC_MUTE),
                    new KeyItem("Open", Global.IRC_EJECT, Global.IRC_EJECT)
            },
            {
                    new KeyItem("1", Global.IRC_1, Global.IRC_1),
                    new KeyItem("2", Global.IRC_2, Global.IRC_2),
                    new KeyItem("3", Global.IRC_3, Global.IRC_3)
            },
            {
                    new KeyItem("4", Global.IRC_4, Global.IRC_4),
                    new KeyItem("5", Global.IRC_5, Global.IRC_5),
                    new KeyItem("6", Global.IRC_6, Global.IRC_6)
            },
            {
                    new KeyItem("7", Global.IRC_7, Global.IRC_7),
                    new KeyItem("8", Global.IRC_8, Global.IRC_8),
                    new KeyItem("9", Global.IRC_9, Global.IRC_9)
            },
            {
                    new KeyItem("Clear", Global.IRC_CLEAR, Global.IRC_CLEAR),
                    new KeyItem("0", Global.IRC_0, Global.IRC_0),
                    new KeyItem("Select", Global.IRC_SELECT, Global.IRC_SELECT)
            },
            { new KeyItem() },
            {
                    new KeyItem("Prev", Global.IRC_PREV, Global.IRC_PREV),
                    new KeyItem("Play", Global.IRC_PLAY, Global.IRC_PLAY),
                    new KeyItem("Pause", Global.IRC_PAUSE, Global.IRC_PAUSE),
                    new KeyItem("Next", Global.IRC_NEXT, Global.IRC_NEXT)
            },
            {
                    new KeyItem("Key-", Global.IRC_KEY_DN, Global.IRC_KEY_DN),
                    new KeyItem("Key+", Global.IRC_KEY_UP, Global.IRC_KEY_UP),
                    new KeyItem("Tempo-", Global.IRC_TEMPO_SUB, Global.IRC_TEMPO_SUB),
                    new KeyItem("Tempo+", Global.IRC_TEMPO_ADD, Global.IRC_TEMPO_ADD)
            },
    };

    /**
     * Karaoke player LK-158.
     */
    public static final KeyItem[][] IR_LK_158_KEYS = {
            {
                    new KeyItem("Power", Global.IRC_POWER, Global.IRC_POWER, 0, KeyItem.FLAG_BG_COLOR_RED),
                    new KeyItem("Mute", Global.IRC_MUTE, Global.IRC_MUTE),
                    new KeyItem("Setup", Global.IRC_SETUP, Global.IRC_SETUP)
            },
            {
                    new KeyItem("1", Global.IRC_1, Global.IRC_1),
                    new KeyItem("2", Global.IRC_2, Global.IRC_2),
                    new KeyItem("3", Global.IRC_3, Global.IRC_3)
            },
            {
                    new KeyItem("4", Global.IRC_4, Global.IRC_4),
                    new KeyItem("5", Global.IRC_5, Global.IRC_5),
                    new KeyItem("6", Global.IRC_6, Global.IRC_6)
            },
            {
                    new KeyItem("7", Global.IRC_7, Global.IRC_7),
                    new KeyItem("8", Global.IRC_8, Global.IRC_8),
                    new KeyItem("9", Global.IRC_9, Global.IRC_9)
            },
            {
                    new KeyItem(),
                    new KeyItem("0", Global.IRC_0, Global.IRC_0),
                    new KeyItem("Select", Global.IRC_SELECT, Global.IRC_SELECT)
            },
            { new KeyItem() },
            {
                    new KeyItem("Prev", Global.IRC_PREV, Global.IRC_PREV),
                    new KeyItem("Play", Global.IRC_PLAY, Global.IRC_PLAY),
                    new KeyItem("Pause", Global.IRC_PAUSE, Global.IRC_PAUSE),
                    new KeyItem("Next", Global.IRC_NEXT, Global.IRC_NEXT)
            },
            {
                    new KeyItem("Mic-", Global.IRC_MIC_DOWN, Global.IRC_MIC_DOWN),
                    new KeyItem("Mic+", Global.IRC_MIC_UP, Global.IRC_MIC_UP),
                    new KeyItem("Echo-", Global.IRC_ECHO_DOWN, Global.IRC_ECHO_DOWN),
                    new KeyItem("Echo+", Global.IRC_ECHO_UP, Global.IRC_ECHO_UP)
            },
    };

    /**
     * 6-channel karaoke amplifier.
     */
    public static final KeyItem[][] IR_TAC_KEYS = {
            {
                    new KeyItem("Power", Global.IRC_POWER, Global.IRC_POWER, 0, KeyItem.FLAG_BG_COLOR_RED),
                    new KeyItem("Source", Global.IRC_SW_MEDIA, Global.IRC_SW_MEDIA),
                    new KeyItem("Mute", Global.IRC_MUTE, Global.IRC_MUTE)
            },
            {
                    new KeyItem("1", Global.IRC_1, Global.IRC_1),
                    new KeyItem("2", Global.IRC_2, Global.IRC_2),
                    new KeyItem("3", Global.IRC_3, Global.IRC_3)
            },
            {
                    new KeyItem("4", Global.IRC_4, Global.IRC_4),
                    new KeyItem("5", Global.IRC_5, Global.IRC_5),
                    new KeyItem("6", Global.IRC_6, Global.IRC_6)
            },
            {
                    new KeyItem("7", Global.IRC_7, Global.IRC_7),
                    new KeyItem("8", Global.IRC_8, Global.IRC_8),
                    new KeyItem("9", Global.IRC_9, Global.IRC_9)
            },
            {
                    new KeyItem(),
                    new KeyItem("0", Global.IRC_0, Global.IRC_0),
                    new KeyItem("Select", Global.IRC_SELECT, Global.IRC_SELECT)
            },
            { new KeyItem() },
            {
                    new KeyItem("Prev", Global.IRC_PREV, Global.IRC_PREV),
                    new KeyItem("Play", Global.IRC_PLAY, Global.IRC_PLAY),
                    new KeyItem("Pause", Global.IRC_PAUSE, Global.IRC_PAUSE),
                    new KeyItem("Next", Global.IRC_NEXT, Global.IRC_NEXT)
            },
            {
                    new KeyItem("Vol-", Global.IRC_VOLUME_DN, Global.IRC_VOLUME_DN),
                    new KeyItem("Vol+", Global.IRC_VOLUME_UP, Global.IRC_VOLUME_UP),
                    new KeyItem("Mic-", Global.IRC_MIC_DOWN, Global.IRC_MIC_DOWN),
                    new KeyItem("Mic+", Global.IRC_MIC_UP, Global.IRC_MIC_UP)
            },
            {
                    new KeyItem("Bass-", Global.IRC_BASS_SUB, Global.IRC_BASS_SUB),
                    new KeyItem("Bass+", Global.IRC_BASS_ADD, Global.IRC_BASS_ADD),
                    new KeyItem("Treble-", Global.IRC_TREBLE_SUB, Global.IRC_TREBLE_SUB),
                    new KeyItem("Treble+", Global.IRC_TREBLE_ADD, Global.IRC_TREBLE_ADD)
            },
    };

    /**
     * Karaoke player KP8000 (shown with led_SATA_D256A).
     */
    public static final KeyItem[][] IR_K19_KEYS = {
            {
                    new KeyItem("Power", Global.IRC_POWER, Global.IRC_POWER, 0, KeyItem.FLAG_BG_COLOR_RED),
                    new KeyItem("Mute", Global.IRC_MUTE, Global.IRC_MUTE),
                    new KeyItem("Open", Global.IRC_EJECT, Global.IRC_EJECT)
            },
            {
                    new KeyItem("1", Global.IRC_1, Global.IRC_1),
                    new KeyItem("2", Global.IRC_2, Global.IRC_2),
                    new KeyItem("3", Global.IRC_3, Global.IRC_3)
            },
            {
                    new KeyItem("4", Global.IRC_4, Global.IRC_4),
                    new KeyItem("5", Global.IRC_5, Global.IRC_5),
                    new KeyItem("6", Global.IRC_6, Global.IRC_6)
            },
            {
                    new KeyItem("7", Global.IRC_7, Global.IRC_7),
                    new KeyItem("8", Global.IRC_8, Global.IRC_8),
                    new KeyItem("9", Global.IRC_9, Global.IRC_9)
            },
            {
                    new KeyItem("Clear", Global.IRC_CLEAR, Global.IRC_CLEAR),
                    new KeyItem("0", Global.IRC_0, Global.IRC_0),
                    new KeyItem("Select", Global.IRC_SELECT, Global.IRC_SELECT)
            },
            { new KeyItem() },
            {
                    new KeyItem("Prev", Global.IRC_PREV, Global.IRC_PREV),
                    new KeyItem("Play", Global.IRC_PLAY, Global.IRC_PLAY),
                    new KeyItem("Pause", Global.IRC_PAUSE, Global.IRC_PAUSE),
                    new KeyItem("Next", Global.IRC_NEXT, Global.IRC_NEXT)
            },
            {
                    new KeyItem("Vocal", Global.IRC_VOCAL, Global.IRC_VOCAL),
                    new KeyItem("Score", Global.IRC_SCORE, Global.IRC_SCORE),
                    new KeyItem("Key-", Global.IRC_KEY_DN, Global.IRC_KEY_DN),
                    new KeyItem("Key+", Global.IRC_KEY_UP, Global.IRC_KEY_UP)
            },
    };

    /**
     * Front-panel display shared by the SAST, SU190, K12 and KP8000 controls, seven equal columns:
     * three status dots (byte 0, bits 0-2), four 7-segment digits (bytes 1 to 4, one byte each,
     * bits 0-7 = segments a-g and h), a disc of eight arcs (byte 5) and three more dots (byte 6,
     * bits 0-2).
     */
    public static final LedItem[][] led_SATA_D256A = {
            { new LedItem("PLAY", 0), new LedItem("PAUSE", 1), new LedItem("REPEAT", 2) },
            { new LedItem(LedItem.LED_TYPE_SEG7, new int[]{  8,  9, 10, 11, 12, 13, 14, 15 }) },
            { new LedItem(LedItem.LED_TYPE_SEG7, new int[]{ 16, 17, 18, 19, 20, 21, 22, 23 }) },
            { new LedItem(LedItem.LED_TYPE_SEG7, new int[]{ 24, 25, 26, 27, 28, 29, 30, 31 }) },
            { new LedItem(LedItem.LED_TYPE_SEG7, new int[]{ 32, 33, 34, 35, 36, 37, 38, 39 }) },
            { new LedItem(new int[]{ 40, 41, 42, 43, 44, 45, 46, 47 }) },
            { new LedItem("DVD", 48), new LedItem("USB", 49), new LedItem("MIC", 50) },
    };
}
