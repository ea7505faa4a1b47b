/*
 * Shows a list of controllable devices and opens a matching screen when one is tapped. A static
 * list, filled once at class load according to UserData.CFG_USE_DEFAULT, is shared by every
 * instance, and ControlAdapter reads it directly, so later addControl calls show up without
 * copying. newInstance keeps one cached fragment so that addControl can tell its adapter to
 * redraw. A tap hands the chosen device to MainActivity or XRemoterActivity through a static
 * setter before starting that activity. The fragment is registered as an App text listener between
 * onAttach and onDetach.
 */
package com.jalrator.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrator.activity.MainActivity;
import com.jalrator.activity.XRemoterActivity;
import com.jalrator.control.iBoxControl;
import com.jalrator.karaoke.App;
import com.jalrator.karaoke.R;
import com.jalrator.karaoke.UserData;

import java.util.ArrayList;

public class TabControlFragment extends Fragment implements
        AdapterView.OnItemClickListener, App.IOnReceiveEvent {
    private static final String TAG = "TabControlFragment";
    private static final boolean DEBUG = true;

    /**
     * Single cached instance handed out by newInstance, which addControl uses to reach the live
     * adapter. It stays null until newInstance is first called, and a fragment the platform builds
     * through the public constructor is not stored here.
     */
    private static TabControlFragment fragment;

    /**
     * Replaced on every onCreateView and null before the first view is built; onItemClick reads
     * items through it.
     */
    public ControlAdapter mAdpControl;

    /**
     * Device list shared by all fragment and adapter instances; the reference is final and
     * initialized before the static block runs, so entries are only ever appended.
     */
    private static final ArrayList<iBoxControl> mListControl = new ArrayList<>();

    //按配置加载默认设备列表
    static {
        // Runs at class load, before any fragment exists, so addControl skips the adapter refresh
        // here. One branch runs per config value from 0 to 5, and any other value leaves the list
        // empty; value 4 registers the widest set, including one entry built with the
        // three-argument constructor instead of a key table.
        if (UserData.CFG_USE_DEFAULT == 1) {
            addControl(new iBoxControl("K8000", "Karaoke", UserData.IR_XWK_K_8000_KEYS, 251, null));
            addControl(new iBoxControl("SY9000", "Karaoke", UserData.IR_XWK_SY_9000_KEYS, 255, null));
        } else if (UserData.CFG_USE_DEFAULT == 0) {
            addControl(new iBoxControl("\u5148\u79d1-SAST", "\u5148\u79d1", UserData.IR_SAST_KEYS, 32895,
                    UserData.led_SATA_D256A));
            addControl(new iBoxControl("\u5148\u79d1-SU90", "\u5148\u79d1", UserData.key_SAST_SU190,
                    UserData.led_SATA_D256A));
        } else if (UserData.CFG_USE_DEFAULT == 3) {
            addControl(new iBoxControl("PDA5DU", "PYLE", UserData.IR_PYLE_KEYS, 2, 16));
        } else if (UserData.CFG_USE_DEFAULT == 2) {
            addControl(new iBoxControl("\u963f\u91cc\u90ce-AR79", "\u963f\u91cc\u90ce", UserData.IR_ARRIANG_79U_KEYS,
                    32895, null));
        } else if (UserData.CFG_USE_DEFAULT == 4) {
            addControl(new iBoxControl("\u65e0\u7ebf\u529f\u653e", "127.0.0.1", 8001));
            addControl(new iBoxControl("SAST", "\u5148\u79d1-SAST", UserData.IR_SAST_KEYS, 32895,
                    UserData.led_SATA_D256A));
            addControl(new iBoxControl("SU90", "\u5148\u79d1-SAST", UserData.key_SAST_SU190, UserData.led_SATA_D256A));
            addControl(new iBoxControl("PDA5DU", "PYLE", UserData.IR_PYLE_KEYS, 2, 16));
            addControl(new iBoxControl("AR79", "\u963f\u91cc\u90ce-ARRIANG", UserData.IR_ARRIANG_79U_KEYS, 32895, null));
            addControl(new iBoxControl("K8000", "\u65b0\u5a01\u79d1-XWK", UserData.IR_XWK_K_8000_KEYS, 251, null));
            addControl(new iBoxControl("SY9000", "\u65b0\u5a01\u79d1-XWK", UserData.IR_XWK_SY_9000_KEYS, 255, null));
            addControl(new iBoxControl("K12", "KARAVISION K-12", UserData.IR_K12_KEYS, 255, UserData.led_SATA_D256A));
            addControl(new iBoxControl("LK-158", "LK-158", UserData.IR_LK_158_KEYS, 255, null));
            addControl(new iBoxControl("TAC", "6CH Amplifier", UserData.IR_TAC_KEYS, 1275, null));
        } else if (UserData.CFG_USE_DEFAULT == 5) {
            addControl(new iBoxControl("KP8000", "KARAVISION KP8000", UserData.IR_K19_KEYS, 255,
                    UserData.led_SATA_D256A));
        }
    }

    public TabControlFragment() {
        // Required empty public constructor
    }

    public static ArrayList<iBoxControl> getListControls() {
        return mListControl;
    }

    /**
     * Lazily creates and caches the fragment; every later call returns the same object, whose
     * adapter is the one addControl refreshes.
     */
    public static TabControlFragment newInstance() {
        if (fragment == null) {
            fragment = new TabControlFragment();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each call builds a fresh adapter, logs every device through dump and binds the adapter to
     * the list only if the layout contains it. Because mAdpControl is replaced, a rebuilt view
     * leaves the previous adapter unrefreshed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_tab_control,
                container, false);

        //初始化Adapter
        mAdpControl = new ControlAdapter(getActivity());
        mAdpControl.dump();

        final ListView xlist = rootView.findViewById(R.id.list_control);
        if (xlist != null) {
            xlist.setAdapter(mAdpControl);
            xlist.setOnItemClickListener(this);
        }

        return rootView;
    }

    /**
     * Registration lasts for the attached lifetime and onDetach removes it; App ignores a listener
     * it already holds, so a repeated attach does not register twice.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        App.addOnReceiveTextListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        App.removeOnReceiveTextListener(this);
    }

    @Override
    public void OnReceiveText(String text) {

    }

    /**
     * Plays key feedback, then routes by device type. The device travels through a static setter
     * on the target activity because the Intent carries no extras, so the setter must run before
     * startActivity. PANEL entries do nothing when tapped, and WIFI_AUDIO matches no case.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (DEBUG) Log.d(TAG, "onItemClick(" + position + ")");
        App.doKeySound();
        iBoxControl item = mAdpControl.getItem(position);
        switch (item.mType) {
            case KARAOKE:
                final Intent iaMain = new Intent();
                iaMain.setClass(getActivity(), MainActivity.class);
                MainActivity.setControl(item);
                startActivity(iaMain);
                break;
            case REMOTER:
                final Intent iaRemoter = new Intent();
                iaRemoter.setClass(getActivity(), XRemoterActivity.class);
                XRemoterActivity.setControl(item);
                startActivity(iaRemoter);
                break;
            case PANEL:
                break;
        }
    }

    /**
     * Appends without a duplicate check, so adding the same control twice lists it twice. When a
     * cached fragment exists, its adapter is told to redraw so the new row appears.
     */
    public static void addControl(final iBoxControl control) {
        if (mListControl != null) {

            mListControl.add(control);

            if (fragment != null) {
                fragment.mAdpControl.notifyDataSetChanged();
            }

        } else {
            if (DEBUG) Log.e(TAG, "mListControl is null");
        }
    }

    /**
     * Reads straight from the static device list, so count and items always match its current
     * contents; a position is the list index and also serves as the item id.
     */
    public static class ControlAdapter extends BaseAdapter {
        private final Context mContext;

        public ControlAdapter(Context ctx) {
            if (DEBUG) Log.e(TAG, "ControlAdapter");

            mContext = ctx;
        }

        /**
         * Asks each device, in list order, to dump itself.
         */
        public void dump() {
            for (iBoxControl control : mListControl) {
                control.dump();
            }
        }

        @Override
        public int getCount() {
            return mListControl.size();
        }

        @Override
        public iBoxControl getItem(int position) {
            return mListControl.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when given, otherwise inflates a new row, then fills name, icon, type
         * label and a detail line. Each of the four type cases sets icon, label and detail
         * together, so a recycled row is fully overwritten for those types.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final LayoutInflater inflater = LayoutInflater.from(mContext);
            final View view;
            final TextView textName;
            final TextView textState;
            final TextView textContent;
            final ImageView imageView;

            if (convertView == null) {
                view = inflater.inflate(R.layout.item_control, null);
            } else {
                view = convertView;
            }

            final iBoxControl control = getItem(position);

            textName = view.findViewById(R.id.text_control_name);
            // A null name shows a placeholder instead of blank text.
            if (control.mName != null) {
                textName.setText(control.mName);
            } else {
                textName.setText("...");
            }

            textState = view.findViewById(R.id.text_control_state);
            textContent = view.findViewById(R.id.text_control_context);
            imageView = view.findViewById(R.id.image_control_type);

            switch (control.mType) {
                case KARAOKE:
                    imageView.setImageResource(R.drawable.pic_karaoke);
                    textState.setText(R.string.str_device_karaoke);
                    // Once song data exists, the detail appends the number from getSingerWordCount
                    // and a unit, e.g. label, ':', 1200, unit; before loading finishes the bare
                    // label is shown.
                    if (App.megaData != null) {
                        String str = mContext.getString(R.string.str_device_key_and_music);
                        str += ":" + App.megaData.getSingerWordCount();
                        str += mContext.getString(R.string.str_music_song);
                        textContent.setText(str);
                    } else {
                        textContent.setText(R.string.str_device_key_and_music);
                    }
                    break;
                case REMOTER:
                    imageView.setImageResource(R.drawable.pic_remoter);
                    textState.setText(R.string.str_device_remoter);
                    textContent.setText(control.mKeys.getKeys() + mContext.getString(R.string.str_device_key));
                    break;
                case PANEL:
                    imageView.setImageResource(R.drawable.pic_amp);
                    textState.setText(R.string.str_device_pannel);
                    // The LED dot count wins when both LED and LCD are set; with neither, only the
                    // key count is shown.
                    if (control.mLed != null) {
                        textContent.setText((control.mKeys.getKeys() + mContext.getString(R.string.str_device_key)) + "," +
                                (control.mLed.getDots() + mContext.getString(R.string.str_device_dot)));
                    } else if (control.mLcd != null) {
                        textContent.setText((control.mKeys.getKeys() + mContext.getString(R.string.str_device_key)) + "," +
                                (control.mLcd.rowCount + mContext.getString(R.string.str_device_row)) + "," +
                                (control.mLcd.colCount + mContext.getString(R.string.str_device_col)));

                    } else {
                        textContent.setText((control.mKeys.getKeys() + mContext.getString(R.string.str_device_key)));
                    }
                    break;
                case WIFI_AUDIO:
                    imageView.setImageResource(R.drawable.pic_type_wireless);
                    textState.setText(R.string.str_device_wifi_audio_title);
                    textContent.setText(R.string.str_device_wifi_audio_context);
                    break;
            }

            return view;
        }
    }
}
