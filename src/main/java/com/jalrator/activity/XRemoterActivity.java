/*
 * Remote-control screen for one iBoxControl, handed in through the static setControl before
 * launch. onCreate builds the key pad and either an LCD or an LED panel from that control, then
 * listens to App for received text until onDestroy. Text with "#U:" is turned into bytes in
 * XControlActivity's shared LED buffer, text with "#L" is passed on as LCD text, and mHandle
 * redraws either panel on the UI thread. Key clicks go to iBoxControl.keyCallback.
 */
package com.jalrator.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrator.control.iBoxControl;
import com.jalrator.dvd.DVDBase;
import com.jalrator.karaoke.App;
import com.jalrator.karaoke.R;
import com.jalrator.view.LcdView;

import java.util.ArrayList;
import java.util.Arrays;

public class XRemoterActivity extends Activity implements View.OnClickListener, App.IOnReceiveEvent{
    private static final String TAG = "RemoterActivity";
    private static final boolean DEBUG = false;

    /**
     * Static, so the last control set serves every instance; initKeyPad and initVfdPanel use it,
     * so it must be set before onCreate.
     */
    private static iBoxControl control;

    private final ArrayList<View> listLed = new ArrayList<>();
    private final ArrayList<View> listKeys = new ArrayList<>();

    private static final int MSG_UPDATE_VFD = 10001;
    private static final int MSG_UPDATE_LCD = 10002;

    public static void setControl(iBoxControl control) {
        XRemoterActivity.control = control;
    }

    public XRemoterActivity(){
        // Clears the shared LED buffer when an instance is built; initVfdPanel clears it again.
        Arrays.fill(XControlActivity.arrayLedBuffer, (byte) 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    , WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.activity_xremoter);

        ImageView imageReturn = findViewById(R.id.image_title_return);
        if(imageReturn != null) {
            imageReturn.setClickable(true);
            imageReturn.setOnClickListener(v -> {
                App.doKeySound();
                finish();
            });
        }

        TextView textTitle = findViewById(R.id.text_title_control);
        initKeyPad();
        initVfdPanel();
        // Registered only after both panels are built, so received text finds lcdView or listLed
        // in place.
        App.addOnReceiveTextListener(this);

        if(control != null) {
            // The layout's title stays unless the control has a non-empty name.
            if (control.mName != null && !control.mName.isEmpty())
                textTitle.setText(control.mName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a closed screen gets no more text.
        App.removeOnReceiveTextListener(this);
    }

    /**
     * The hex bytes after "#U:" go into XControlActivity.arrayLedBuffer, which the handler redraws.
     */
    public void receiveVfd(String text){
        // Parses everything after the first "#U:" and copies as many bytes as it yields into the
        // start of the buffer.
        byte[] leds = DVDBase.textToBytes(text.substring(text.indexOf("#U:") + 3));
        System.arraycopy(leds, 0, XControlActivity.arrayLedBuffer, 0, leds.length);
        // The buffer is written on the caller's thread; only the redraw is posted to the UI
        // thread.
        mHandle.sendEmptyMessage(MSG_UPDATE_VFD);
    }

    public void receiveLcd(String text){
        Message msg = new Message();
        msg.what = MSG_UPDATE_LCD;
        // The whole received text, markers included, reaches lcdUpdate unchanged.
        msg.obj = text;
        mHandle.sendMessage(msg);
    }

    /**
     * 键盘初始化
     */
    private void initKeyPad() {
        View viewRoot = findViewById(R.id.view_root);
        control.keyInit(this, listKeys, viewRoot, R.id.view_root_keys, this);
    }

    /**
     *  初始化 VFD 面板
     */
    private void initVfdPanel() {

        Arrays.fill(XControlActivity.arrayLedBuffer, (byte) 0);

        // An LCD is used when present, LEDs only when there is no LCD; with neither, no panel is
        // built.
        if(control.mLcd != null){
            lcdView = control.lcdInit(this, findViewById(R.id.view_root), R.id.view_root_led);
            control.lcdUpdate(lcdView, "");
        }
        else if(control.mLed != null){
            control.ledInit(this, listLed, findViewById(R.id.view_root), R.id.view_root_led);
            // Draws the freshly cleared, all-zero buffer.
            control.ledUpdate(listLed, XControlActivity.arrayLedBuffer);
        }
    }

    /**
     * 在 UI 线程刷新 LED / LCD 面板
     */
    final private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case MSG_UPDATE_VFD:
                    control.ledUpdate(listLed, XControlActivity.arrayLedBuffer);
                    break;

                case MSG_UPDATE_LCD:
                    control.lcdUpdate(lcdView, (String)msg.obj);
                    break;
            }
        }
    };

    /**
     * Set only when the control has an LCD; it stays null for LED panels.
     */
    private LcdView lcdView;

    @Override
    public void onClick(View v) {
        App.doKeySound();

        // The log line is written only when keyCallback returns true.
        if(iBoxControl.keyCallback(v)){
            Log.e(TAG, "Send IR >>>");
        }
    }

    @Override
    public void OnReceiveText(String text) {
        // "#U:" is tested first, so text holding both markers takes the LED path; any other "#L"
        // text takes the LCD path.
        if(text.contains("#U:"))
        {
            receiveVfd(text);
        }
        else if(text.contains("#L"))
        {
            receiveLcd(text);
        }
    }
}
