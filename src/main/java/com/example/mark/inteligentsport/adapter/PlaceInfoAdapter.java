/*
 * Inflates and binds the item_list_place row, then hands the content to fill, which subclasses
 * override for their own record type. The base fill shows an A015_Recs venue: name, address,
 * distance, phone and picture. showDist is shared with subclasses and reads the adapter's type to
 * decide whether the distance is visible.
 */
package com.example.mark.inteligentsport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseListAdapter;
import com.example.mark.inteligentsport.http.bean.A015_Recs;
import com.example.mark.inteligentsport.tool.ImageLoaderTool;
import com.example.mark.inteligentsport.utils.JavaUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 场馆列表（图片加四行文字）。type 0 表示有定位，显示距离；type 1 不显示。
 * 训练营、活动列表沿用此行布局，只重写 fill。
 */
public class PlaceInfoAdapter extends BaseListAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        super.getView(position, convertView, parent);
        if (convertView == null) {
            convertView = toLayoutInflateView(parent, R.layout.item_list_place);
        }
        Holder holder = new Holder();
        ButterKnife.bind(holder, convertView);
        // getView only inflates and binds, and every row's content comes from fill, so subclasses
        // never repeat the view setup.
        fill(holder, list.get(position));
        return convertView;
    }

    void fill(Holder holder, Object item) {
        A015_Recs rec = (A015_Recs) item;
        holder.t1.setText(rec.getF_NAME());
        holder.t2.setText(rec.getF_ADDR());
        showDist(holder, rec.getF_DIST());
        holder.t4.setText(rec.getF_CONTTEL());
        ImageLoader.getInstance().displayImage("http://venue.example" + rec.getF_GROUNDPICT(), holder.img, ImageLoaderTool.options);
    }

    void showDist(Holder holder, double dist) {
        // Visibility is set on every bind, so recycled rows follow the current type. The text is
        // written even when the view is hidden.
        holder.t3.setVisibility(getType() == 0 ? View.VISIBLE : View.GONE);
        // The distance is formatted to one decimal place by JavaUtils.getFormatDouble, then given
        // a km suffix.
        holder.t3.setText(JavaUtils.getFormatDouble(dist, 1) + "km");
    }

    /**
     * The fields are package-visible so that MainMenuAdapter and the subclasses can bind the same
     * ids.
     */
    static class Holder {
        @Bind(R.id.img)
        ImageView img;
        @Bind(R.id.t1)
        TextView t1;
        @Bind(R.id.t2)
        TextView t2;
        @Bind(R.id.t3)
        TextView t3;
        @Bind(R.id.t4)
        TextView t4;
    }
}
