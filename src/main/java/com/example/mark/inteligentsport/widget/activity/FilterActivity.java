/*
 * Lets the user pick sport types and districts as filters, or up to three sports as hobbies, and
 * returns or saves the choice. The incoming filter is parsed from Data. Category lists are then
 * fetched one at a time through s002, with curcmd telling the shared success handler which section
 * to build, and toNext deciding whether to fetch the next list or reveal the screen. The header's
 * right button runs toDecide. For the hobby title it posts the sports through a007; for other
 * titles it hands the selections back in the launching intent.
 */
package com.example.mark.inteligentsport.widget.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseActivity;
import com.example.mark.inteligentsport.http.HttpClient;
import com.example.mark.inteligentsport.http.HttpClientHandler;
import com.example.mark.inteligentsport.http.bean.A007;
import com.example.mark.inteligentsport.http.bean.S002;
import com.example.mark.inteligentsport.http.bean.S002_Recs;
import com.example.mark.inteligentsport.sys.User;
import com.example.mark.inteligentsport.utils.JavaUtils;
import com.example.mark.inteligentsport.utils.SnackShow;
import com.example.mark.inteligentsport.utils.SystemDebug;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选activity
 */
public class FilterActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @Bind(R.id.l1)
    LinearLayout l1;
    /**
     * Its title picks which sections are fetched and what confirming does.
     */
    private CoreListActivity.FilterBox filterbox;
    private String filtertype;
    /**
     * sport, sex and area hold comma-separated F_ID lists. They start from the incoming filter and
     * are overwritten in toDecide.
     */
    private String sport;
    private String sex;
    private String[] sexOptions = {"不限", "男", "女"};
    /**
     * These lists also hold the invisible padding boxes that fill out the last row.
     */
    private List<CheckBox> sportBoxes = new ArrayList<>();
    private List<CheckBox> sexBoxes = new ArrayList<>();
    private List<CheckBox> areaBoxes = new ArrayList<>();
    /**
     * These values are the section type, the id given to every checkbox in that section, and the
     * value of curcmd.
     */
    private final static int SEX = 1;
    private final static int SPORTTYPE = 2;
    private final static int AREA = 3;
    /**
     * Which category request was last sent, so the shared s002 handler knows which section to
     * build. It stays 0 until a post is accepted.
     */
    private int curcmd = 0;
    private String area;
    private HttpClientHandler s002 = new HttpClientHandler(this) {
        @Override
        public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        }

        @Override
        public void Success(int statusCode, Header[] headers, JSONObject body) {
            JSONArray jsonArray = body.getJSONArray("recs");
            // A missing or empty "recs" builds no section, but toNext still runs, so the request
            // chain carries on.
            List<S002_Recs> recs = jsonArray == null ? null : JSONArray.parseArray(jsonArray.toJSONString(), S002_Recs.class);
            if (recs != null && !recs.isEmpty()) {
                switch (curcmd) {
                    case SPORTTYPE:
                        initCheckBox(recs, sportBoxes, SPORTTYPE, sport);
                        break;
                    case AREA:
                        initCheckBox(recs, areaBoxes, AREA, area);
                        break;
                }
            }
            toNext();
        }

        @Override
        public void onEnd() {
            // Runs on both outcomes, so the loading dialog opened in toGet always closes.
            dialog.dismiss();
        }

        @Override
        public void RC_1001() {
            super.RC_1001();
            SnackShow.show(FilterActivity.this, "未提供f_catid");
        }
    };
    private HttpClientHandler a007 = new HttpClientHandler(this) {
        @Override
        public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        }

        @Override
        public void Success(int statusCode, Header[] headers, JSONObject body) {
            // The hobby path returns RESULT_OK with no data, because the choice was sent to the
            // server instead.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onEnd() {
            dialog.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_filter);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        initData();
        initViews();
        // Starts the chain with the sport-type category; toNext may follow it with "11".
        toGet("10");
    }

    private void initData() {
        filterbox = JSONObject.parseObject(Data, CoreListActivity.FilterBox.class);
        filtertype = filterbox.getTitle();
        sport = filterbox.getSport();
        sex = filterbox.getSex();
        area = filterbox.getArea();
    }

    private void initViews() {
        getHolder().getCancel().setText("确定");
        getHolder().getCancel().setVisibility(View.VISIBLE);
        getHolder().getCancel().setClickable(true);
        // The content stays hidden until toNext reports that every needed section is built.
        root.setVisibility(View.GONE);
    }

    private void showRoot() {
        root.setVisibility(View.VISIBLE);
    }

    private void initCheckBox(List<S002_Recs> recs, List<CheckBox> list, int type, String content) {
        String[] checkedIds = null;
        if (content != null) {
            checkedIds = content.split(",");
        }
        // Rounds up to a whole number of three-cell rows, e.g. 7 records give 7/3*3+3 = 9 cells
        // and 6 give 6.
        int cellCount;
        if (recs.size() % 3 == 0) {
            cellCount = recs.size();
        } else {
            cellCount = (recs.size() / 3 * 3) + 3;
        }
        SystemDebug.d(":" + cellCount + "  length:" + recs.size());
        View titleView = getLayoutInflater().inflate(R.layout.item_text, null);
        TextView t = (TextView) titleView.findViewById(R.id.t1);
        if (type == SEX) {
            t.setText("性别");
        } else if (type == SPORTTYPE) {
            t.setText("运动类型");
        } else if (type == AREA) {
            t.setText("行政地区");
        }
        // Each section is the title view followed by its rows, appended to l1 in the order the
        // responses arrive.
        l1.addView(titleView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout l = null;
        for (int i = 0; i < cellCount; i++) {
            // A new horizontal row starts at cells 0, 3, 6 and so on, so l is set before its first
            // use.
            if (i % 3 == 0) {
                l = new LinearLayout(this);
                l.setOrientation(LinearLayout.HORIZONTAL);
                l1.addView(l, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 on each cell splits the row into three equal columns.
            params.weight = 1;
            View v = getLayoutInflater().inflate(R.layout.item_checkbox, null);
            CheckBox cb = (CheckBox) v.findViewById(R.id.cb1);
            // Every box in a section shares the section type as its view id.
            cb.setId(type);
            if (i < recs.size()) {
                cb.setText(recs.get(i).getF_NAME());
                cb.setTag(recs.get(i));
                // Boxes whose F_ID appears in the incoming list start checked; e.g. "3,5," splits
                // to "3" and "5", because split drops trailing empty strings.
                if (checkedIds != null) {
                    for (String checkedId : checkedIds) {
                        if (checkedId.equals(recs.get(i).getF_ID())) {
                            cb.setChecked(true);
                            break;
                        }
                    }
                }
            } else {
                // Padding cells keep the grid aligned but cannot be seen or toggled, so foreList
                // never finds them checked.
                cb.setVisibility(View.INVISIBLE);
                cb.setEnabled(false);
            }
            v.setLayoutParams(params);
            // The cap listener is attached after setChecked, so selections restored from the
            // filter are not counted against it.
            if (type == SPORTTYPE)
                cb.setOnCheckedChangeListener(this);
            list.add(cb);
            l.addView(v);
        }
    }

    @OnClick(R.id.me_message_cancel_textview)
    public void toDecide(View view) {
        sport = foreList(sportBoxes);
        // No sex section is built, so the saved sex filter is kept while sexBoxes is empty.
        sex = sexBoxes.isEmpty() ? sex : foreList(sexBoxes);
        area = foreList(areaBoxes);
        // For the hobby title only the sport choice is sent, using the signed-in user's pid,
        // telephone and sign.
        if (getString(R.string.info_hobby).equals(filtertype)) {
            A007 cmd = new A007();
            cmd.setF_pid(User.f_pid);
            cmd.setF_telephone(User.f_tel);
            cmd.setF_sign(User.f_sign);
            cmd.setF_hobby(sport);
            if (HttpClient.post(this, JavaUtils.objToJsonObj(cmd), null, "a007", a007)) {
                dialog.show();
            }
        } else {
            // Other titles reuse the launching intent, so the caller gets its own extras back with
            // the three filter strings added.
            Intent intent = getIntent();
            intent.putExtra(CoreListActivity.FILTERSPORT, sport);
            intent.putExtra(CoreListActivity.FILTERSEX, sex);
            intent.putExtra(CoreListActivity.FILTERAREA, area);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Joins the F_IDs of checked boxes, each followed by a comma, e.g. "3,5,". An empty or fully
     * unchecked list gives "".
     */
    private String foreList(List<CheckBox> list) {
        StringBuilder builder = new StringBuilder();
        for (CheckBox cb : list) {
            if (cb.isChecked()) {
                S002_Recs recs = (S002_Recs) cb.getTag();
                builder.append(recs.getF_ID() + ",");
            }
        }
        return builder.toString();
    }

    private void toGet(String catid) {
        S002 cmd = new S002();
        cmd.setF_catid(catid);
        if (HttpClient.post(this, JavaUtils.objToJsonObj(cmd), null, "s002", s002)) {
            // curcmd is updated only when HttpClient.post accepts the request. Catids other than
            // "10" and "11" give -1, which no handler case matches.
            if (catid.equals("11")) {
                curcmd = AREA;
            } else if (catid.equals("10")) {
                curcmd = SPORTTYPE;
            } else {
                curcmd = -1;
            }
            dialog.show();
        }
    }

    private void toNext() {
        // Place and search, like coach and train, fetch areas after sport types, then show the
        // screen once the area section is built.
        if (getString(R.string.core_list_place).equals(filtertype) || getString(R.string.core_list_search).equals(filtertype)) {
            switch (curcmd) {
                case SPORTTYPE:
                    toGet("11");
                    break;
                case AREA:
                    showRoot();
                    break;
            }
        } else if (getString(R.string.core_list_coach).equals(filtertype) || getString(R.string.info_train).equals(filtertype)) {
            switch (curcmd) {
                case SPORTTYPE:
                    toGet("11");
                    break;
                case AREA:
                    showRoot();
                    break;
            }
        } else if (getString(R.string.info_hobby).equals(filtertype)) {
            // The hobby title needs only the sport section, so the screen is shown after the first
            // response.
            showRoot();
        }
    }

    /**
     * 实现兴趣点的不多余3个选项
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The box just checked is already counted, so tapping a fourth while three are checked
        // gives count 4.
        int count = 0;
        if (isChecked) {
            for (CheckBox cb : sportBoxes) {
                if (cb.isChecked()) {
                    count++;
                }
            }
            // Unchecking re-enters this listener with isChecked false, which counts nothing, so it
            // does not loop.
            if (count > 3) {
                // 回调让原本没有选中的不选中
                buttonView.setChecked(false);
            }
        }
    }
}
