/*
 * Lists A00c_Recs card transactions, one per row, in the item_list_info_card_detail layout. Each
 * row shows the formatted transaction time, the memo and the amount in yuan.
 */
package com.example.mark.inteligentsport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseListAdapter;
import com.example.mark.inteligentsport.http.bean.A00c_Recs;
import com.example.mark.inteligentsport.sys.Date;

/**
 * 健身卡交易明细：时间、说明、金额。
 */
public class InfoCardDetailAdapter extends BaseListAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        super.getView(position, convertView, parent);
        if (convertView == null) {
            convertView = toLayoutInflateView(parent, R.layout.item_list_info_card_detail);
        }
        Holder holder = new Holder();
        ButterKnife.bind(holder, convertView);
        A00c_Recs rec = (A00c_Recs) list.get(position);
        // Unlike the comment adapter, this passes F_TRANSDT to the formatter without a null check.
        holder.t2.setText(Date.getFormatTime(Date.TYPE.T6, rec.getF_TRANSDT()));
        holder.t3.setText(rec.getF_MEMO());
        // The amount is joined to the yuan suffix unformatted.
        holder.t4.setText(rec.getF_AMT() + "元");
        return convertView;
    }

    static class Holder {
        @Bind(R.id.t2)
        TextView t2;
        @Bind(R.id.t3)
        TextView t3;
        @Bind(R.id.t4)
        TextView t4;
    }
}
