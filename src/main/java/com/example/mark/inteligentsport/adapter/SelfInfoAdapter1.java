/*
 * Single-text row adapter. getView inflates item_text, writes getText of the item into t1, and
 * tags the row with the item itself. Subclasses change only getText.
 */
package com.example.mark.inteligentsport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseListAdapter;

/**
 * 一行一个文字标签（t1），行的 tag 为该项本身，点击时按标签或 tag 区分。
 */
public class SelfInfoAdapter1 extends BaseListAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        super.getView(position, convertView, parent);
        if (convertView == null) {
            convertView = toLayoutInflateView(parent, R.layout.item_text);
        }
        Object item = list.get(position);
        ((TextView) convertView.findViewById(R.id.t1)).setText(getText(item));
        // Click handlers tell rows apart by this tag, which is the list item itself.
        convertView.setTag(item);
        return convertView;
    }

    /**
     * The default expects String items. Any other type throws ClassCastException unless a subclass
     * overrides this method.
     */
    String getText(Object item) {
        return (String) item;
    }
}
