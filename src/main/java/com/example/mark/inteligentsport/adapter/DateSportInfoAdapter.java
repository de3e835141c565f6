/*
 * Reuses the place row layout and holder of PlaceInfoAdapter. It overrides only fill, to show an
 * A041_Recs activity with its name, start time, address, join count and picture.
 */
package com.example.mark.inteligentsport.adapter;

import com.example.mark.inteligentsport.http.bean.A041_Recs;
import com.example.mark.inteligentsport.sys.Date;
import com.example.mark.inteligentsport.tool.ImageLoaderTool;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 约运动活动列表：图片、名称、开始时间、地址、参加人数。
 */
public class DateSportInfoAdapter extends PlaceInfoAdapter {

    @Override
    void fill(Holder holder, Object item) {
        A041_Recs rec = (A041_Recs) item;
        holder.t1.setText(rec.getF_ACTIVITYNAME());
        // A null start date shows empty text.
        holder.t2.setText(rec.getF_STARTDATE() == null ? "" : Date.getFormatTime(Date.TYPE.T4, rec.getF_STARTDATE()));
        holder.t3.setText(rec.getF_ADDRESS());
        holder.t4.setText(rec.getF_JOINNUM() + " 人");
        // The record's picture path is appended to a fixed host prefix. The image loads with the
        // shared options.
        ImageLoader.getInstance().displayImage("http://sport.example" + rec.getF_PICTURE(), holder.img, ImageLoaderTool.options);
    }
}
