/*
 * Shows one training camp parsed from the Data string, then requests its time slots with command
 * a05b, keyed by the camp's serial number, and lists one row per slot. Each row carries its slot
 * object as a tag. The activity handles row clicks by turning that tag into JSON and opening the
 * registration screen with the camp name as subtitle. init fixes the order: the data is parsed
 * before the views read it.
 */
package com.example.mark.inteligentsport.widget.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseActivity;
import com.example.mark.inteligentsport.http.HttpClient;
import com.example.mark.inteligentsport.http.HttpClientHandler;
import com.example.mark.inteligentsport.http.bean.A05a_Recs;
import com.example.mark.inteligentsport.http.bean.A05b;
import com.example.mark.inteligentsport.http.bean.A05b_Rec;
import com.example.mark.inteligentsport.impl.BaseActivityImp;
import com.example.mark.inteligentsport.utils.JavaUtils;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * 训练营详情: A05a_Recs (sourceType "List2Train") 与 a05b 时间段, 点时间段去报名
 */
public class TrainInfoActivity extends BaseActivity implements BaseActivityImp, View.OnClickListener {

    @Bind(R.id.t1)
    TextView nameView;
    @Bind(R.id.t2)
    TextView coachView;
    @Bind(R.id.t3)
    TextView gymView;
    @Bind(R.id.t4)
    TextView addrView;
    @Bind(R.id.t5)
    TextView priceView;
    @Bind(R.id.l1)
    LinearLayout timeList;

    private A05a_Recs rec = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_train_info);
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void init() {
        // initData must run first because initViews dereferences rec.
        initData();
        initViews();
    }

    @Override
    public void initData() {
        rec = JSONObject.parseObject(Data, A05a_Recs.class);
    }

    @Override
    public void initViews() {
        nameView.setText(rec.getF_TRAINNAME());
        coachView.setText(rec.getFF_COACHNAME());
        gymView.setText(rec.getFF_GYMNAME());
        addrView.setText(rec.getFF_ADDR());
        priceView.setText(JavaUtils.getFormatDouble(rec.getF_PRICE(), 2) + "元");
        A05b cmd = new A05b();
        cmd.setF_train_sn(rec.getF_TRAIN_SN());
        // The dialog appears only when post returns true.
        if (HttpClient.post(this, JavaUtils.objToJsonObj(cmd), null, "a05b", a05b)) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // The extra map passes the subtitle under the key that the registration screen defines.
        HashMap<String, String> map = new HashMap<>();
        map.put(TrainRegisterActivity.SUB_TITLE, rec.getF_TRAINNAME());
        // v.getTag() is the TmTbl set on the row, so the next screen receives that slot as JSON.
        toActivity(getString(R.string.activity_train_register), TrainRegisterActivity.class,
                JSONObject.toJSONString(v.getTag()), map);
    }

    private HttpClientHandler a05b = new HttpClientHandler(this) {
        @Override
        public void Success(int statusCode, Header[] headers, JSONObject body) {
            // The slot table sits under the rec object of the response body.
            A05b_Rec a05bRec = JSONObject.parseObject(body.getJSONObject("rec").toJSONString(), A05b_Rec.class);
            // Old rows are removed first, so a repeated response does not stack duplicate slots.
            timeList.removeAllViews();
            for (A05b_Rec.TmTbl tm : a05bRec.getTmTbl()) {
                // Inflating with attachToRoot false keeps the row's layout params, and addView
                // attaches the row afterwards.
                View row = getLayoutInflater().inflate(R.layout.item_train_time, timeList, false);
                ((TextView) row.findViewById(R.id.t1)).setText(JavaUtils.getFormatTime(tm));
                ((TextView) row.findViewById(R.id.t2)).setText(JavaUtils.getFormatDouble(tm.getFF_SFPRICE(), 2) + "元");
                row.setTag(tm);
                // All rows share one listener, the activity, which tells them apart by tag.
                row.setOnClickListener(TrainInfoActivity.this);
                timeList.addView(row);
            }
        }

        @Override
        public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        }

        @Override
        public void onEnd() {
            // Dismisses the dialog shown in initViews.
            dialog.dismiss();
        }
    };
}
