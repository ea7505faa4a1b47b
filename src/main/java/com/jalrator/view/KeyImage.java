package com.jalrator.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image key of a remote or panel that also holds the key code it stands for. It has no
 * minimum size of its own, so a row of image keys shares the width it is given.
 */
public class KeyImage extends AppCompatImageView {
    private static final String TAG = "KeyImage";
    private static final boolean DEBUG = false;

    /**
     * The key code, as given by setKeyCode. 0 until set.
     */
    private int mKeyCode = 0;

    public KeyImage(Context context) {
        super(context);
        init();
    }

    public KeyImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setMinimumWidth(0);
        setMinimumHeight(0);
    }

    /**
     * Sets the key code
     * @param keyCode the key code of this key
     */
    public void setKeyCode(int keyCode) {
        mKeyCode = keyCode;
    }

    /**
     * Gets the key code
     * @return Returns the key code of this key
     */
    public int getKeyCode() {
        return mKeyCode;
    }
}
