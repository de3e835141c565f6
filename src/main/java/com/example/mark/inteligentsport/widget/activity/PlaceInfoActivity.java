/*
 * Shows one venue's details. It reads the inherited Data string as an A015_Recs record, or as an
 * A018_Recs record if that gives null, and uses its branch number to request the venue record
 * ("a014"). When that succeeds, a014 fills the text fields and chains a request for the first
 * comments ("a016"). The page stays hidden and the loading dialog stays open until that second
 * request ends. The reserve button, the phone field and the comment footer lead to the reservation
 * screen, a dial prompt and the comment list.
 */
package com.example.mark.inteligentsport.widget.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.adapter.CommentListAdapter;
import com.example.mark.inteligentsport.base.BaseActivity;
import com.example.mark.inteligentsport.http.HttpClient;
import com.example.mark.inteligentsport.http.HttpClientHandler;
import com.example.mark.inteligentsport.http.bean.A014;
import com.example.mark.inteligentsport.http.bean.A014_Rec;
import com.example.mark.inteligentsport.http.bean.A015_Recs;
import com.example.mark.inteligentsport.http.bean.A016;
import com.example.mark.inteligentsport.http.bean.A016_Recs;
import com.example.mark.inteligentsport.http.bean.A018_Recs;
import com.example.mark.inteligentsport.sys.User;
import com.example.mark.inteligentsport.tool.ImageLoaderTool;
import com.example.mark.inteligentsport.utils.AndroidUtils;
import com.example.mark.inteligentsport.utils.JavaUtils;
import com.example.mark.inteligentsport.utils.SnackShow;
import com.example.mark.inteligentsport.utils.SystemDebug;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.apache.commons.lang.StringUtils;

/**
 * 由于体育馆有分为多种， 所以建立多个界面
 *
 * Field
 * 场馆名
 * 地址
 * 交通信息
 * 电话
 * 服务
 * 价格
 * 备注
 */
public class PlaceInfoActivity extends BaseActivity {

    /**
     * Holds whichever dialog was opened last, either the car-id prompt or the dial prompt; opening
     * one replaces the reference to the other.
     */
    private MaterialDialog teldialog;

    /**
     * Only one of reca015 and reca018 is used: everywhere below, reca018 is read whenever reca015
     * is null.
     */
    private A015_Recs reca015 = null;
    private A018_Recs reca018 = null;
    /**
     * Stays null until a014 succeeds, so the reserve paths check it before leaving the screen.
     */
    private A014_Rec rec;

    @Bind(R.id.gallery)
    ImageView gallery;
    @Bind(R.id.t1)
    TextView t1;
    @Bind(R.id.t2)
    TextView t2;
    @Bind(R.id.t3)
    TextView t3;
    @Bind(R.id.t4)
    TextView t4;
    @Bind(R.id.t5)
    TextView t5;
    @Bind(R.id.t6)
    TextView t6;
    @Bind(R.id.t7)
    TextView t7;

    @Bind(R.id.l1)
    LinearLayout l1;

    @Bind(R.id.reservebar)
    View reservebar;
    @Bind(R.id.sum)
    TextView sum;
    @Bind(R.id.sumbase)
    TextView sumbase;
    @Bind(R.id.next)
    Button next;


