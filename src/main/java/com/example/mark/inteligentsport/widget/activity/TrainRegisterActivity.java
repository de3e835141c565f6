/*
 * Collects a participant's name, height, age, sex and contact phone for one training session,
 * sends them as an "a05f" request and, on success, opens the payment screen. The session record
 * arrives as JSON in the inherited Data field and is parsed in initData before initViews reads it,
 * so init must keep that order. toNext checks the form and builds the request from the inputs plus
 * the logged-in User fields. The a05f handler then passes the session and the returned join number
 * forward in a Bean.
 */
package com.example.mark.inteligentsport.widget.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseActivity;
import com.example.mark.inteligentsport.http.HttpClient;
import com.example.mark.inteligentsport.http.HttpClientHandler;
import com.example.mark.inteligentsport.http.bean.A05b_Rec;
import com.example.mark.inteligentsport.http.bean.A05f;
import com.example.mark.inteligentsport.impl.BaseActivityImp;
import com.example.mark.inteligentsport.sys.User;
import com.example.mark.inteligentsport.utils.JavaUtils;
import com.example.mark.inteligentsport.utils.SnackShow;
import com.rengwuxian.materialedittext.MaterialEditText;

import cz.msebera.android.httpclient.Header;

import java.math.BigDecimal;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class TrainRegisterActivity extends BaseActivity implements BaseActivityImp {

    /**
     * Intent extra key for the subtitle shown at the top of the form, which is later forwarded as
     * the join name.
     */
    public static final String SUB_TITLE = "SUB_TITLE";

    @Bind(R.id.me1)
    MaterialEditText nameInput;
    @Bind(R.id.me2)
    MaterialEditText heightInput;
    @Bind(R.id.me3)
    MaterialEditText ageInput;
    @Bind(R.id.me4)
    MaterialEditText telInput;

    @Bind(R.id.rad1)
    RadioButton maleRadio;
    @Bind(R.id.rad2)
    RadioButton femaleRadio;

    @Bind(R.id.t1)
    TextView subtitleView;
    @Bind(R.id.t2)
    TextView timeView;
    @Bind(R.id.t3)
    TextView priceView;

    //A05b请求所得的Json解析得到对应实体类
    private A05b_Rec.TmTbl tm = null;

    //用户输入的基本信息
    private String name = null;
    private String height = null;
    private String sex = null;
    private String age = null;
    private String subtitle = null;
    private String tel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_train_register);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Checks fields in a fixed order (name, height, age, sex, phone) and stops at the first
     * missing one with a snackbar, so each tap shows at most one message. Only blankness is
     * checked here, so the age text must parse as an integer and the height text as a number.
     */
    @OnClick(R.id.btn1)
    public void toNext(View v) {
        name = nameInput.getText().toString();
        height = heightInput.getText().toString();
        age = ageInput.getText().toString();
        tel = telInput.getText().toString();
        if (StringUtils.isBlank(name)) {
            SnackShow.show(this, "请填写姓名");
            return;
        }

        if (StringUtils.isBlank(height)) {
            SnackShow.show(this, "请填写身高");
            return;
        }

        if (StringUtils.isBlank(age)) {
            SnackShow.show(this, "请填写年龄");
            return;
        }

        // Sex is sent as "1" for male and "0" for female; when neither radio is checked, no
        // request is built.
        if (maleRadio.isChecked()) {
            sex = "1";
        } else if (femaleRadio.isChecked()) {
            sex = "0";
        } else {
            SnackShow.show(this, "你是男性还是女性");
            return;
        }

        if (StringUtils.isBlank(tel)) {
            SnackShow.show(this, "请输入联系方式");
            return;
        }

        A05f cmd = new A05f();
        cmd.setF_pid(User.f_pid);
        // f_telephone carries the account phone from User, while f_cttel carries the contact
        // number typed in the form, which initViews pre-fills with that same account phone.
        cmd.setF_telephone(User.f_tel);
        cmd.setF_cttel(tel);
        cmd.setF_sign(User.f_sign);
        cmd.setF_traintime_sn(tm.getF_TRAINTIME_SN());
        cmd.setF_join_sex(sex);
        cmd.setF_join_name(name);
        cmd.setF_join_age(Integer.valueOf(age));

        // Height is typed in centimetres and sent in metres, rounded half-up to two decimals. For
        // example, 172.5 becomes 1.725 and then 1.73; BigDecimal.valueOf goes through the double's
        // decimal string, so the trailing 5 still rounds up.
        double h = Double.valueOf(height) / 100;
        BigDecimal b = BigDecimal.valueOf(h);
        double roundedHeight = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        cmd.setF_join_high(roundedHeight);

        // The progress dialog is shown only when post returns true; the handler's onEnd dismisses
        // it.
        if (HttpClient.post(this, JavaUtils.objToJsonObj(cmd), null, "a05f", a05f)) {
            dialog.show();
        }
    }

    @Override
    public void init() {
        initData();
        initViews();
    }

    @Override
    public void initData() {
        tm = JSONObject.parseObject(Data, A05b_Rec.TmTbl.class);
        subtitle = dataIntent.getStringExtra(SUB_TITLE);
    }

    @Override
    public void initViews() {
        subtitleView.setText(subtitle);
        timeView.setText(JavaUtils.getFormatTime(tm));
        priceView.setText(JavaUtils.getFormatDouble(tm.getFF_SFPRICE(), 2) + "元");
        telInput.setText(User.f_tel);
    }


    /**
     * Payload serialized to JSON for the payment screen: the session record, the join number from
     * the server (-1 until set) and the session subtitle as the join name.
     */
    public static class Bean {
        A05b_Rec.TmTbl tm = null;
        int F_TRAINJOIN_SN = -1;
        String F_TRAINJOIN_NAME = "";

        public int getF_TRAINJOIN_SN() {
            return F_TRAINJOIN_SN;
        }

        public void setF_TRAINJOIN_SN(int f_TRAINJOIN_SN) {
            F_TRAINJOIN_SN = f_TRAINJOIN_SN;
        }

        public String getF_TRAINJOIN_NAME() {
            return F_TRAINJOIN_NAME;
        }

        public void setF_TRAINJOIN_NAME(String f_TRAINJOIN_NAME) {
            F_TRAINJOIN_NAME = f_TRAINJOIN_NAME;
        }

        public A05b_Rec.TmTbl getTm() {
            return tm;
        }

        public void setTm(A05b_Rec.TmTbl tm) {
            this.tm = tm;
        }
    }

    private HttpClientHandler a05f = new HttpClientHandler(this) {
        @Override
        public void Success(int statusCode, Header[] headers, JSONObject body) {
            Bean bean = new Bean();

            bean.setTm(tm);
            // getIntValue gives 0 when the response body has no F_TRAINJOIN_SN key.
            bean.setF_TRAINJOIN_SN(body.getIntValue("F_TRAINJOIN_SN"));
            bean.setF_TRAINJOIN_NAME(subtitle);

            HashMap<String, String> map = new HashMap<>();
            map.put("base_baseactivity_intent_source_type", "ONE");
            toActivity(R.string.activity_tarin_pay, TrainPayActivity.class, JSONObject.toJSONString(bean), map);
        }

        @Override
        public void Failure(int statusCode, Header[] headers, String errorResponse, Throwable e) {

        }

        @Override
        public void onEnd() {
            dialog.dismiss();
        }
    };
}
