/*
 * Builds one text tab per page of a ViewPager's adapter and keeps the tab colours in step with the
 * selected page. setViewPager needs the pager to have its adapter already. It registers a page
 * listener, rebuilds the tabs and colours the current one. Swipes and tab clicks both reach
 * setCurrentItem through that listener, because a click only changes the pager's page.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 每页一个标签(页标题), 选中页的标签为 selecteColor, 其余为 txtColor; 点标签切页.
 */
public class TabPageIndicator extends LinearLayout {

    /**
     * Public colours are read on each setCurrentItem call, so a change shows from the next page
     * change on.
     */
    public int txtColor = 0xff888888;
    public int selecteColor = 0xff2196f3;

    private ViewPager viewPager;

    public TabPageIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Each call adds a listener, and none is removed here.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }
        });
        // The old tabs are cleared, so the tab count always matches the adapter's current page
        // count.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // Side padding of 12 dp converted to pixels, for example 24 px at density 2.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            addView(tab, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // Colours the starting page, since onPageSelected fires only on later changes.
        setCurrentItem(pager.getCurrentItem());
    }

    private void setCurrentItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // setSelected also lets selector drawables on the tab react, not just the text colour.
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? selecteColor : txtColor);
        }
    }
}
