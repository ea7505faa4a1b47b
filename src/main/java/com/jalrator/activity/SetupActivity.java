/*
 * Lets the user pick a 2.4 GHz Wi-Fi access point from a scan list, type its password, and send
 * both to the device through App.sendString. On creation it asks for location permissions (Android
 * M and later), builds the list adapter, which starts a scan at once, and restores the last SSID
 * and password from SharedPreferences. The title scan button only starts another scan. A broadcast
 * receiver, registered from onResume to onPause, rebuilds the adapter whenever scan results
 * arrive. Tapping a row fills and locks the SSID field and shows the password panel; the setup
 * button checks lengths, saves, sends, and shows a dialog that closes the activity.
 */
package com.jalrator.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrator.karaoke.App;
import com.jalrator.karaoke.R;

import java.util.ArrayList;
import java.util.List;

public class SetupActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "SetupActivity";
    private static final boolean DEBUG = false;

    private static final int MSG_UPDATE_WIFI_LIST = 2000;
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 1000;

    private final WifiReceiver wifiReceiver = new WifiReceiver();
    private WifiListAdapter mAdpWifi;
    private EditText mEditSsid, mEditPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag is set only on KitKat and later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    , WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.activity_setup);

        // Runtime permission requests exist only from M on, and Wi-Fi scan results depend on
        // location permission there.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            checkPermission();

        // The adapter constructor starts a scan and fills from any results already cached, so the
        // list can show older entries until the first scan broadcast arrives.
        mAdpWifi = new WifiListAdapter(this);
        ListView listWifi = findViewById(R.id.list_wifi);
        if(listWifi != null) {
            listWifi.setAdapter(mAdpWifi);
            listWifi.setOnItemClickListener(this);
        }

        ImageView imageReturn = findViewById(R.id.image_title_return);
        if(imageReturn != null) {
            imageReturn.setClickable(true);
            imageReturn.setOnClickListener(v -> {
                App.doKeySound();
                finish();
            });
        }

        ImageView imageScan = findViewById(R.id.image_title_scan);
        if(imageScan != null) {
            imageScan.setClickable(true);
            imageScan.setOnClickListener(v -> {
                App.doKeySound();
                // This only starts a scan; the list changes when the scan-results broadcast
                // reaches WifiReceiver and it calls update.
                mAdpWifi.scanWifi();
            });
        }

        Button buttonSetup = findViewById(R.id.button_setup);
        if(buttonSetup != null) {
            buttonSetup.setOnClickListener(this);
        }
        Button buttonCancel = findViewById(R.id.button_cancel);
        if(buttonCancel != null) {
            buttonCancel.setOnClickListener(this);
        }

        mEditSsid = findViewById(R.id.edit_ssid);
        mEditPass = findViewById(R.id.edit_password);

        // Load Last Save Text
        toLoad();
    }

    /**
     * 检查权限
     */
    private void checkPermission() {
        // Only permissions not yet granted are collected, so the request asks for zero, one or
        // both.
        List<String> permission = new ArrayList<>();

        if ( ContextCompat.checkSelfPermission ( this , Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {
            permission.add ( Manifest.permission.ACCESS_FINE_LOCATION );
        }

        if ( ContextCompat.checkSelfPermission ( this , Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {
            permission.add ( Manifest.permission.ACCESS_COARSE_LOCATION );
        }

        // When both permissions are already granted nothing is requested, and
        // onRequestPermissionsResult is not called.
        if ( permission.size () > 0 ) {
            requestPermissions (permission.toArray ( new String[0]) , REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
    }

    //定位权限申请返回
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            // Silent only when each requested permission (one or two) is granted; any denial, or
            // an empty result from a cancelled request, falls through to the toast.
            if ((permissions.length == 1 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) ||
                    (permissions.length == 2 &&
                            grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                            grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                return;
            } else {
                Toast.makeText ( this,"权限不够！" ,Toast.LENGTH_LONG ).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        App.doKeySound();

        switch (v.getId()){
            case R.id.button_setup:
                doDialogOk();
                break;

            case R.id.button_cancel:
                // Cancel only hides the password panel; it does not re-enable the SSID field that
                // a row tap disabled.
                findViewById(R.id.view_input_pass).setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    private void doDialogOk() {
        String ssid = mEditSsid.getText().toString();
        String pwd  = mEditPass.getText().toString();

        // Both texts need at least 4 characters: "Home" with "1234" passes, while "abc" with
        // anything shows the minimum-length dialog without saving or sending.
        if(ssid.length() >= 4 && pwd.length() >= 4) {
            // Saved first, so toLoad restores these values the next time the screen opens.
            toSave();       //先保存

            // For SSID "Home" and password "1234" the message is "#S:Home|1234\n".
            App.sendString("#S:" + ssid + "|" + pwd + "\n");

            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setTitle(R.string.str_dialog_title);
            dlg.setMessage(  getString(R.string.str_dialog_setup_connect_to_rountor) + ssid
                           + getString(R.string.str_dialog_msg_and_password)         + pwd
                           + getString(R.string.str_dialog_msg_first_10_second));
            // Not cancelable, so OK is the only way out, and OK also finishes the activity.
            dlg.setCancelable(false);

            dlg.setNeutralButton(R.string.str_button_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            dlg.create().show();
        }
        else{
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setTitle(R.string.str_dialog_title);
            dlg.setMessage(R.string.str_dialog_msg_ssid_and_pwd_min_len_4);
            dlg.setNeutralButton(R.string.str_button_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dlg.create().show();
        }
    }

    private void toSave() {
        keyDataWrite("ssid", mEditSsid.getText().toString());
        keyDataWrite("pwd",  mEditPass.getText().toString());
    }

    /**
     * Empty strings are the defaults when nothing has been saved yet.
     */
    private void toLoad() {
        String ssid = keyDataRead("ssid", "");
        String pwd  = keyDataRead("pwd", "");
        mEditSsid.setText(ssid);
        mEditPass.setText(pwd);
    }

    private void keyDataWrite(String key, String value) {
            // The preferences file is named after getClass().toString(), e.g. "class
            // com.jalrator.activity.SetupActivity". Renaming or moving the class loses the saved
            // values.
            String keyName = getClass().toString();
            SharedPreferences preference = getSharedPreferences(keyName,
                    MODE_PRIVATE);
            SharedPreferences.Editor edit = preference.edit();
            edit.putString(key, value);
            edit.apply();
    }

    /**
     * Must use the same preferences name as keyDataWrite, or saved values are not found.
     */
    private String keyDataRead(String key, String valDefault) {
        String keyName = getClass().toString();
        SharedPreferences preference = getSharedPreferences(keyName,
                MODE_PRIVATE);

        return preference.getString(key, valDefault);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ScanResult sr = mAdpWifi.getItem(i);

        mEditSsid.setText(sr.SSID);
        // Once a row is chosen, the SSID can no longer be edited by hand.
        mEditSsid.setEnabled(false);    //只可以选择, 让编辑无效

        mEditPass.setFocusable(true);
        findViewById(R.id.view_input_pass).setVisibility(View.VISIBLE);
        mEditPass.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Scan broadcasts arriving while the activity is paused are missed; the list refreshes on
        // the next broadcast after resuming.
        registerReceiver(wifiReceiver,
                new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterReceiver(wifiReceiver);
    }

    private final class WifiReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            // mAdpWifi is set in onCreate, before onResume registers this receiver.
            if(mAdpWifi != null) {
                mAdpWifi.update();
            }
            else
                Log.e(TAG, "无效数据!");
        }
    }

    /**
     * Keeps the filtered scan results in _listScan; update rebuilds that list from WifiManager
     * each time, and getView draws one row per entry.
     */
    private class WifiListAdapter extends BaseAdapter {
        private final Context _context;
        private final WifiManager _wifiManager;

        private List<WifiConfiguration> _listConfig;
        private List<ScanResult> _listCache;
        private ArrayList<ScanResult> _listScan;
        /**
         * Connection info from the last update; getView compares its BSSID to highlight the
         * connected AP.
         */
        private WifiInfo _info;

        public WifiListAdapter(Context context) {
            _context = context;
            _wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            _wifiManager.startScan();
            update();
        }

        public void scanWifi() {
            _wifiManager.startScan();
        }

        public synchronized void update() {
            if(_wifiManager != null) {
                _listConfig = _wifiManager.getConfiguredNetworks();
                _listCache = _wifiManager.getScanResults();
                _info = _wifiManager.getConnectionInfo();

                if(_listScan == null)
                    _listScan = new ArrayList<>();

                // The list is emptied and refilled, not merged, so APs missing from the latest
                // results disappear.
                _listScan.clear();

                //1. 挑去所有非2.4G 的 AP
                for(ScanResult ret: _listCache){
                    // Frequency is in MHz, and integer division keeps only 2400–2499: 2437 / 100 =
                    // 24 is kept, 5180 / 100 = 51 is dropped. Empty SSIDs are dropped too.
                    if(ret.frequency / 100 == 24 && ret.SSID.length() > 0) {
                        _listScan.add(ret);
                    }
                }

                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            if(_listScan != null)
                return _listScan.size();
            else
                return 0;
        }

        @Override
        public ScanResult getItem(int i) {
            // Returns null for an index at or past the end; getView skips filling the row then.
            if(i < _listScan.size())
                return _listScan.get(i);
            else
                return null;

        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; rows are identified by position.
            return 0;
        }

        @Override
        public View getView(int index, View view, ViewGroup viewGroup) {
            LayoutInflater lIF = LayoutInflater.from(SetupActivity.this);

            if(view == null) {
                // A recycled row is reused; a new one is inflated only when none is passed in.
                view = lIF.inflate(R.layout.item_wifi, null);
            }

            ScanResult cnf = getItem(index);
            TextView textName       = view.findViewById(R.id.text_ssid_name);
            TextView textContent    = view.findViewById(R.id.text_content);
            ImageView imageWifi    = view.findViewById(R.id.image_wifi_state);
            ImageView imageLock    = view.findViewById(R.id.image_wifi_lock);

            if(cnf != null) {
                if (textName != null) {
                    if (cnf.SSID != null)
                        textName.setText(cnf.SSID);

                    if (cnf.BSSID != null) {
                        // BSSIDs are compared without case; the connected AP's name turns blue,
                        // others gray.
                        if (cnf.BSSID.equalsIgnoreCase(_info.getBSSID())) {
                            textName.setTextColor(Color.BLUE);      //连接上的AP
                        } else {
                            textName.setTextColor(Color.GRAY);      //没连接上的 AP
                        }
                    }

                    textContent.setText(cnf.capabilities);
                }
                if(imageLock != null){
                    // The lock shows only when the capabilities text contains "WPA":
                    // "[WPA2-PSK-CCMP][ESS]" shows it, "[ESS]" hides it.
                    if(cnf.capabilities.contains("WPA")){
                        imageLock.setVisibility(View.VISIBLE);
                    }
                    else{
                        imageLock.setVisibility(View.GONE);
                    }
                }
                if(imageWifi != null) {
                    // Level is in dBm and each bound is exclusive: -45 gives four bars, -50 and
                    // -60 give three, -80 gives two, -95 gives one.
                    if (cnf.level > -50) {
                        imageWifi.setImageResource(R.drawable.ic_signal_wifi_x4_bar_black_24dp);
                    } else if (cnf.level > -75) {
                        imageWifi.setImageResource(R.drawable.ic_signal_wifi_x3_bar_black_24dp);
                    } else if (cnf.level > -90) {
                        imageWifi.setImageResource(R.drawable.ic_signal_wifi_x2_bar_black_24dp);
                    } else {
                        imageWifi.setImageResource(R.drawable.ic_signal_wifi_x1_bar_black_24dp);
                    }
                }
            }
            // The tag holds the row's ScanResult, or null when the index was out of range.
            view.setTag(cnf);

            return view;
        }
    }
}
