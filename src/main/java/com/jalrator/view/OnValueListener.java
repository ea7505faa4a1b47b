package com.jalrator.view;

import android.view.View;

/**
 * Callback for value changes and position clicks reported by a view.
 */
public interface OnValueListener {

    /**
     * 数据改变
     *
     * @param view 回调控件本身
     * @param value 改变之后的值
     * @param fromUser 这次改变是否由用户所引起
     */
    void OnValueChange(View view, int value, boolean fromUser);

    /**
     * 点击控件位置触发的事件
     *
     * @param view 回调控件本身
     * @param place 点击的位置
     */
    void OnPlaceClick(View view, int place);
}
