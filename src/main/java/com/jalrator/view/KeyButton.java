package com.jalrator.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A text key of a remote or panel that also holds the key code it stands for. The button style's
 * minimum width and height are cleared, so a row of up to eight keys shares a phone's width and a
 * placeholder key shrinks to the height that setHeight gives it. Labels are shown as written, on
 * one line.
 */
public class KeyButton extends AppCompatButton {
    private static final String TAG = "KeyButton";
    private static final boolean DEBUG = false;

    /**
     * Padding used until the owner sets its own; keyInit overrides it.
     */
    private static final int DEF_PADDING = 2;

    /**
     * The key code, as given by setKeyCode. 0 until set.
     */
    private int mKeyCode = 0;

    public KeyButton(Context context) {
        super(context);
        init();
    }

    public KeyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Both the TextView minimums and the View minimums come from the button style (48dp high,
        // 88dp wide). Left in place, they would keep a placeholder tall after setHeight(3) and
        // push a long row past the screen edge.
        setMinHeight(0);
        setMinimumHeight(0);
        setMinWidth(0);
        setMinimumWidth(0);
        setPadding(DEF_PADDING, DEF_PADDING, DEF_PADDING, DEF_PADDING);

        setAllCaps(false);
        setGravity(Gravity.CENTER);
        // A label too long for its slot is cut with an ellipsis rather than wrapped, so every key
        // of a row keeps the same height.
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);

        // Flat keys: no raised shadow from the material button animator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStateListAnimator(null);
        }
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
