/*
 * Describes one controllable appliance as data and builds its Android screen from that data: rows
 * of keys, columns of LED indicators and an optional multi-row text LCD. Each constructor fixes
 * the ControlType and decides which of mKeys, mLed and mLcd exist; a part left null is hidden by
 * its init method. keyInit, ledInit and lcdInit fill a LinearLayout found by id under a root view
 * and append the views they create to a list the caller owns. ledUpdate and lcdUpdate later push
 * incoming data into those same views, so they only reach views an init call produced. keyCallback
 * turns a tapped key view back into its code and sends it through App.sendIrKey.
 */
package com.jalrator.control;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrator.karaoke.App;
import com.jalrator.karaoke.R;
import com.jalrator.view.KeyButton;
import com.jalrator.view.KeyImage;
import com.jalrator.view.LcdView;
import com.jalrator.view.Vfd14Seg;
import com.jalrator.view.Vfd7Seg;
import com.jalrator.view.VfdDisc;
import com.jalrator.view.VfdDot;
import com.jalrator.view.VfdEq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

public class iBoxControl {
    private static final String TAG = "iBoxControl";
    /**
     * One key or label in a row; every constructor funnels through init, so defaults are set there
     * and not by the field initialisers.
     */
    public static class KeyItem{
        public KeyItem(){
            init(null, 0, 0, -1,0, 0);
        }
        public KeyItem(int rid, int code){
            init(null, rid, code, -1,0, 0);
        }
        public KeyItem(int rid, int code, int tag){
            init(null, rid, code, tag,0, 0);
        }
        public KeyItem(int rid, int code, int tag, int color){
            init(null, rid, code, tag, color, 0);
        }
        public KeyItem(int rid, int code, int tag, int color, int flag){
            init(null, rid, code, tag, color, flag);
        }
        /**
         * isText is set after init because init always resets it to false; only this name-only
         * form yields a plain text label.
         */
        public KeyItem(String name){
            init(name, 0, 0, -1,0, 0);
            this.isText = true;
        }
        public KeyItem(String name, int code){
            init(name, 0, code, -1,0, 0);
        }
        public KeyItem(String name, int code, int tag){
            init(name, 0, code, tag,0, 0);
        }
        public KeyItem(String name, int code, int tag, int color){
            init(name, 0, code, tag, color, 0);
        }
        public KeyItem(String name, int code, int tag, int color, int flag){
            init(name, 0, code, tag, color, flag);
        }
        /**
         * Marks the key as a placeholder when it has no image, no code and no name, so new
         * KeyItem() gives a hidden spacer that still takes a slot in its row. Flag defaults to 0
         * (white) in every constructor without a flag argument.
         */
        public void init(String name, int rid, int code, int tag, int color, int flag){
            this.mName = name;
            this.mRid = rid;
            this.mCode = code;
            this.mTag = tag;
            this.mColor = color;
            this.mFlag = flag;
            if(rid == 0 && code == 0 && name == null)    this.isHide = true;
            this.isEnable = true;
            this.isText = false;
        }
        public void dump(){

        }
        public static final int FLAG_BG_COLOR_WHITE = 0;//白色
        public static final int FLAG_BG_COLOR_RED = 1;  //红色
        public static final int FLAG_BG_COLOR_YELLOW = 2;//黄色
        public static final int FLAG_BG_COLOR_BLUE = 3; //蓝色
        public static final int FLAG_BG_COLOR_GREEN = 4;//绿色
        public static final int FLAG_BG_COLOR_GRAY = 5; //灰色
        public static final int FLAG_BG_COLOR_BLACK = 6;//黑色
        public static final int FLAG_BG_COLOR_MAX = 7;  //最大
        public int mRid = 0;            // 按钮图像ID
        public String mName;            // 按钮文字
        public int  mCode = 0;          // 按键码
        public int  mColor = 0;         // 文字颜色代码
        /**
         * Value -1 means untagged, so a lookup for tag -1 matches the first untagged key.
         */
        public int  mTag = -1;          // 用户ID(用于识别按钮)
        /**
         * The GRAY default here never survives construction, because init overwrites mFlag with
         * the passed flag, which is 0 (FLAG_BG_COLOR_WHITE) unless given.
         */
        public int  mFlag = FLAG_BG_COLOR_GRAY; // 按钮风格
        public boolean  isHide = false; // 占位按钮
        public boolean  isEnable = true;// 此键有效
        public boolean isText = false;  // 为文本控件
    }
    public static class KeyRow{
        public KeyRow(KeyItem[] items){
            listKeys = new ArrayList<KeyItem>();
            Collections.addAll(listKeys, items);
        }

