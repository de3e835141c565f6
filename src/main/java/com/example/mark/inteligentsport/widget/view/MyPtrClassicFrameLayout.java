/*
 * A subclass of the library's pull-to-refresh frame that only passes the XML constructor through
 * and adds no behaviour.
 */
package com.example.mark.inteligentsport.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyPtrClassicFrameLayout extends PtrClassicFrameLayout {

    public MyPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
