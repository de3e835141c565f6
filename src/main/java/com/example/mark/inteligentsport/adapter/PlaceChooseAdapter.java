/*
 * Pages a prebuilt list of views in a ViewPager, one page per date. views and dates are parallel
 * lists, with index i of each belonging to page i. The page count comes from views alone.
 */
package com.example.mark.inteligentsport.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 选场页：每个日期一页，页标题为日期（yyyyMMdd 显示为 MM-dd）。
 */
public class PlaceChooseAdapter extends PagerAdapter {
    private List<View> views;
    private List<String> dates;

    public PlaceChooseAdapter(List<View> views, List<String> dates) {
        this.views = views;
        this.dates = dates;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view object is added to the container and returned as the page key, so
        // isViewFromObject can compare them by identity.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String date = dates.get(position);
        // Characters 4 to 5 become the month and 6 to 7 the day, joined by a dash. A string
        // shorter than eight characters throws StringIndexOutOfBoundsException.
        return date.substring(4, 6) + "-" + date.substring(6, 8);
    }
}
