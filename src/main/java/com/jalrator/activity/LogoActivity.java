/*
 * Shows a splash screen with the app version and asks for any missing permission from
 * arrayPermission. It calls App.initApp each time the screen starts. The static toMainUI posts a
 * message to a static handler. That handler picks the first control from TabControlFragment for
 * MainActivity, starts MainActivity through mThis and finishes the splash. Both the permission
 * result and any activity result lead to checkRightDone.
 */
package com.jalrator.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrator.fragment.TabControlFragment;
import com.jalrator.karaoke.App;
import com.jalrator.karaoke.R;

public class LogoActivity extends Activity {
    private static final boolean    DEBUG=false;
    private static final String              TAG="LogoActivity";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private final        int                 RT_GET_ACCESS_COARSE_LOCATION =10000;
    private static final int                 MSG_DELAY_CLOSE_ACTIVITY = 10000; // 延时关闭Activiity
    private static       LogoActivity        mThis;

    /**
     * Depends on onCreate having set mThis, since the handler starts MainActivity from it and
     * finishes it.
     */
    public static void toMainUI(){mHandler.sendEmptyMessage(LogoActivity.MSG_DELAY_CLOSE_ACTIVITY);}

    private static final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch(msg.what){
                case MSG_DELAY_CLOSE_ACTIVITY:
                    Intent intent = new Intent();
                    // Set before startActivity so the control is already in place when
                    // MainActivity is created.
                    MainActivity.setControl(TabControlFragment.getListControls().get(0));
                    intent.setClass(mThis, MainActivity.class);
                    mThis.startActivity(intent);
                    mThis.finish();
                    break;
                default:
                    break;
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            Window window=getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        
        setContentView(R.layout.activity_logo);

        mThis=this;

        TextView tv=findViewById(R.id.text_version);
        if(tv!=null) {
            // The app name is a first value; the version text below replaces it, or only the
            // "version" string if the package info can't be read.
            tv.setText(R.string.app_name);
        }
        
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),0);
            tv.setText(getString(R.string.str_app_version)+" "+info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            tv.setText(R.string.str_app_version);
        }

        requestRights();
    }

    @Override
    protected void onStart() {
        super.onStart();

        App app=(App)getApplication();
        // Runs on every start, including each return to this screen, not only the first.
        app.initApp();

    }

    /**
     * Stops at the first missing permission and requests the whole array in one call. For example,
     * if location is granted but read storage is not, the loop breaks at the third entry and all
     * 11 are requested. When nothing is missing, checkRightDone runs at once.
     */
    private void requestRights(){
        boolean requestAll=false;
        for(String str:arrayPermission){
            if(PackageManager.PERMISSION_GRANTED!= ContextCompat.checkSelfPermission(this,str)){
                requestAll=true;
                ActivityCompat.requestPermissions(this,arrayPermission, RT_GET_ACCESS_COARSE_LOCATION);
                ActivityCompat.shouldShowRequestPermissionRationale(this,str);
                break;
            }
        }

        if(!requestAll){
            checkRightDone();
        }
    }

    /**
     * Eleven permissions, checked in this order by requestRights and requested together.
     */
    private static final String[] arrayPermission = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_MULTICAST_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores results for any other request code.
        if(requestCode==RT_GET_ACCESS_COARSE_LOCATION){
            checkRightDone();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every activity result, whatever its request or result code.
        checkRightDone();
    }

    /**
     * Common end point, reached when all permissions were already held, after this screen's
     * permission request returns, and after any activity result.
     */
    private void checkRightDone(){

    }
}