        /**
         * Linear scan returning the code of the first key whose tag matches; 0 is returned when
         * none does, which cannot be told apart from a key whose code is 0.
         */
        public int findKeyCode(int tag) {
            int index;
            for (index = 0; index < listKeys.size(); index++) {
                KeyItem key = listKeys.get(index);
                if (key.mTag == tag) return key.mCode;
            }
            return 0;
        }
        public void dump(){

        }
        public ArrayList<KeyItem> listKeys;
        public int flag    = 0x00;      // 标记
        public float weight = 1.0f;     // 占空比
    }
    public static class ControlKey {
        public int userCode = 0;
        public float spaceWidth = 10, spaceHeight = 10;
        public ArrayList<KeyRow> listRows;

        /**
         * Searches row by row, left to right, and returns the first key with the tag, or null if
         * no key has it.
         */
        public KeyItem findKeyByTag(int tag) {
            for (int ir = 0; ir < listRows.size(); ir++) {
                KeyRow row = this.listRows.get(ir);
                for (int ik = 0; ik < row.listKeys.size(); ik++) {
                    KeyItem key = row.listKeys.get(ik);
                    if (key.mTag == tag) return key;
                }
            }
            return null;
        }
        /**
         * Counts every KeyItem in all rows, hidden placeholders and text labels included.
         */
        public int getKeys() {
            int iKeys = 0;
            for (int ir = 0; ir < this.listRows.size(); ir++) {
                KeyRow row = this.listRows.get(ir);
                iKeys += row.listKeys.size();
            }
            return iKeys;
        }
        public void dump(){

        }
        public ControlKey() {
            listRows = new ArrayList<>();
        }
    }
    /**
     * One indicator in an LED column; mCode holds the code or codes the matching view checks
     * against incoming messages, and mLength is its length.
     */
    public static class LedItem{
        public static final int LED_TYPE_UNKNOWN = 0; // 未知类型
        public static final int LED_TYPE_DOT = 1;   // 小圆点
        public static final int LED_TYPE_DISC = 2;  // COMBO 圆点
        public static final int LED_TYPE_SEG7 = 3;  // 7段显示
        public static final int LED_TYPE_SEG14 = 4; // 14段显示
        public static final int LED_TYPE_EQ = 5;    // 均衡灯
        public static final int LED_TYPE_GROUP = 6;    // 编组
        public static final int LED_TYPE_MAX = 6;   // 最大

