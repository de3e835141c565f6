/*
 * Lists A032_Recs orders as four texts: gym name, time, amount and a status label. Two view types
 * let the list tell deletable orders (type 1) from all others (type 0).
 */
package com.example.mark.inteligentsport.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.example.mark.inteligentsport.base.BaseListAdapter;
import com.example.mark.inteligentsport.http.bean.A032_Recs;
import com.example.mark.inteligentsport.sys.Date;

/**
 * 我的订单。可删除的订单 view type 为 1，侧滑菜单据此显示删除项。
 */
public class OrderListAdapter extends BaseListAdapter {

    @Override
    public int getViewTypeCount() {
        // Must cover every value that getItemViewType returns, which is 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return ((A032_Recs) list.get(position)).getIsCanDelete() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        super.getView(position, convertView, parent);
        A032_Recs rec = (A032_Recs) list.get(position);
        return OrderConfirmAdapter.textRow(convertView, parent, rec.getFF_GYMNAME(),
                Date.getFormatTime(Date.TYPE.T6, rec.getFF_ENTDT()), rec.getFF_AMT() + "元", status(rec.getFF_STATUS()));
    }

    /**
     * "0" maps to unpaid, "1" to paid and "V" to refunded. Any other value, null included, shows
     * as closed.
     */
    private String status(String s) {
        if ("0".equals(s)) {
            return "未付款";
        } else if ("1".equals(s)) {
            return "已付款";
        } else if ("V".equals(s)) {
            return "已退单";
        }
        return "已关闭";
    }
}
