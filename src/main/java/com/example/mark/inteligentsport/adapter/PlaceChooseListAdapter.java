/*
 * Lists bookable time slots, each an A031_Recs record, with a plus/minus counter per row, and
 * enforces per-order purchase caps. Each row shows period, price, stock and product name, and
 * stores the selected count on the record itself. When a counter changes, the listener totals the
 * counts of the other rows in the same fare group, which is special-price when FF_T is "1" and
 * normal otherwise. It compares that total with the group's cap, fn2 or ftn2, and then with the
 * slot's stock. After that it writes num and sum back to the record and calls activity.toSum.
 */
package com.example.mark.inteligentsport.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseListAdapter;
import com.example.mark.inteligentsport.http.bean.A031_Recs;
import com.example.mark.inteligentsport.utils.SnackShow;
import com.example.mark.inteligentsport.utils.SystemDebug;
import com.example.mark.inteligentsport.widget.activity.PlaceChooseActivity;
import com.example.mark.inteligentsport.widget.view.AddAndSubView;

import me.drakeet.materialdialog.MaterialDialog;

public class PlaceChooseListAdapter extends BaseListAdapter {

    /**
     * These are public so other code can set them. In this file fn2 and ftn2 serve as the caps for
     * normal and special-price groups, and fn1 and ftn1 appear only in toString.
     */
    public int fn1 =0;
    public int fn2 =0;
    public int ftn1=0;
    public int ftn2=0;

    private PlaceChooseActivity activity;
    /**
     * The activity is kept so the counter listener can call toSum after each change.
     */
    public PlaceChooseListAdapter(PlaceChooseActivity activity) {
        this.activity = activity;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        final A031_Recs data = (A031_Recs) list.get(position);
        if(convertView==null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place_choose_list_item,null);
        }
        ButterKnife.bind(holder, convertView);
        // This keeps characters 0–4 and 6–10 of F_PERIOD and joins them with "-", so the period
        // must be at least 11 characters or substring throws.
        holder.getT1().setText(data.getF_PERIOD().substring(0,5) + "-" + data.getF_PERIOD().substring(6,11));
        holder.getT2().setText("¥ " + data.getF_PRICE());
        holder.getT3().setText("库存" + data.getF_COUNT());
        holder.getT4().setText(data.getF_PRODUCTNAME().trim());
        // The listener reads the record back from this tag, so a recycled counter always works on
        // the record of the row it shows now.
        holder.getAddsub().setTag(data);
        // The counter starts from data.num, which the listener writes at the end, so counts
        // survive scrolling and view reuse.
        holder.getAddsub().setNum(data.num);
        holder.getAddsub().setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
            String iposition = position+"";
            @Override
            public void onNumChange(View view, int pnum) {
                AddAndSubView addAndSubView = (AddAndSubView) view;
                int num = pnum;
                A031_Recs data = (A031_Recs) view.getTag();
                int count = data.getF_COUNT();//库存
                int cap = 0;
                int groupTotal = 0;
                String msg = "订票数量每单限购";
                Boolean ff_t = false;
                // Only the exact string "1" marks the special-price group. A null or any other
                // value counts as normal.
                if ("1".equals(data.getFF_T())){
                    ff_t = true;
                }
                SystemDebug.d("ff_t:" + ff_t);
                // The changed record is skipped through equals because its new count, pnum, is
                // added separately after the loop.
                for (Object o : list){
                    A031_Recs other = (A031_Recs) o;
                    if (!other.equals(data)){
                        if (ff_t){
                            if ("1".equals(other.getFF_T())){
                                groupTotal+=other.num;
                            }
                        }else {
                            if (!"1".equals(other.getFF_T())){
                                groupTotal+=other.num;
                            }
                        }
                    }

                }
                if (ff_t){
                    msg = "特价票" + msg;
                    cap = ftn2;
                }else {
                    cap = fn2;
                }
                SystemDebug.d(PlaceChooseListAdapter.this.toString());

                // With the new count added, groupTotal covers the whole group. For example,
                // fn2 = 4, other normal rows hold 3 and pnum = 2, so groupTotal = 5 and the cap is
                // exceeded.
                groupTotal+=pnum;
                SystemDebug.d("size:" + cap  + "  tsize:" + groupTotal);
                // A cap of 0, the default for fn2 and ftn2, turns the limit off. When the cap is
                // exceeded, the count steps back by one, which assumes the change was a single
                // increment.
                if (groupTotal > cap && cap>0 ){
                    final MaterialDialog dialog = new MaterialDialog(view.getContext());
                    dialog.setMessage(msg + cap + "张");
                    dialog.setPositiveButton(R.string.sys_dialog_yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    num--;
                    addAndSubView.setNum(num);
                }else {
                    // Stock is checked only when the cap was not exceeded. For example, with stock
                    // 2 and pnum 3, num is clamped to 2 and a snackbar is shown.
                    if (num > count) {
                        num = count;
                        addAndSubView.setNum(num);
                        SnackShow.show((Activity) view.getContext(),"亲,库存不够了,请原谅");
                    }
                }
                // The record is updated before toSum runs, so the activity sees the corrected
                // count. For example, num 3 at price 20 gives sum 60.
                data.num = num;
                data.sum = num * data.getF_PRICE();
                activity.toSum();
            }
        });
        return convertView;
    }

    @Override
    public String toString() {
        return "PlaceChooseListAdapter{" +
                "fn1=" + fn1 +
                ", fn2=" + fn2 +
                ", ftn1=" + ftn1 +
                ", ftn2=" + ftn2 +
                '}';
    }

    /**
     * ButterKnife fills these fields by id from item_place_choose_list_item on every getView call.
     */
    public class Holder{

        @Bind(R.id.t1)
        TextView t1;
        @Bind(R.id.t2)
        TextView t2;
        @Bind(R.id.t3)
        TextView t3;
        @Bind(R.id.addsub)
        AddAndSubView addsub;
        @Bind(R.id.t4)
        TextView t4;

        public TextView getT1() {
            return t1;
        }

        public void setT1(TextView t1) {
            this.t1 = t1;
        }

        public TextView getT2() {
            return t2;
        }

        public void setT2(TextView t2) {
            this.t2 = t2;
        }

        public TextView getT3() {
            return t3;
        }

        public void setT3(TextView t3) {
            this.t3 = t3;
        }

        public TextView getT4() {
            return t4;
        }

        public void setT4(TextView t4) {
            this.t4 = t4;
        }

        public AddAndSubView getAddsub() {
            return addsub;
        }

        public void setAddsub(AddAndSubView addsub) {
            this.addsub = addsub;
        }
    }
}