        /**
         * Single dot labelled with text; ledInit shows the text because mRid is 0.
         */
        public LedItem(String text, int code){
            mName = text;
            mRid = 0;
            mType = LED_TYPE_DOT;
            mLength = 1;
            mEnable = new boolean[1];
            mCode = new int[1];
            this.mCode[0] = code;
            mColor = 0;
        }
        /**
         * Single dot drawn from an image resource; ledInit uses the image whenever mRid is
         * non-zero.
         */
        public LedItem(int rid, int code){
            mName = null;
            mRid = rid;
            mType = LED_TYPE_DOT;
            mLength = 1;
            mEnable = new boolean[1];
            mCode = new int[1];
            this.mCode[0] = code;
            mColor = 0;
        }
        /**
         * Copies the codes one by one into a new array, so later changes to the caller's array do
         * not reach this item; mRid keeps its default 0.
         */
        public LedItem(int[] codes){
            mName = null;
            mType = LED_TYPE_DISC;
            mLength = codes.length;
            mEnable = new boolean[mLength];
            mCode = new int[mLength];
            int i;
            for(i = 0; i < mLength; i++){
                this.mCode[i] = codes[i];
                this.mEnable[i] = false;
            }
            mColor = 0;
        }
        /**
         * The caller picks the type; clone() gives an independent copy of codes. A type with no
         * case in ledInit, such as LED_TYPE_GROUP, produces no view.
         */
        public LedItem(int type, int[] codes){
            mName = null;
            mType = type;
            mLength = codes.length;
            mEnable = new boolean[mLength];
            mCode = codes.clone();
            int i;
            for(i = 0; i < mLength; i++){
                this.mEnable[i] = false;
            }
            mColor = 0;
        }
        /**
         * After release the type is LED_TYPE_UNKNOWN, which ledInit's switch does not handle, so
         * the null arrays are never read there.
         */
        public void release(){
            mType = LED_TYPE_UNKNOWN;
            mLength = 0;
            mName = null;
            mCode = null;
            mColor = 0;
            mEnable = null;
        }
        public void dump(){

        }
        public String mName;       // 文字定义
        public int mRid;    // 按钮图像ID
        public int mType;   // LED 风格
        public int mLength; // 码的个数
        public int[] mCode;    // 号码
        public int mColor;  // 文字颜色代码
        public boolean[] mEnable;

    }
    /**
     * One vertical column of indicators; ledInit gives every column an equal share of the width.
     */
    public static class LedCol{
        public LedCol(LedItem[] items){
            listLed = new ArrayList<>();
            Collections.addAll(listLed, items);
        }
        public void dump(){

        }
        public ArrayList<LedItem> listLed;
        public int flag    = 0x00;      // 标记
        public float weight = 1.0f;     // 占空比
    }
    public static class ControlLed {
        public ControlLed() {
            listCols = new ArrayList<>();
        }
        /**
         * Counts indicator items, not codes: a column with one DISC item of four codes adds 1.
         */
        public int getDots(){
            int dots = 0;
            for(LedCol col: listCols){
                dots += col.listLed.size();
            }
            return dots;
        }

        public void dump(){

        }
        public ArrayList<LedCol> listCols;
    }

    /**
     * Fixed-size text buffer for an LCD; every row starts as null until set.
     */
    public static class ControlLcd{
        public ControlLcd(int row, int col){
            rowCount = row;
            colCount = col;
            listRows = new String[row];
        }
        /**
         * Out-of-range indices are ignored silently, so writing row 4 into a 4-row buffer does
         * nothing.
         */
        public void setRowText(int index, String str){
            if(index < 0 || index >= rowCount) return;
            listRows[index] = str;
        }
        /**
         * Returns null both for an unset row and for an index outside 0..rowCount-1.
         */
        public String getRowText(int index){
            if(index < 0 || index >= rowCount) return null;
            return  listRows[index];
        }
        public void dump() {

        }

        public int rowCount, colCount;
        public String listRows[];
    }
    public enum ControlType {
        UNKNOWN(0),     // 未知控件
        REMOTER(1),     // 遥控器
        PANEL(2),       // 面板
        KARAOKE(3),     // 卡拉OK
        POWER(4),       // 电源插座
        LIGHT(5),       // 灯控器
        WIFI_AUDIO(6),  // 无线音箱
        MAX(7);         // 最大

        final int type;
        ControlType(int type){
            this.type = type;
        }
    }

