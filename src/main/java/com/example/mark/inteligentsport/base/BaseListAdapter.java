/*
 * Base list adapter that holds the items in list, a type flag that subclasses read to vary their
 * rows, and a time value. Subclasses call super.getView first, which records the hosting
 * BaseActivity, and then inflate and fill their own views.
 */
package com.example.mark.inteligentsport.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> list = new ArrayList<>();
    protected BaseActivity baseActivity;
    /**
     * Each subclass gives type its own meaning: PlaceInfoAdapter shows distance when it is 0, and
     * OrderInfoListAdapter uses it as the highlighted position. It defaults to 0.
     */
    private int type;
    /**
     * Holds -1 until setSYSTIME is called.
     */
    private long SYSTIME = -1;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        // Stores the given list itself, so later changes to it show after notifyDataSetChanged.
        this.list = list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSYSTIME() {
        return SYSTIME;
    }

    public void setSYSTIME(long SYSTIME) {
        this.SYSTIME = SYSTIME;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Set only when the parent's context is a BaseActivity. Otherwise baseActivity keeps its
        // earlier value, which is null at first.
        if (parent.getContext() instanceof BaseActivity) {
            baseActivity = (BaseActivity) parent.getContext();
        }
        // Returns convertView unchanged, possibly null. Subclasses build and return their own
        // result.
        return convertView;
    }

    protected View toLayoutInflateView(View parent, int layout) {
        // With attachToRoot false, the row gets the parent's layout params without being added to
        // it, as AdapterView rows require.
        return LayoutInflater.from(parent.getContext()).inflate(layout, (ViewGroup) parent, false);
    }
}