    // 一共展示前3条
    private final int rows = 3;
    /**
     * page and rows are sent with the a016 request, and rows is also the count at which the footer
     * offers "more comments".
     */
    private final int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_place_info);
        ButterKnife.bind(this);

        init();
    }

    public void init() {
        // A015_Recs is tried first; A018_Recs is parsed only when that result is null.
        reca015 = JSON.parseObject(Data, A015_Recs.class);
        if (reca015 == null) {
            reca018 = JSON.parseObject(Data, A018_Recs.class);
        }
        if (Data == null) {
            finish();
            return;
        } else {
            // The branch number comes from whichever record was parsed, so A014 is keyed the same
            // way as the later A016 request.
            A014 cmd = new A014();
            if( reca015 == null ){
                cmd.setF_brno(reca018.getF_BRNO());
            } else {
                cmd.setF_brno(reca015.getF_BRNO());
            }
            if (HttpClient.post(this
                    , JavaUtils.objToJsonObj(cmd), null
                    , "a014"
                    , a014)) {
                // The loading dialog is shown only if the request was actually sent. After a venue
                // is loaded it is closed in commentsHandler's onEnd, not in a014's, so it stays up
                // through both chained requests.
                dialog.show();
            }
        }
        // Runs whether or not the request was sent, so the image and reserve bar are set up either
        // way.
        initViews();
    }

    private void initViews() {
        //　一开始先隐藏，等张后再显示
        root.setVisibility(View.GONE);
        // The reserve bar shows only the next button, labelled "reserve now"; the sum fields are
        // hidden.
        reservebar.setVisibility(View.VISIBLE);
        sumbase.setVisibility(View.GONE);
        sum.setVisibility(View.GONE);
        next.setVisibility(View.VISIBLE);
        next.setText(R.string.string_reserve_right_now);

        if(reca015 == null) {
            // The picture field holds a path that is appended to a fixed host to build the image
            // URL.
            ImageLoader.getInstance().displayImage("http://venue.example" + reca018.getF_GROUNDPICT(), gallery, ImageLoaderTool.options);
        } else {
            ImageLoader.getInstance().displayImage("http://venue.example" + reca015.getF_GROUNDPICT(), gallery, ImageLoaderTool.options);
        }

    }

    /**
     * 进行场馆预约，先进行选择时间
     */
    @OnClick(R.id.next)
    public void toNext(View v) {
        // With no connection nothing happens.
        if (!isOnline())
            return;
        // The bind prompt appears only when no car id is bound and the user has not turned the
        // prompt off via f_caridtip; otherwise the reservation opens at once if the venue has
        // loaded.
        if (!isBindCarId() && !User.config.f_caridtip) {
            toShowBindCarId();
        } else {
            if(rec != null)
                toReserve();
        }

    }

    /**
     * Passes the loaded A014_Rec as JSON, including the F_BRNO that a014's Success copied in from
     * the parsed record.
     */
    private void toReserve() {
        toActivity(getString(R.string.string_reserve), PlaceChooseActivity.class, JSONObject.toJSONString(rec));
    }

    /**
     * Ticking the checkbox and pressing either button sets f_caridtip and saves it, so toNext
     * skips this prompt afterwards.
     */
    private void toShowBindCarId() {
        teldialog = new MaterialDialog(this);
        View notip = getLayoutInflater().inflate(R.layout.item_dialog_no_tip, null);
        final CheckBox check = (CheckBox) notip.findViewById(R.id.check);
        teldialog.setContentView(notip);
        teldialog.setNegativeButton("否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check.isChecked()) {
                    User.config.f_caridtip = true;
                    User.putAttribute();
                }
                teldialog.dismiss();
                // "否" skips binding and still continues to the reservation screen, once the venue
                // has loaded. "是" opens personal info instead.
                if(rec != null)
                    toReserve();
            }
        });
        teldialog.setPositiveButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check.isChecked()) {
                    User.config.f_caridtip = true;
                    User.putAttribute();
                }
                teldialog.dismiss();
                toActivity(getString(R.string.info_personal), SelfInfoActivity.class, null);
            }
        });
        teldialog.show();
    }

    /**
     * Reached through the comment listener on the footer built in commentsHandler, and sends
     * whichever parsed record exists to the comment list.
     */
    public void toComment(View v) {
        // 跳转到一个新的页面进行评论
        if(reca015 != null)
            toActivity(getString(R.string.core_list_comment), CoreListActivity.class, JSONObject.toJSONString(reca015));
        else if(reca018 != null)
            toActivity(getString(R.string.core_list_comment), CoreListActivity.class, JSONObject.toJSONString(reca018));
    }

    /**
     * A blank phone field opens no dialog. Otherwise the "是" button reads t3 again when clicked
     * and starts an ACTION_CALL intent with a tel: URI.
     */
    @OnClick(R.id.t3)
    public void toTel(View v) {
        TextView t = (TextView) v;
        final String shownNumber = t.getText().toString();
        if (!StringUtils.isBlank(shownNumber)) {
            teldialog = new MaterialDialog(this);
            teldialog.setMessage("亲,要拨打:" + shownNumber + "吗");
            teldialog.setPositiveButton("是", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phoneNumber = t3.getText().toString();
                    Intent tel = new Intent();
                    tel.setAction(Intent.ACTION_CALL);
                    tel.setData(Uri.parse("tel:" + phoneNumber));
                    startActivity(tel);

                    if (teldialog != null) {
                        teldialog.dismiss();
                    }
                }

            });

            teldialog.setNegativeButton("否", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (teldialog != null) {
                        teldialog.dismiss();
                    }
                }
            });
            teldialog.show();
        }

    }

    /**
     * On success this fills in the venue fields and then chains the a016 comments request. It
     * leaves the loading dialog open for that request.
     */
    public HttpClientHandler a014 = new HttpClientHandler(this) {

        // Does nothing itself; onEnd still runs and closes the dialog because rec is still null.
        @Override
        public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        }

        // RC_1005 is the response code for which the "no such venue" message is shown, after the
        // base handling.
        @Override
        public void RC_1005() {
            super.RC_1005();
            SnackShow.show(PlaceInfoActivity.this, "无此场馆");
        }

        @Override
        public void Success(int statusCode, Header[] headers, JSONObject body) {
            // The "rec" object is turned back into a string and parsed into A014_Rec.
            JSONObject obj = (JSONObject) body.get("rec");
            SystemDebug.d(obj.toJSONString());
            rec = JSONObject.parseObject(obj.toJSONString(), A014_Rec.class);
            t1.setText(rec.getF_NAME());
            t4.setText(rec.getF_TRAFFIC());
            // Name, traffic, service, price and memo come from the a014 response. Address and
            // phone come from the parsed record, and its branch number overwrites the one in rec.
            if(reca015 == null){
                rec.setF_BRNO(reca018.F_BRNO);
                t2.setText(reca018.getF_ADDR());
                t3.setText(reca018.getF_CONTTEL());
            } else {
                rec.setF_BRNO(reca015.F_BRNO);
                t2.setText(reca015.getF_ADDR());
                t3.setText(reca015.getF_CONTTEL());
            }

            t5.setText(rec.getF_SERVICE());
            t6.setText(rec.getF_PRICE());
            t7.setText(rec.getF_MEMO());
            //　d请求其他的内容，　例如评论
            A016 cmd = new A016();
            // Asks for page 1 with 3 rows for the same branch.
            cmd.setPage(page);
            cmd.setRows(rows);
            if (reca015 == null) {
                cmd.setF_brno(reca018.getF_BRNO());
            } else {
                cmd.setF_brno(reca015.getF_BRNO());
            }

            // The return value is ignored here; the dialog from init is already showing.
            HttpClient.post(PlaceInfoActivity.this, JavaUtils.objToJsonObj(cmd)
                    , null, "a016", commentsHandler);

        }

        @Override
        public void onEnd() {
            // Without a venue no comments request follows, so the loading dialog closes here.
            if (rec == null)
                dialog.dismiss();
        }
    };

    private HttpClientHandler commentsHandler = new HttpClientHandler(this) {
        @Override
        public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        }

        @Override
        public void Success(int statusCode, Header[] headers, JSONObject body) {
            // If "recs" is missing, the list stays null and only the header and footer are added.
            JSONArray array = body.getJSONArray("recs");
            List<A016_Recs> recs = array == null ? null : JSONArray.parseArray(array.toJSONString(), A016_Recs.class);

            // The same left padding is used for the header, each comment and the footer, so they
            // line up.
            int paddingleft = getResources().getDimensionPixelSize(R.dimen.place_in_lineatlayout_paddingleft);

            // The block gets a 20dp top padding to separate it from the fields above.
            LinearLayout commentsLayout = new LinearLayout(PlaceInfoActivity.this);
            commentsLayout.setOrientation(LinearLayout.VERTICAL);
            commentsLayout.setPadding(0, AndroidUtils.dip2px(PlaceInfoActivity.this, 20f), 0, 0);
            // A new comments block is appended every time this handler succeeds.
            l1.addView(commentsLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView head = new TextView(PlaceInfoActivity.this);
            head.setText("评价");
            head.setTextColor(getResources().getColor(R.color.gray));
            head.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            head.setBackgroundResource(R.color.white);
            head.setPadding(paddingleft, AndroidUtils.dip2px(PlaceInfoActivity.this, 5f), 0, AndroidUtils.dip2px(PlaceInfoActivity.this, 5f));
            commentsLayout.addView(head, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            if (recs != null && !recs.isEmpty()) {
                // Each comment is preceded by a 1dp spacer view, and its row is inflated and
                // filled by CommentListAdapter.initInstance.
                for (final A016_Recs rec : recs) {
                    View blank = new View(PlaceInfoActivity.this);
                    commentsLayout.addView(blank, LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtils.dip2px(PlaceInfoActivity.this, 1f));

                    final CommentListAdapter.Holder holder = new CommentListAdapter.Holder();
                    View item = getLayoutInflater().inflate(R.layout.item_list_comment, null);

                    CommentListAdapter.initInstance(holder, rec, item);
                    item.setBackgroundResource(R.color.white);
                    item.setPadding(paddingleft, 0, 0, 0);
                    commentsLayout.addView(item, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
            }

            // 最后再填充一个更多评论
            View blank = new View(PlaceInfoActivity.this);
            commentsLayout.addView(blank, LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtils.dip2px(PlaceInfoActivity.this, 1f));

            TextView comment = new TextView(PlaceInfoActivity.this);
            // Three or more comments, e.g. 3 with rows = 3, give "tap to review and see more
            // comments". Two, none, or a null list give just "tap to review".
            if (recs != null && recs.size() >= rows)
                comment.setText("点击评价和查看更多评论");
            else
                comment.setText("点击评价");
            comment.setClickable(true);
            // The listener field is read when Success runs, after every field initializer of the
            // activity has run, so it is set even though it is declared below.
            comment.setOnClickListener(PlaceInfoActivity.this.comment);
            comment.setTextColor(getResources().getColor(R.color.theme_blue));
            comment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            comment.setBackgroundResource(R.color.white);
            comment.setPadding(paddingleft, AndroidUtils.dip2px(PlaceInfoActivity.this, 5f), 0, AndroidUtils.dip2px(PlaceInfoActivity.this, 5f));
            commentsLayout.addView(comment, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onEnd() {
            // This shows the loaded venue and closes the dialog opened in init, once the second
            // request ends, whether the comments came or not.
            root.setVisibility(View.VISIBLE);
            // If a014 fails or returns no record, no a016 request is made, and the dialog is
            // closed by a014's onEnd instead.
            dialog.dismiss();
        }
    };

    /**
     * Set only on the footer in commentsHandler, not bound through ButterKnife.
     */
    public View.OnClickListener comment = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            toComment(v);
        }
    };

}