    public ControlType mType;
    private static final boolean DEBUG = false;
    /**
     * Remote control built from prepared rows; it has no LED or LCD, and userCode stays 0.
     */
    public iBoxControl(String title, String vendor, KeyRow[] rows){
        Log.d(TAG, "遥控器");
        mUuid = UUID.randomUUID();
        mType = ControlType.REMOTER;
        mName = title;
        mVendor = vendor;
        mKeys = new ControlKey();
        Collections.addAll(mKeys.listRows, rows);
    }
    /**
     * Remote control built from a key grid in which each inner array becomes one row; leds may be
     * null, in which case mLed stays null and ledInit hides the LED area.
     */
    public iBoxControl(String title, String vendor, KeyItem[][] keys, int user, LedItem[][] leds){
        Log.d(TAG, "遥控器");
        mUuid = UUID.randomUUID();
        mType = ControlType.REMOTER;
        mName = title;
        mVendor = vendor;
        mKeys = new ControlKey();
        mKeys.userCode = user;
        for(KeyItem[] set: keys){
            KeyRow row = new KeyRow(set);
            mKeys.listRows.add(row);
        }
        if(leds != null){
            mLed = new ControlLed();
            for(LedItem[] set: leds){
                LedCol col = new LedCol(set);
                mLed.listCols.add(col);
            }
        }
    }
    /**
     * Panel from prepared rows and columns; Collections.addAll throws NullPointerException if rows
     * or cols is null.
     */
    public iBoxControl(String title, String vendor, KeyRow[] rows, LedCol[] cols){
        Log.d(TAG, "面板");
        mUuid = UUID.randomUUID();
        mType = ControlType.PANEL;
        mName = title;
        mVendor = vendor;
        mKeys = new ControlKey();
        Collections.addAll(mKeys.listRows, rows);
        mLed = new ControlLed();
        Collections.addAll(mLed.listCols, cols);
    }
    /**
     * Panel from raw grids; unlike the remote form above, leds must not be null because it is
     * iterated directly.
     */
    public iBoxControl(String title, String vendor, KeyItem[][] keys, LedItem[][] leds){
        Log.d(TAG, "创建面板");
        mUuid = UUID.randomUUID();
        mType = ControlType.PANEL;
        mName = title;
        mVendor = vendor;
        mKeys = new ControlKey();
        for(KeyItem[] set: keys){
            KeyRow row = new KeyRow(set);
            mKeys.listRows.add(row);
        }
        mLed = new ControlLed();
        for(LedItem[] set: leds){
            LedCol col = new LedCol(set);
            mLed.listCols.add(col);
        }
    }
    /**
     * Remote control with a text LCD of lcdRow rows and no LED part; lcdCol is only stored in
     * ControlLcd.
     */
    public iBoxControl(String title, String vendor, KeyItem[][] keys, int lcdRow, int lcdCol){
        Log.d(TAG, "遥控器");
        mUuid = UUID.randomUUID();
        mType = ControlType.REMOTER;
        mName = title;
        mVendor = vendor;
        mKeys = new ControlKey();
        for(KeyItem[] set: keys){
            KeyRow row = new KeyRow(set);
            mKeys.listRows.add(row);
        }
        mLcd = new ControlLcd(lcdRow, lcdCol);
    }
    /**
     * Karaoke control with keys only; mVendor stays null, and keyInit adds no title for this type.
     */
    public iBoxControl(String title, KeyItem[][] keys, int user){
        Log.d(TAG, "卡拉OK");
        mUuid = UUID.randomUUID();
        mType = ControlType.KARAOKE;
        mName = title;
        mKeys = new ControlKey();
        mKeys.userCode = user;
        for(KeyItem[] set: keys){
            KeyRow row = new KeyRow(set);
            mKeys.listRows.add(row);
        }
    }
    /**
     * Audio control with an empty key set and userCode 0; it has no rows, LED or LCD.
     */
    public iBoxControl(String title, String vendor, int userCode){
        Log.d(TAG, "无线音频");
        mUuid = UUID.randomUUID();
        mType = ControlType.WIFI_AUDIO;
        mName = title;
        mKeys = new ControlKey();
        mKeys.userCode = 0;
    }
    /**
     * ARGB colours for a lit and an unlit indicator, shared by every LED view ledInit creates.
     */
    private static final int LED_ENABLE_COLOR = 0xffccccff;
    private static final int LED_DISABLE_COLOR = 0xff333333;
    /**
     * Padding inside multi-code LED views, while LED_DOT_MARGIN is the margin around every LED
     * cell.
     */
    private static final int LED_SEG_MARGIN = 3;
    private static final int LED_DOT_MARGIN = 2;

    /**
     * Passed to setTextSize; for TextView and its subclasses the unit is sp.
     */
    private static final float DEF_VENDOR_TEXT_SIZE = 28;
    private static final float DEF_BUTTON_TEXT_SIZE = 12;
    public UUID mUuid;
    public String mName;
    public String mVendor;
    public String mAddress;
    public int mPort;
    public ControlKey mKeys;
    public ControlLed mLed;
    public ControlLcd mLcd;
    public void dump(){
    }

