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
     * A key whose code and tag are both the given Global.IRC_* value.
     */
    private static KeyItem key(String name, int code) {
        return new KeyItem(name, code, code);
    }

    // Rows and keys that several tables share; a KeyItem holds only data, so sharing is safe.
    private static final KeyItem POWER = new KeyItem("Power", Global.IRC_POWER, Global.IRC_POWER, 0,
            KeyItem.FLAG_BG_COLOR_RED);
    private static final KeyItem[] DIGITS_123 = {key("1", Global.IRC_1), key("2", Global.IRC_2),
            key("3", Global.IRC_3)};
    private static final KeyItem[] DIGITS_456 = {key("4", Global.IRC_4), key("5", Global.IRC_5),
            key("6", Global.IRC_6)};
    private static final KeyItem[] DIGITS_789 = {key("7", Global.IRC_7), key("8", Global.IRC_8),
            key("9", Global.IRC_9)};
    private static final KeyItem[] CLEAR_0_SELECT = {key("Clear", Global.IRC_CLEAR), key("0", Global.IRC_0),
            key("Select", Global.IRC_SELECT)};
    private static final KeyItem[] SLOT_0_SELECT = {new KeyItem(), key("0", Global.IRC_0),
            key("Select", Global.IRC_SELECT)};
    private static final KeyItem[] DIVIDER = {new KeyItem()};
    private static final KeyItem[] PREV_PLAY_PAUSE_NEXT = {key("Prev", Global.IRC_PREV),
            key("Play", Global.IRC_PLAY), key("Pause", Global.IRC_PAUSE), key("Next", Global.IRC_NEXT)};

    /**
     * Karaoke player K8000.
     */
    public static final KeyItem[][] IR_XWK_K_8000_KEYS = {
            {POWER, key("Mute", Global.IRC_MUTE), key("Open", Global.IRC_EJECT)}, DIGITS_123,
            DIGITS_456, DIGITS_789, CLEAR_0_SELECT, DIVIDER, PREV_PLAY_PAUSE_NEXT,
            {key("Vocal", Global.IRC_VOCAL), key("Key-", Global.IRC_KEY_DN),
                    key("Key+", Global.IRC_KEY_UP), key("Stop", Global.IRC_STOP)},
    };

    /**
     * Karaoke player SY9000.
     */
    public static final KeyItem[][] IR_XWK_SY_9000_KEYS = {
            {POWER, key("Open", Global.IRC_EJECT), key("Setup", Global.IRC_SETUP)}, DIGITS_123,
            DIGITS_456, DIGITS_789, SLOT_0_SELECT, DIVIDER,
            {key("Prev", Global.IRC_PREV), key("Play", Global.IRC_PLAY),
                    key("Pause", Global.IRC_PAUSE), key("Stop", Global.IRC_STOP),
                    key("Next", Global.IRC_NEXT)},
            {key("Vol-", Global.IRC_VOLUME_DN), key("Vol+", Global.IRC_VOLUME_UP),
                    key("Mute", Global.IRC_MUTE), key("Vocal", Global.IRC_VOCAL)},
    };

    /**
     * DVD player remote (shown with led_SATA_D256A).
     */
    public static final KeyItem[][] IR_SAST_KEYS = {
            {POWER, key("Open", Global.IRC_EJECT), key("Mute", Global.IRC_MUTE)}, DIGITS_123,
            DIGITS_456, DIGITS_789, CLEAR_0_SELECT, DIVIDER,
            {key("Prev", Global.IRC_PREV), key("Play", Global.IRC_PLAY),
                    key("Pause", Global.IRC_PAUSE), key("Stop", Global.IRC_STOP),
                    key("Next", Global.IRC_NEXT)},
            {key("Menu", Global.IRC_MENU), key("Repeat", Global.IRC_REPEAT),
                    key("Vol-", Global.IRC_VOLUME_DN), key("Vol+", Global.IRC_VOLUME_UP)},
    };

    /**
     * Front panel of the SU190: one row of keys (shown with led_SATA_D256A).
     */
    public static final KeyItem[][] key_SAST_SU190 = {
            {POWER, key("Open", Global.IRC_EJECT), key("Prev", Global.IRC_PREV),
                    key("Play", Global.IRC_PLAY), key("Stop", Global.IRC_STOP),
                    key("Next", Global.IRC_NEXT)},
    };

    /**
     * Amplifier/player remote with a 2x16 character LCD.
     */
    public static final KeyItem[][] IR_PYLE_KEYS = {
            {POWER, key("Source", Global.IRC_SW_MEDIA), key("Mute", Global.IRC_MUTE)}, DIGITS_123,
            DIGITS_456, DIGITS_789, SLOT_0_SELECT, DIVIDER, PREV_PLAY_PAUSE_NEXT,
            {key("Vol-", Global.IRC_VOLUME_DN), key("Vol+", Global.IRC_VOLUME_UP),
                    key("Stop", Global.IRC_STOP)},
    };

    /**
     * Karaoke player AR79.
     */
    public static final KeyItem[][] IR_ARRIANG_79U_KEYS = {
            {POWER, key("Mute", Global.IRC_MUTE), key("Open", Global.IRC_EJECT)}, DIGITS_123,
            DIGITS_456, DIGITS_789, CLEAR_0_SELECT, DIVIDER, PREV_PLAY_PAUSE_NEXT,
            {key("Vocal", Global.IRC_VOCAL), key("Score", Global.IRC_SCORE),
                    key("Vol-", Global.IRC_VOLUME_DN), key("Vol+", Global.IRC_VOLUME_UP)},
    };

    /**
     * Karaoke player K-12 (shown with led_SATA_D256A).
     */
    public static final KeyItem[][] IR_K12_KEYS = {
            {POWER, key("Mute", Global.IRC_MUTE), key("Open", Global.IRC_EJECT)}, DIGITS_123,
            DIGITS_456, DIGITS_789, CLEAR_0_SELECT, DIVIDER, PREV_PLAY_PAUSE_NEXT,
            {key("Key-", Global.IRC_KEY_DN), key("Key+", Global.IRC_KEY_UP),
                    key("Tempo-", Global.IRC_TEMPO_SUB), key("Tempo+", Global.IRC_TEMPO_ADD)},
    };

    /**
     * Karaoke player LK-158.
     */
    public static final KeyItem[][] IR_LK_158_KEYS = {
            {POWER, key("Mute", Global.IRC_MUTE), key("Setup", Global.IRC_SETUP)}, DIGITS_123,
            DIGITS_456, DIGITS_789, SLOT_0_SELECT, DIVIDER, PREV_PLAY_PAUSE_NEXT,
            {key("Mic-", Global.IRC_MIC_DOWN), key("Mic+", Global.IRC_MIC_UP),
                    key("Echo-", Global.IRC_ECHO_DOWN), key("Echo+", Global.IRC_ECHO_UP)},
    };

    /**
     * 6-channel karaoke amplifier.
     */
    public static final KeyItem[][] IR_TAC_KEYS = {
            {POWER, key("Source", Global.IRC_SW_MEDIA), key("Mute", Global.IRC_MUTE)}, DIGITS_123,
            DIGITS_456, DIGITS_789, SLOT_0_SELECT, DIVIDER, PREV_PLAY_PAUSE_NEXT,
            {key("Vol-", Global.IRC_VOLUME_DN), key("Vol+", Global.IRC_VOLUME_UP),
                    key("Mic-", Global.IRC_MIC_DOWN), key("Mic+", Global.IRC_MIC_UP)},
            {key("Bass-", Global.IRC_BASS_SUB), key("Bass+", Global.IRC_BASS_ADD),
                    key("Treble-", Global.IRC_TREBLE_SUB), key("Treble+", Global.IRC_TREBLE_ADD)},
    };

    /**
     * Karaoke player KP8000 (shown with led_SATA_D256A).
     */
    public static final KeyItem[][] IR_K19_KEYS = {
            {POWER, key("Mute", Global.IRC_MUTE), key("Open", Global.IRC_EJECT)}, DIGITS_123,
            DIGITS_456, DIGITS_789, CLEAR_0_SELECT, DIVIDER, PREV_PLAY_PAUSE_NEXT,
            {key("Vocal", Global.IRC_VOCAL), key("Score", Global.IRC_SCORE),
                    key("Key-", Global.IRC_KEY_DN), key("Key+", Global.IRC_KEY_UP)},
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
