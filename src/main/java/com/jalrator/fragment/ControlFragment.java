/*
 * Shows a device control screen: a keypad and an LCD or LED display that mirror text lines
 * reported to the app. Text reaches OnReceiveText through the App listener registration. Lines
 * with "#U:" have their bytes decoded into the shared XControlActivity.arrayLedBuffer. Lines with
 * "#L" are passed on as they are. Both kinds are then posted to mHandle, which draws them through
 * the iBoxControl set by newInstance. That control must be in place before onCreateView, which
 * builds the keys and the display from it.
 */
package com.jalrator.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrator.activity.XControlActivity;
import com.jalrator.control.iBoxControl;
import com.jalrator.dvd.DVDBase;
import com.jalrator.karaoke.App;
import com.jalrator.karaoke.R;
import com.jalrator.view.LcdView;

import java.util.ArrayList;
import java.util.Arrays;

public class ControlFragment extends Fragment
        implements
        App.IOnReceiveEvent       //lcd,vfd data
        , View.OnClickListener     //key
{

    private static final String TAG = "ControlFragment";
    private final static boolean DEBUG = true; // for debugging

    /**
     * These message codes tell mHandle which display branch to run for a received line.
     */
    private static final int MSG_UPDATE_VFD = 10001;
    private static final int MSG_UPDATE_LCD = 10002;
    private final ArrayList<View> listLed = new ArrayList<>();
    private final ArrayList<View> listKeys = new ArrayList<>();
    private View rootView = null;
    private LcdView lcdView = null;
    private iBoxControl control;
    /**
     * A Handler built with no Looper argument delivers on the thread that constructs the fragment.
     * receiveVfd and receiveLcd can therefore post from any thread, while lcdUpdate and ledUpdate
     * run on that one thread.
     */
    private final Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A fragment that the system recreated has no control.
            if (control == null) return;
            switch (msg.what) {
                case MSG_UPDATE_LCD:
                    control.lcdUpdate(lcdView, (String) msg.obj);
                    break;
                case MSG_UPDATE_VFD:
                    // receiveVfd has put the bytes of the "#U:" line into the shared arrayLedBuffer.
                    control.ledUpdate(listLed, XControlActivity.arrayLedBuffer);
                    break;
                default:
                    break;
            }
        }
    };

    public ControlFragment() {
        // arrayLedBuffer is static in XControlActivity, so constructing any ControlFragment zeroes
        // the LED bytes that every instance draws from.
        Arrays.fill(XControlActivity.arrayLedBuffer, (byte) 0);
    }

    /**
     * The control goes in through setControl rather than the arguments Bundle. It must be set
     * before onCreateView, because initKeyPad and initVfdPanel read it there.
     */
    public static ControlFragment newInstance(iBoxControl control) {
        Log.d(TAG, "newInstance()");
        ControlFragment fragment = new ControlFragment();
        fragment.setControl(control);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");
        rootView = inflater.inflate(R.layout.fragment_xcontrol, container, false);

        // rootView has to be assigned first, because both init methods return early when it is
        // null.
        initKeyPad();
        initVfdPanel();
        //注册当前的Fragment为消息的监听器
        App.addOnReceiveTextListener(this);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        Log.d(TAG, "onAttach()");
        super.onAttach(context);
        // Registering in onAttach lets text arrive before onCreateView has built lcdView or
        // listLed. onDetach is the only place where the listener is removed.
        App.addOnReceiveTextListener(this);
    }

    @Override
    public void onDetach() {
        Log.d(TAG, "onDetach()");
        super.onDetach();
        App.removeOnReceiveTextListener(this);
    }

    /**
     * init the lcd or led screen
     */
    private void initVfdPanel() {
        Log.d(TAG, "initVfdPanel");

        // The buffer is cleared before the early return. This way the first ledUpdate below draws
        // zeroed bytes rather than those left by an earlier line.
        Arrays.fill(XControlActivity.arrayLedBuffer, (byte) 0);
        if (control == null || rootView == null) {
            return;
        }

        // The LCD takes precedence: when both mLcd and mLed are set, only the LCD is initialised.
        // With neither set, no display is built.
        if (control.mLcd != null) {
            lcdView = control.lcdInit(getActivity(), rootView, R.id.view_root_led);
            control.lcdUpdate(lcdView, "");
        } else if (control.mLed != null) {

            control.ledInit(getActivity(), listLed, rootView, R.id.view_root_led);
            control.ledUpdate(listLed, XControlActivity.arrayLedBuffer);
        }


    }

    /**
     * initial the keypad
     */
    private void initKeyPad() {

        if (control == null || rootView == null)
            return;

        // PANEL puts its keys under view_root_pannel and hides the key edge. REMOTER and KARAOKE
        // put theirs under view_root_keys and hide the panel. Any other type builds no keys and
        // hides nothing.
        if (control.mType == iBoxControl.ControlType.PANEL) {
            control.keyInit(getActivity(), listKeys, rootView, R.id.view_root_pannel, this);
            //if you use the array list, you need modify here.
            rootView.findViewById(R.id.view_root_key_edge).setVisibility(View.GONE);

        } else if (control.mType == iBoxControl.ControlType.REMOTER) {
            control.keyInit(getActivity(), listKeys, rootView, R.id.view_root_keys, this);
            //if you use the array list, you need modify here.
            rootView.findViewById(R.id.view_root_pannel).setVisibility(View.GONE);

        } else if (control.mType == iBoxControl.ControlType.KARAOKE) {
            control.keyInit(getActivity(), listKeys, rootView, R.id.view_root_keys, this);
            //if you use the array list, you need modify here.
            rootView.findViewById(R.id.view_root_pannel).setVisibility(View.GONE);

        }

    }

    /**
     * 点击接口
     *
     * @param v the clicked key view
     */
    @Override
    public void onClick(View v) {
        // The key sound plays before dispatch, so every tap clicks even when keyCallback does not
        // handle the view.
        App.doKeySound();
        if (iBoxControl.keyCallback(v)) {
            if (DEBUG) Log.e("ControlFragment", "Send IR >>>");
            return;
        }
        if (DEBUG) Log.e("ControlFragment", "Unknown View id Click");
    }

    /**
     * the vfd data reveived
     *
     * @param vfd
     */
    public void receiveVfd(String vfd) {
        // Only the text after the first "#U:" is decoded. For example, in "ab#U:..." the marker
        // sits at index 2, so decoding starts at 5. If the marker were absent, indexOf would give
        // -1 and decoding would start at index 2.
        byte[] leds = DVDBase.textToBytes(vfd.substring(vfd.indexOf("#U:") + 3));
        // The decoded bytes overwrite the front of the buffer. A result longer than the buffer
        // throws. A shorter one leaves the trailing bytes from earlier lines in place.
        System.arraycopy(leds, 0, XControlActivity.arrayLedBuffer, 0, leds.length);
        mHandle.sendEmptyMessage(MSG_UPDATE_VFD);
    }

    /**
     * Lcd 指令
     *
     * @param text
     */
    public void receiveLcd(String text) {
        // The whole line, "#L" marker included, travels in msg.obj and reaches lcdUpdate
        // unchanged.
        Message msg = new Message();
        msg.obj = text;
        msg.what = MSG_UPDATE_LCD;
        mHandle.sendMessage(msg);
    }


    public void setControl(iBoxControl control) {

        this.control = control;

    }

    @Override
    public void OnReceiveText(String text) {
        // "#U:" is tested first, so a line containing both markers goes to the LED path. Lines
        // with neither marker are ignored.
        if (text.contains("#U:")) {
            receiveVfd(text);
        } else if (text.contains("#L")) {
            receiveLcd(text);
        }
    }
}
