/*
 * Lists the remoter-type controls in a ListView and lets the user pick one. RemoterAdapter filters
 * TabControlFragment.getListControls() once, when the view is built. Each row is drawn against the
 * control MainActivity currently holds, and that row is highlighted. A tap stores the chosen
 * control in MainActivity and redraws the list so the highlight follows it. For a remoter-type
 * control, the tap also hands the same object to XRemoterActivity through its static setter and
 * then starts that activity.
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

import java.util.ArrayList;

public class MusicRemoterFragment extends Fragment                              
    implements AdapterView.OnItemClickListener {
    
    private final static String TAG = "MusicRemoterFragment";
    private final static boolean DEBUG = true;      

    private RemoterAdapter mAdpControl;
    private ListView       mListView;
    
    /**
     * Static cache: after the first newInstance call, every later call returns this same object,
     * so the instance and its fields outlive any single screen.
     */
    private static MusicRemoterFragment fragment=null;
    
    public static MusicRemoterFragment newInstance() {
        if(fragment==null) {
            fragment = new MusicRemoterFragment();
        }
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);              
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        View view=inflater.inflate(R.layout.fragment_music_remoter, container, false);
        
        //设备适配器
        mAdpControl = new RemoterAdapter(getActivity());
        // DEBUG is a compile-time true, so every control the adapter kept is dumped each time the
        // view is built.
        if(DEBUG) mAdpControl.dump();
        
        //绑定控件
        mListView =view.findViewById(R.id.list_control);
        // The list is wired only when the layout contains it; otherwise the view is returned with
        // no adapter and no item clicks arrive.
        if(mListView!=null) {
            mListView.setAdapter(mAdpControl);                                     
            mListView.setOnItemClickListener(this);                                                              
        }
        
        return view;
    }

    
    @Override
    public void onItemClick(AdapterView<?> parent,View view, int position,long id) {
        App.doKeySound();
        iBoxControl control = mAdpControl.getItem(position);
        // The control is stored before notifyDataSetChanged because getView compares each row with
        // MainActivity.getControl(); the redraw then moves the highlight to this row.
        MainActivity.setControl(control);
        mAdpControl.notifyDataSetChanged();

        // Only remoter controls open another screen; every other type just changes the current
        // selection.
        switch (control.mType) {
            case REMOTER:
                Intent intent = new Intent();
                intent.setClass(getActivity(), XRemoterActivity.class);                                              
                // The control travels through XRemoterActivity's static setter, not the Intent, so
                // it must be set before startActivity for the new activity to see it.
                XRemoterActivity.setControl(control);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

   /**
    * Fills its own list once in the constructor, so later changes to the source list appear only
    * when a new adapter is built in onCreateView.
    */
   public static class RemoterAdapter extends BaseAdapter {
        private final ArrayList<iBoxControl> mList = new ArrayList<iBoxControl>();
        private final Context                mContext;

        public RemoterAdapter(Context mContext) {
            Log.e(TAG, "ControlAdapter");
            this.mContext = mContext;
            mList.clear();

            // 更新列表
            ArrayList<iBoxControl> arr = TabControlFragment.getListControls();
            // Keeps only entries whose type is REMOTER, in source order; an empty source gives an
            // empty list.
            for (iBoxControl control : arr) {
                if (control.mType==iBoxControl.ControlType.REMOTER) {
                    mList.add(control);
                }
            }
        }

        public void dump() {
            for (iBoxControl control : mList) {
                control.dump();
            }
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public iBoxControl getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_karaoke_control,null);
            }
            iBoxControl control = getItem(position);
            
            TextView text_control_name = convertView.findViewById(R.id.text_control_name);
            // A null name shows "..." so a recycled row never keeps the previous row's name.
            if(control.mName!=null) {
                text_control_name.setText(control.mName);    
            }
            else {
                text_control_name.setText("...");    
            }
            
            TextView     text_control_state = convertView.findViewById(R.id.text_control_state);
            TextView     text_control_context=convertView.findViewById(R.id.text_control_context);
            ImageView    image_control_type=convertView.findViewById(R.id.image_control_type);

            // Compared with equals against the control held by MainActivity: the selected row gets
            // opaque yellow ARGB text and all others light grey.
            if (control.equals(MainActivity.getControl())) {
                text_control_name.setTextColor(0xFFFFFF00);
            } else {
                text_control_name.setTextColor(0xFFCCCCCC);
            }
            
            switch (control.mType) {
            case REMOTER: {
                image_control_type.setImageResource(R.drawable.pic_remoter);
                text_control_state.setText(R.string.str_device_remoter);
                String info = control.mKeys.getKeys()+ mContext.getString(R.string.str_device_key);
                text_control_context.setText(info);
                break;
            }
            // The panel line is the key count followed by either LED dots or LCD rows and columns;
            // LED wins when both are set. Example: 8 keys, no LED and a 2-row, 16-column LCD give
            // "8"+key text+",2"+row text+",16"+column text.
            case PANEL: {
                image_control_type.setImageResource(R.drawable.pic_amp);
                text_control_state.setText(R.string.str_device_pannel);
                
                String info = control.mKeys.getKeys()+ mContext.getString(R.string.str_device_key);
                if (control.mLed != null) {
                    info += "," + control.mLed.getDots()+ mContext.getString(R.string.str_device_dot);
                } else if (control.mLcd != null) {
                    info += "," + control.mLcd.rowCount+ mContext.getString(R.string.str_device_row);
                    info += "," + control.mLcd.colCount+ mContext.getString(R.string.str_device_col);
                }
                text_control_context.setText(info);
                break;
            }
            case KARAOKE: {
                image_control_type.setImageResource(R.drawable.pic_karaoke);
                text_control_state.setText(R.string.str_device_karaoke);
                
                // With song data loaded, the line shows the count from getSingerWordCount; without
                // it, a fixed resource string.
                if(App.megaData!=null) {
                    String info = mContext.getString(R.string.str_music_song) + ":"+ App.megaData.getSingerWordCount()+ mContext.getString(R.string.str_music_song);
                    text_control_context.setText(info);
                }
                else {
                    text_control_context.setText(R.string.str_device_key_and_music);
                }
                break;
            }
            default:
                break;
            }            
            return convertView;
        }

    }
}
