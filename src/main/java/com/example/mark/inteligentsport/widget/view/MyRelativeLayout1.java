/*
 * Forwards each touch that reaches its own onTouchEvent to one linked view, unless that view is
 * one of its ancestors.
 */
package com.example.mark.inteligentsport.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

/**
 * 自身未被子控件消费的触摸交给关联的 View (下拉刷新控件), 在此布局上下拉也能刷新.
 */
public class MyRelativeLayout1 extends RelativeLayout {

    /**
     * The forwarding target. It stays null when setView was given an ancestor, and touches then
     * get RelativeLayout's normal handling.
     */
    private View view;

    public MyRelativeLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setView(View view) {
        // 关联的 View 是父控件时它本就先收到触摸, 不再转发
        for (ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (p == view) {
                return;
            }
        }
        this.view = view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (view != null) {
            view.dispatchTouchEvent(event);
            // Returning true keeps the move and up events of the gesture coming here, so they are
            // forwarded as well.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
