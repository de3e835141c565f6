/*
 * A subclass of SwipeMenuListView that only passes the XML constructor through and adds no
 * behaviour.
 */
package com.example.mark.inteligentsport.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class MySwipeListView extends SwipeMenuListView {

    public MySwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
