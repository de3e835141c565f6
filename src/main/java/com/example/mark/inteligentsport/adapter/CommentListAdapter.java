/*
 * Fills comment rows from A016_Recs records with the nickname, the formatted registration time and
 * the comment text. The static initInstance binds a Holder to any item view and writes one record
 * into it. getView calls it for each position, so another screen can fill a comment row without an
 * adapter instance.
 */
package com.example.mark.inteligentsport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseListAdapter;
import com.example.mark.inteligentsport.http.bean.A016_Recs;
import com.example.mark.inteligentsport.sys.Date;

/**
 * 评论列表。initInstance 也供场馆详情页填充前三条评论。
 */
public class CommentListAdapter extends BaseListAdapter {

    /**
     * ButterKnife binds the holder fields to views inside item, so item must contain t1, t2 and
     * t3.
     */
    public static void initInstance(Holder holder, A016_Recs rec, View item) {
        ButterKnife.bind(holder, item);
        holder.t1.setText(rec.getF_NICKNAME());
        // A null F_REGDT shows an empty string instead of being passed to the formatter.
        holder.t2.setText(rec.getF_REGDT() == null ? "" : Date.getFormatTime(Date.TYPE.T6, rec.getF_REGDT()));
        holder.t3.setText(rec.getF_MEMO());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        super.getView(position, convertView, parent);
        if (convertView == null) {
            convertView = toLayoutInflateView(parent, R.layout.item_list_comment);
        }
        // A new Holder is bound on every call, recycled views included, rather than being kept as
        // the view's tag.
        initInstance(new Holder(), (A016_Recs) list.get(position), convertView);
        return convertView;
    }

    public static class Holder {
        @Bind(R.id.t1)
        TextView t1;
        @Bind(R.id.t2)
        TextView t2;
        @Bind(R.id.t3)
        TextView t3;
    }
}
