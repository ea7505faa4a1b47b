/*
 * Shows the about screen. On Android 4.4 and later it first makes the status bar translucent, then
 * loads the layout. A return image finishes the activity, and a label shows the installed version
 * name read from the package manager.
 */
package com.jalrator.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrator.karaoke.R;

public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            Window window=getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_about);

        ImageView iv=findViewById(R.id.image_title_return);
        if(iv!=null){
            iv.setClickable(true);
            iv.setOnClickListener(v -> finish());
        }

        TextView tv=findViewById(R.id.text_version);
        if(tv!=null) {
            // The app name is only a first value; both branches below replace it, with the
            // installed versionName or, if this app's own package info can't be read, with the
            // fixed text 1.00.
            tv.setText(R.string.app_name);
            try {
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                tv.setText(getString(R.string.str_app_version) + " " + info.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                tv.setText(getString(R.string.str_app_version) + " " + "1.00");
            }
        }

    }
}
