/*
 * Shows A05e_Recs training registrations through the shared four-text row of OrderConfirmAdapter.
 * Each row has the name, the registration time, the amount and a payment state.
 */
package com.example.mark.inteligentsport.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.example.mark.inteligentsport.base.BaseListAdapter;
import com.example.mark.inteligentsport.http.bean.A05e_Recs;
import com.example.mark.inteligentsport.sys.Date;

/**
 * 训练营报名历史：报名人、报名时间、金额、付款状态（空或 "0" 为未付款）。
 */
public class InfoTrainRegisterAdapter extends BaseListAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        super.getView(position, convertView, parent);
        A05e_Recs rec = (A05e_Recs) list.get(position);
        // Only null or "0" counts as unpaid. Any other value, such as "1", shows as paid.
        boolean unpaid = rec.getFF_PAYSTATUS() == null || "0".equals(rec.getFF_PAYSTATUS());
        return OrderConfirmAdapter.textRow(convertView, parent, rec.getF_JOIN_NAME(),
                Date.getFormatTime(Date.TYPE.T6, rec.getF_REGDT()), rec.getF_PAY_AMT() + "元", unpaid ? "未付款" : "已付款");
    }
}
