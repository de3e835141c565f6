/*
 * Lists the Info sessions of one order through OrderConfirmAdapter.textRow, showing ground id,
 * period, count and price. The adapter's type holds the position of the row whose QR code is
 * shown. Each row keeps its Info as the view tag.
 */
package com.example.mark.inteligentsport.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseListAdapter;

/**
 * 订单详情的场次列表。行 tag 为 Info；type 为当前显示二维码的行号，有码时该行高亮。
 */
public class OrderInfoListAdapter extends BaseListAdapter {

    public static class Info {
        private String F_GROUNDID;
        private String F_PERIOD;
        private double F_PRICE;
        /**
         * Null means this session has no code, and its row is never highlighted.
         */
        private String qrcode;
        private int num;

        public void setF_GROUNDID(String f_GROUNDID) {
            F_GROUNDID = f_GROUNDID;
        }

        public void setF_PERIOD(String f_PERIOD) {
            F_PERIOD = f_PERIOD;
        }

        public double getF_PRICE() {
            return F_PRICE;
        }

        public void setF_PRICE(double f_PRICE) {
            F_PRICE = f_PRICE;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        super.getView(position, convertView, parent);
        Info info = (Info) list.get(position);
        convertView = OrderConfirmAdapter.textRow(convertView, parent, info.F_GROUNDID,
                info.F_PERIOD, "x" + info.num, "¥ " + info.F_PRICE);
        // The tag is set after textRow returns the row, so a click handler gets the Info back from
        // the clicked view.
        convertView.setTag(info);
        // A row is highlighted only when it is at the selected position and it has a qrcode. With
        // type 2, row 2 turns gray only if its qrcode is not null. Every other row is reset to
        // white, which removes an old highlight from a recycled view. Because type starts at 0,
        // row 0 is highlighted whenever it has a code, until setType changes the type.
        convertView.setBackgroundResource(position == getType() && info.qrcode != null ? R.color.reserve_bg_gray : R.color.white);
        return convertView;
    }
}
