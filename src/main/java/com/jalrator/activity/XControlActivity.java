/*
 * Shows one page per control of a device that must be handed in through the static setDevice
 * before launch. A ViewPager backed by DevicePagerAdapter creates a ControlFragment for each entry
 * of device.listControls, and a point indicator and the title follow the selected page. The class
 * also owns the static 48-byte LED buffer that XRemoterActivity fills and redraws. Because device
 * and buffer are static, every instance shares them for the life of the process.
 */
package com.jalrator.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrator.control.iBoxDevice;
import com.jalrator.fragment.ControlFragment;
import com.jalrator.karaoke.App;
import com.jalrator.karaoke.R;
import com.jalrator.view.PointView;

import java.util.ArrayList;

public class XControlActivity extends Activity {
    public static final int LED_MAX_BYTE = 48;

    private PointView mPointView;
    private TextView mTextTitle;
    private DevicePagerAdapter pagerAdapter;

    /**
     * Shared with XRemoterActivity, which clears it and copies received LED bytes into it.
     */
    public static byte[] arrayLedBuffer = new byte[LED_MAX_BYTE];
    private static iBoxDevice device;

    /**
     * Must be called before launch. Without a device (e.g. after the process was restored) the
     * pager has no pages.
     */
    public static void setDevice(iBoxDevice value) {
        device = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    , WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.activity_xcontrol);
        ImageView imageReturn = findViewById(R.id.image_title_return);
        if(imageReturn != null) {
            imageReturn.setClickable(true);
            imageReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.doKeySound();
                    finish();
                }
            });
        }

        mTextTitle = findViewById(R.id.text_title_control);
        mPointView = findViewById(R.id.view_point);

        //通过 Device 生成 Device List. FragmentClass list
        pagerAdapter = new DevicePagerAdapter(getFragmentManager());

        ViewPager pager = findViewById(R.id.container);
        if(pager != null)
            pager.setAdapter(pagerAdapter);

        //设置指示点的数量. 根据 List 的数量来
        mPointView.setPointCount(1);
        if(device != null && device.listControls != null)
            mPointView.setPointCount(device.listControls.size());

        // Each page change moves the indicator and swaps the title.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
                @Override
                public void onPageSelected(int position) {
                    setCurPageState(position);
                }
            });
        // The listener fires only on changes, so the first page's state is set here.
        setCurPageState(0);
    }

    public void setCurPageState(int index) {
        mPointView.setPointPosition(index);
        // The title comes from getPageTitle, which is null when no device is set.
        mTextTitle.setText(pagerAdapter.getPageTitle(index));
    }

    public static class DevicePagerAdapter extends FragmentPagerAdapter {
        /**
         * Fragments cached by position; slots not yet created hold null.
         */
        private final ArrayList<Fragment> list;

        public DevicePagerAdapter(FragmentManager fm) {
            super(fm);
            list = new ArrayList<Fragment>();
        }

        //生成与 device.listControl 一样的 forFragment
        @Override
        public Fragment getItem(int position) {
            // The cache is indexed by position, as the pager may ask for the pages in any order.
            if(position < list.size() && list.get(position) != null)
                return list.get(position);
            else {
                ControlFragment cur = ControlFragment.newInstance(device.listControls.get(position));
                while(list.size() <= position) list.add(null);
                list.set(position, cur);

                return cur;
            }
        }

        @Override
        public int getCount() {
            // Without a device the pager has no pages at all.
            return device == null ? 0 : device.listControls.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A control's name when the position is in range, the device name past the end or when
            // there are no controls, and null without a device.
            if(device != null && device.listControls != null
                    &&  device.listControls.size() > 0) {
                if(position < device.listControls.size())
                    return device.listControls.get(position).mName;
                else
                    return device.Name;
            }
            else
                return device == null ? null : device.Name;
        }
    }
}