    /**
     * Works only for views whose tag is a KeyItem, as keyInit sets on every image key and button;
     * it returns false otherwise so the caller can handle the click itself.
     */
    public static boolean keyCallback(View view){
        if(view.getTag() != null && view.getTag() instanceof KeyItem){
            KeyItem keyItem = (KeyItem)view.getTag();
            App.sendIrKey(keyItem.mCode);
            return true;
        }
        return false;
    }

    /**
     * The view with this id is used without a null check, so it must be a LinearLayout under root.
     * When there is no LCD part the area is hidden and null is returned; each call adds another
     * LcdView to the container.
     */
    public LcdView lcdInit(Context context, View root, int id){
        LinearLayout vgLcd = root.findViewById(id);
        if (mLcd == null) {
            vgLcd.setVisibility(View.GONE);
            return null;
        }
        LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        LcdView lcdView = new LcdView(context);
        lcdView.setTextColor(0xffffffff);
        lcdView.setTextSize(DEF_VENDOR_TEXT_SIZE);
        vgLcd.addView(lcdView, lParam);
        vgLcd.setVisibility(View.VISIBLE);
        return lcdView;
    }
    /**
     * Handles only text starting with "#L". "#L0:" to "#L3:" select rows 0 to 3; any other "#L"
     * text goes to row 4, which a buffer of four or fewer rows drops. The row text always starts
     * at index 4, for example "#L1:Hello" sets row 1 to "Hello". Text shorter than four characters
     * makes substring throw, and null text throws at startsWith. The whole buffer is then handed
     * to the LCD view.
     */
    public void lcdUpdate(LcdView lcdView, String text){
        if(text.startsWith("#L")){
            if(mLcd != null){
                if(text.startsWith("#L0:")){
                    mLcd.setRowText(0, text.substring(4));
                }else if(text.startsWith("#L1:")){
                    mLcd.setRowText(1, text.substring(4));
                }else if(text.startsWith("#L2:")){
                    mLcd.setRowText(2, text.substring(4));
                }else if(text.startsWith("#L3:")){
                    mLcd.setRowText(3, text.substring(4));
                }else{
                    mLcd.setRowText(4, text.substring(4));
                }
                if(lcdView != null) {
                    lcdView.setLcd(mLcd);
                }else{
                    Log.e(TAG, "lcdView is null");
                }
            }else{
                Log.e(TAG, "mLcd is null");
            }
            Log.e(TAG, "lcdUpdate()");
        }
    }
    /**
     * Builds one vertical column per LedCol and one view per LedItem, adding each view to list in
     * column order for ledUpdate. The list is cleared only when an LED part exists; with none the
     * area is hidden and list is left as given, though the view must exist for that call.
     */
    public void ledInit(Context context, ArrayList list, View root, int id){
        LinearLayout vgLed = root.findViewById(id);
        if (mLed == null) {
            vgLed.setVisibility(View.GONE);
        }else{
            list.clear();
            if (vgLed != null) {
                vgLed.setOrientation(LinearLayout.HORIZONTAL);
                vgLed.setGravity(Gravity.CENTER);
                vgLed.setVisibility(View.VISIBLE);
            }
            // Width 0 with weight 1 makes every column share the row width equally.
            LinearLayout.LayoutParams paramColV = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            paramColV.weight = 1.0f;

            LinearLayout.LayoutParams paramDot;
            for(int id_col = 0; id_col < mLed.listCols.size(); id_col++) {
                LinearLayout viewImages = new LinearLayout(context);
                viewImages.setOrientation(LinearLayout.VERTICAL);
                viewImages.setGravity(Gravity.CENTER);
                // Height 0 with weight 1 splits the column height equally among its indicators;
                // the same params object is reused for every LED in the column.
                paramDot = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                paramDot.weight = 1.0f;
                paramDot.setMargins(LED_DOT_MARGIN, LED_DOT_MARGIN, LED_DOT_MARGIN, LED_DOT_MARGIN);

                LedCol ledCol = mLed.listCols.get(id_col);
                for(int iLed = 0; iLed < ledCol.listLed.size(); iLed++) {
                    LedItem ledItem = ledCol.listLed.get(iLed);

                    switch (ledItem.mType) {
                        case LedItem.LED_TYPE_DOT: {  //小圆点
                            VfdDot dotDisc = new VfdDot(context);
                            dotDisc.setEnableColor(LED_ENABLE_COLOR);
                            dotDisc.setDisableColor(LED_DISABLE_COLOR);

                            dotDisc.setDotCode(ledItem.mCode[0]);
                            // An image takes precedence; the text label is used only when mRid is
                            // 0.
                            if(ledItem.mRid != 0){
                                dotDisc.setImageResource(ledItem.mRid);
                            }else{
                                dotDisc.setDotText(ledItem.mName);
                            }
                            viewImages.addView(dotDisc, paramDot);
                            list.add(dotDisc);
                            break;
                        }
                        case LedItem.LED_TYPE_DISC: {  // COMBO 圆点
                            VfdDisc dotComb = new VfdDisc(context);
                            dotComb.setEnableColor(LED_ENABLE_COLOR);
                            dotComb.setDisableColor(LED_DISABLE_COLOR);

                            dotComb.setDotCodes(ledItem.mCode);
                            dotComb.setPadding(LED_SEG_MARGIN,LED_SEG_MARGIN,LED_SEG_MARGIN,LED_SEG_MARGIN);
                            viewImages.addView(dotComb, paramDot);
                            list.add(dotComb);
                            break;
                        }
                        case LedItem.LED_TYPE_SEG7: {
                            Vfd7Seg dotSeg = new Vfd7Seg(context);
                            dotSeg.setEnableColor(LED_ENABLE_COLOR);
                            dotSeg.setDisableColor(LED_DISABLE_COLOR);

                            dotSeg.setDotCodes(ledItem.mCode);
                            dotSeg.setPadding(LED_SEG_MARGIN,LED_SEG_MARGIN,LED_SEG_MARGIN,LED_SEG_MARGIN);
                            viewImages.addView(dotSeg, paramDot);
                            list.add(dotSeg);
                            break;
                        }
                        case LedItem.LED_TYPE_SEG14: {
                            Vfd14Seg dotSeg = new Vfd14Seg(context);
                            dotSeg.setEnableColor(LED_ENABLE_COLOR);
                            dotSeg.setDisableColor(LED_DISABLE_COLOR);

                            dotSeg.setDotCodes(ledItem.mCode);
                            dotSeg.setPadding(LED_SEG_MARGIN,LED_SEG_MARGIN,LED_SEG_MARGIN,LED_SEG_MARGIN);
                            viewImages.addView(dotSeg, paramDot);
                            list.add(dotSeg);
                            break;
                        }
                        case LedItem.LED_TYPE_EQ: {
                            VfdEq dotSeg = new VfdEq(context);
                            dotSeg.setEnableColor(LED_ENABLE_COLOR);
                            dotSeg.setDisableColor(LED_DISABLE_COLOR);

                            dotSeg.setDotCodes(ledItem.mCode);
                            dotSeg.setPadding(LED_SEG_MARGIN,LED_SEG_MARGIN,LED_SEG_MARGIN,LED_SEG_MARGIN);
                            viewImages.addView(dotSeg, paramDot);
                            list.add(dotSeg);
                            break;
                        }
                    }
                }
                // The column is added even if none of its items produced a view, so it still takes
                // its share of the width.
                if(vgLed != null)   vgLed.addView(viewImages, paramColV);
            }
        }
    }
    /**
     * Each view reads its own codes from message; the decoding is done by the view classes, and
     * views of any other class in the list are skipped.
     */
    public void ledUpdate(ArrayList<View> list, byte[] message){
        for (View view:list) {
            if(view instanceof VfdDot){
                ((VfdDot) view).checkDotCode(message);
            }else if(view instanceof VfdDisc){
                ((VfdDisc) view).checkDotCodes(message);
            }else if(view instanceof Vfd7Seg){
                ((Vfd7Seg) view).checkDotCodes(message);
            }else if(view instanceof Vfd14Seg){
                ((Vfd14Seg) view).checkDotCodes(message);
            }else if(view instanceof VfdEq){
                ((VfdEq) view).checkDotCodes(message);
            }
        }
    }

