/*
 * Shows A05a_Recs training camps in the place row: name, coach, distance through the shared
 * showDist, and gym. The picture is hidden.
 */
package com.example.mark.inteligentsport.adapter;

import android.view.View;

import com.example.mark.inteligentsport.http.bean.A05a_Recs;

/**
 * 训练营列表：名称、教练、距离、场馆。
 */
public class TrainInfoAdapter extends PlaceInfoAdapter {

    @Override
    void fill(Holder holder, Object item) {
        A05a_Recs rec = (A05a_Recs) item;
        holder.img.setVisibility(View.GONE);
        holder.t1.setText(rec.getF_TRAINNAME());
        holder.t2.setText(rec.getFF_COACHNAME());
        showDist(holder, rec.getF_DIST());
        holder.t4.setText(rec.getFF_GYMNAME());
    }
}
