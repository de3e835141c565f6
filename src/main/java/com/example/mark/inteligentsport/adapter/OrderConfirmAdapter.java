/*
 * Shows A031_Recs goods in the confirm-order list. It also owns textRow, the four-text row helper
 * that the registration, order and order-detail adapters use as well.
 */
package com.example.mark.inteligentsport.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseListAdapter;
import com.example.mark.inteligentsport.http.bean.A031_Recs;

/**
 * 确认订单的商品列表：名称、时段、数量、小计。
 */
public class OrderConfirmAdapter extends BaseListAdapter {

    /**
     * The text view ids that textRow fills, in order. The texts argument must supply at least this
     * many values.
     */
    private static final int[] IDS = {R.id.t1, R.id.t2, R.id.t3, R.id.t4};

    /**
     * 四列文字行（item_list_text4），订单相关列表共用。
     */
    static View textRow(View convertView, ViewGroup parent, Object... texts) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_text4, parent, false);
        }
        // String.valueOf turns a null text into "null" instead of failing. Passing fewer than four
        // texts throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < IDS.length; i++) {
            ((TextView) convertView.findViewById(IDS[i])).setText(String.valueOf(texts[i]));
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        super.getView(position, convertView, parent);
        A031_Recs good = (A031_Recs) list.get(position);
        // Line breaks in the period become dashes, so a two-line "09:00\n10:00" shows as
        // "09:00-10:00". num and sum are read directly as fields.
        return textRow(convertView, parent, good.getF_PRODUCTNAME(),
                good.getF_PERIOD().replace("\n", "-"), "x" + good.num, "¥ " + good.sum);
    }
}