    /**
     * Clears list first, so on every early return the caller gets an empty list. Each KeyRow
     * becomes a horizontal row whose keys share the width equally, and only image keys and buttons
     * are added to list and get the click listener; text labels are neither.
     */
    public void keyInit(Context context, ArrayList<View> list, View root, int id, View.OnClickListener listener){
        list.clear();
        if(root==null) return ;
        if(id==0) return;
        LinearLayout vgKeys = root.findViewById(id);
        if (mKeys == null) {
            vgKeys.setVisibility(View.GONE);
            return;
        }
        if(vgKeys!=null) {
            vgKeys.setOrientation(LinearLayout.VERTICAL);
            vgKeys.setVisibility(View.VISIBLE);
        }

        // Row params, also reused for the title block at the end, with weight 1 so rows share the
        // height.
        LinearLayout.LayoutParams param2= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param2.weight = 1.0f;

        LinearLayout.LayoutParams param;
        for(int iRow = 0; iRow < mKeys.listRows.size(); iRow++){
            LinearLayout viewImages = new LinearLayout(context);
            viewImages.setOrientation(LinearLayout.HORIZONTAL);
            viewImages.setGravity(Gravity.CENTER);
            // One params object is shared by every key in this row, so any later setMargins call
            // on it changes the margins of the whole row, keys already added included.
            param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.weight = 1.0f;
            param.setMargins(10, 20, 10, 20);
            // Rows use param2 unless the separator case below replaces it.
            LinearLayout.LayoutParams paramRow = param2;

            KeyRow row = mKeys.listRows.get(iRow);
            //隐藏按钮处理
            if(1 == row.listKeys.size() &&  true == row.listKeys.get(0).isHide){
                // A row with one hidden key is drawn as a thin separator: no key margins, small
                // row margins and a dark line background.
                param.setMargins(0, 0, 0, 0);
                // A copy, so that the other rows and the title keep param2's margins.
                paramRow = new LinearLayout.LayoutParams(param2);
                paramRow.setMargins(10, 5, 10, 5);
                viewImages.setBackgroundResource(R.drawable.sel_dark_line_bg);
            }

            for(int iKey = 0; iKey < row.listKeys.size(); iKey++) {
                KeyItem key = row.listKeys.get(iKey);
                if(key.isText){
                    TextView textView = new TextView(context);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(key.mName);
                    textView.setPadding(0, 0, 0, 0);

                    textView.setTextSize(DEF_BUTTON_TEXT_SIZE);
                    if(key.mColor != 0){
                        textView.setTextColor(key.mColor);
                    }else{
                        textView.setTextColor(0xff555577);
                    }
                    // Because param is shared, a text label in a row zeroes the margins of every
                    // key in that row.
                    param.setMargins(0, 0, 0, 0);
                    viewImages.addView(textView, param);
                }else if(key.mRid > 0) {
                    KeyImage kImage = new KeyImage(context);
                    kImage.setMaxHeight(100);//设置最大高度
                    kImage.setAdjustViewBounds(true);//调整大小
                    kImage.setImageResource(key.mRid);
                    kImage.setKeyCode(key.mCode);
                    kImage.setPadding(0,30,0,30);
                    kImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//图片居中填充
                    // Chooses a background from the flag; FLAG_BG_COLOR_WHITE (0), the default,
                    // and any flag not listed, such as 7, fall to the white rectangle.
                    if (key.mFlag == KeyItem.FLAG_BG_COLOR_GRAY) {
                        kImage.setBackgroundResource(R.drawable.sel_lr_round_gray_button_bg);
                    } else if (key.mFlag == KeyItem.FLAG_BG_COLOR_RED) {
                        kImage.setBackgroundResource(R.drawable.sel_lr_round_red_button_bg);
                    } else if (key.mFlag == KeyItem.FLAG_BG_COLOR_YELLOW) {
                        kImage.setBackgroundResource(R.drawable.sel_lr_round_yellow_button_bg);
                    } else if (key.mFlag == KeyItem.FLAG_BG_COLOR_BLUE) {
                        kImage.setBackgroundResource(R.drawable.sel_lr_round_blue_button_bg);
                    } else if (key.mFlag == KeyItem.FLAG_BG_COLOR_GREEN) {
                        kImage.setBackgroundResource(R.drawable.sel_lr_round_green_button_bg);
                    } else if (key.mFlag == KeyItem.FLAG_BG_COLOR_BLACK) {
                        kImage.setBackgroundResource(R.drawable.sel_lr_round_black_button_bg);
                    } else {
                        kImage.setBackgroundResource(R.drawable.sel_rect_white_button_bg);
                    }

                    //隐藏按钮处理
                    if (key.isHide == true) {
                        // INVISIBLE rather than GONE, so a hidden key still takes its slot and the
                        // other keys keep their positions.
                        kImage.setVisibility(View.INVISIBLE);
                    }

                    // The tag carries the KeyItem so keyCallback can read its code from the
                    // clicked view.
                    kImage.setTag(key);
                    kImage.setOnClickListener(listener);
                    viewImages.addView(kImage, param);
                    list.add(kImage);
                }else{
                    KeyButton kButton = new KeyButton(context);
                    kButton.setKeyCode(key.mCode);
                    kButton.setText(key.mName);
                    if(key.mColor != 0){
                        kButton.setTextColor(key.mColor);
                    }else{
                        kButton.setTextColor(0xff666666);
                    }
                    kButton.setTextSize(DEF_BUTTON_TEXT_SIZE);
                    kButton.setPadding(0, 25, 0, 25);
                    if (key.mFlag == KeyItem.FLAG_BG_COLOR_GRAY) {
                        kButton.setBackgroundResource(R.drawable.sel_lr_round_gray_button_bg);
                    } else if (key.mFlag == KeyItem.FLAG_BG_COLOR_RED) {
                        kButton.setBackgroundResource(R.drawable.sel_lr_round_red_button_bg);
                    } else if (key.mFlag == KeyItem.FLAG_BG_COLOR_YELLOW) {
                        kButton.setBackgroundResource(R.drawable.sel_lr_round_yellow_button_bg);
                    } else if (key.mFlag == KeyItem.FLAG_BG_COLOR_BLUE) {
                        kButton.setBackgroundResource(R.drawable.sel_lr_round_blue_button_bg);
                    } else if (key.mFlag == KeyItem.FLAG_BG_COLOR_GREEN) {
                        kButton.setBackgroundResource(R.drawable.sel_lr_round_green_button_bg);
                    } else if (key.mFlag == KeyItem.FLAG_BG_COLOR_BLACK) {
                        kButton.setBackgroundResource(R.drawable.sel_lr_round_black_button_bg);
                    } else {
                        kButton.setBackgroundResource(R.drawable.sel_rect_white_button_bg);
                    }

                    //隐藏按钮处理
                    if (key.isHide == true) {
                        // A hidden button keeps its width slot but is shrunk to 3 pixels high and
                        // made invisible.
                        kButton.setHeight(3);
                        kButton.setVisibility(View.INVISIBLE);
                    }

                    kButton.setTag(key);
                    kButton.setOnClickListener(listener);
                    viewImages.addView(kButton, param);
                    list.add(kButton);
                }
            }
            if(vgKeys != null) {
                vgKeys.addView(viewImages, paramRow);
            }
        }
        //添加IBOX电器文本
        if(mType == ControlType.REMOTER) {
            // Only remote controls get a title block, added after all key rows so it sits below
            // them.
            LinearLayout viewTitle = new LinearLayout(context);
            viewTitle.setOrientation(LinearLayout.VERTICAL);
            viewTitle.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams paramTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramTitle.setMargins(10, 80, 10, 20);

            TextView textTitle = new TextView(context);
            textTitle.setText(mName);
            textTitle.setTextColor(0xffcccccc);
            textTitle.setGravity(Gravity.CENTER);
            textTitle.setShadowLayer(1, 1, 0, 0xff444444);//阴影效果
            //判断是否有品牌名称
            if(mVendor!=null && !mVendor.isEmpty()) {
                // A non-empty vendor replaces the control name as the title text.
                textTitle.setText(mVendor);
            }
            textTitle.setTextSize(DEF_VENDOR_TEXT_SIZE);

            viewTitle.addView(textTitle, paramTitle);
            if(vgKeys!=null) vgKeys.addView(viewTitle, param2);
        }
    }

}
