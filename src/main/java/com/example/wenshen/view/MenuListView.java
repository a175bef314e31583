package com.example.wenshen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView of ItemMenuView rows. Once the list takes over a drag to scroll, every open row
 * closes. Any other row or footer works as in a plain ListView.
 */
public class MenuListView extends ListView {

    public MenuListView(Context context) {
        super(context);
    }

    public MenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(ev);
        if (intercept) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof ItemMenuView) {
                    ((ItemMenuView) child).hideMenu();
                }
            }
        }
        return intercept;
    }
}
