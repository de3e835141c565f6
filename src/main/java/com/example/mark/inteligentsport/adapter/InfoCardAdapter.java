/*
 * Shows one A00b_Recs card per row: card number, card name, and balance followed by a yuan suffix.
 * Rows appear in the order the list holds them, and this adapter does no sorting.
 */
package com.example.mark.inteligentsport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseListAdapter;
import com.example.mark.inteligentsport.http.bean.A00b_Recs;

/**
 * 我的健身卡：卡号、卡类、余额，按 CoreListActivity 三遍排好的顺序显示；l1 隐藏以与表头对齐。
 */
public class InfoCardAdapter extends BaseListAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        super.getView(position, convertView, parent);
        if (convertView == null) {
            convertView = toLayoutInflateView(parent, R.layout.item_list_info_card);
        }
        // A fresh Holder is bound on each call rather than cached in the view's tag.
        Holder holder = new Holder();
        ButterKnife.bind(holder, convertView);
        A00b_Recs rec = (A00b_Recs) list.get(position);
        // l1 is hidden on every bind, so recycled rows keep it hidden too.
        holder.l1.setVisibility(View.GONE);
        holder.t2.setText(rec.getF_HWCARD());
        holder.t3.setText(rec.getF_CARDNAME());
        // The balance is joined to the suffix without any formatting.
        holder.t4.setText(rec.getF_BALANCE() + "元");
        return convertView;
    }

    static class Holder {
        @Bind(R.id.l1)
        View l1;
        @Bind(R.id.t2)
        TextView t2;
        @Bind(R.id.t3)
        TextView t3;
        @Bind(R.id.t4)
        TextView t4;
    }
}
