/*
 * Pays for a sports meet or training camp entry with Alipay or a stored card. initData parses the
 * Data string according to sourceType into price, name and entry number. initViews shows these
 * with the preselected Alipay option, and toPollCard fetches cards whose radios cardListHandler
 * then appends. The pay button sends an a05h pre-order; preOrderHandler stores the returned order
 * number, trace and amount, then toPay either hands the order to aliTool or builds a card order
 * for toPayByCard, which posts a036 directly or after a password dialog. payCardHandler then opens
 * the result screen, with info, payRadios and the F_ fields shared across these steps.
 */
package com.example.mark.inteligentsport.widget.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BasePayActivity;
import com.example.mark.inteligentsport.http.HttpClient;
import com.example.mark.inteligentsport.http.HttpClientHandler;
import com.example.mark.inteligentsport.http.bean.A002;
import com.example.mark.inteligentsport.http.bean.A002_Recs;
import com.example.mark.inteligentsport.http.bean.A036;
import com.example.mark.inteligentsport.http.bean.A05e_Recs;
import com.example.mark.inteligentsport.http.bean.A05h;
import com.example.mark.inteligentsport.impl.BaseActivityImp;
import com.example.mark.inteligentsport.sys.FloatUtils;
import com.example.mark.inteligentsport.sys.User;
import com.example.mark.inteligentsport.utils.JavaUtils;
import com.example.mark.inteligentsport.utils.SnackShow;
import com.example.mark.inteligentsport.widget.view.PayDialog;

import cz.msebera.android.httpclient.Header;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 运动会（训练营）支付
 */
public class TrainPayActivity extends BasePayActivity implements BaseActivityImp {
    @Bind(R.id.t1)
    TextView t1;
    @Bind(R.id.t3)
    TextView t3;
    @Bind(R.id.l1)
    LinearLayout l1;
    /**
     * Price in yuan as read from the incoming data; the pre-order request converts it to fen.
     */
    private double price;// 运动会（训练营）价格（元）
    private String name;
    public static final String ExtraName = "ExtraName";// 比赛场次/课程名称
    public static final String ONE = "ONE";// 运动会
    public static final String TWO = "TWO";// 训练营
    /**
     * Holds the Alipay row's views from the activity layout and is filled by
     * ButterKnife.bind(footHolder, this) in initViews; l2 is also the container that card rows are
     * added to.
     */
    public static class FootHolder {
        @Bind(R.id.rad1)
        RadioButton rad1;
        @Bind(R.id.t2)
        TextView t2;
        @Bind(R.id.l2)
        LinearLayout l2;
        public RadioButton getRad1() {
            return rad1;
        }
        public void setRad1(RadioButton rad1) {
            this.rad1 = rad1;
        }
        public TextView getT2() {
            return t2;
        }
        public void setT2(TextView t2) {
            this.t2 = t2;
        }
        public LinearLayout getL2() {
            return l2;
        }
        public void setL2(LinearLayout l2) {
            this.l2 = l2;
        }
    }
    /**
     * Built in toPay and read later by payCardHandler, which adds the auth code and passes it on
     * to the result screen.
     */
    private OrderConfirmActivity.PayCardOrderInfo info;
    /**
     * All pay option radios: the Alipay one first, then one per card, where a card radio's tag
     * holds its A002_Recs record.
     */
    private List<RadioButton> payRadios = new ArrayList<>();
    private TrainRegisterActivity.Bean bean = null;
    private A05e_Recs a05e_recs = null;
    private FootHolder footHolder = new FootHolder();
    /**
     * F_OUTNO, F_AMT and F_ORDERTRACE keep their initial values until the a05h pre-order succeeds
     * and preOrderHandler fills them.
     */
    private String F_OUTNO = null; // 第三方订单号
    private int F_AMT = -1; // 单位：分
    private int F_ORDERTRACE = -1;// 订单号
    private int f_trainjoin_sn = -1;// 运动会报名场次序号/训练营课程序号
    private MaterialDialog mdialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContainer(R.layout.activity_train_pay);
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void init() {
        initData();
        initViews();
        // toPollCard runs after initViews, so the Alipay radio is already first in payRadios when
        // the card rows are appended.
        toPollCard();
    }

    @Override
    public void initData() {
        // sourceType and Data come from the base class; when sourceType is neither ONE nor TWO,
        // price, name and f_trainjoin_sn keep their initial values.
        if (ONE.equals(sourceType)) {
            //  运动会
            bean = JSONObject.parseObject(Data,
                    TrainRegisterActivity.Bean.class);
            price = bean.getTm().getFF_SFPRICE();
            name = bean.getF_TRAINJOIN_NAME();
            f_trainjoin_sn = bean.getF_TRAINJOIN_SN();
        } else if (TWO.equals(sourceType)) {
            // 训练营
            a05e_recs =JSONObject.parseObject(Data,
                    A05e_Recs.class);
            price = a05e_recs.getF_PAY_AMT();
            // For a training camp the name comes from the ExtraName intent extra rather than from
            // the parsed record.
            name = dataIntent.getStringExtra(ExtraName);
            f_trainjoin_sn = a05e_recs.getF_TRAINJOIN_SN();
        }
    }

    @Override
    public void initViews() {
            t1.setText(name);
            t3.setText(JavaUtils.getFormatDouble(price, 2) + "元");
            // The Alipay radio is added to payRadios first and pre-checked, so one pay option is
            // always selected. Card radios are appended later by cardListHandler.
            ButterKnife.bind(footHolder, this);
            footHolder.getRad1().setOnClickListener(rbOnclick);
            footHolder.getRad1().setChecked(true);

            // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
            // to its minimum size first; without this step the icon would have empty bounds and
            // would not show.
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_alipay);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            footHolder.getT2().setCompoundDrawables(drawable, null, null,
                    null);
            footHolder.getT2().setText(" 支付宝");
            payRadios.add(footHolder.getRad1());
            super.getHolder().getBack().setOnClickListener(back);
    }

    /**
     * Shows a password dialog for a card payment; the command and the password field are stored as
     * a map in the pay button's tag and read back when it is clicked.
     */
    public void CheckPwd(A036 cmd) {
        mdialog = new MaterialDialog(this);
        PayDialog payDialog = new PayDialog(this);
        payDialog.getHolder().getCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
            }
        });
        // f_amt is in fen, so a value of 1999 is shown as 19.99元.
        payDialog.getHolder().getMoney().setText(JavaUtils.getFormatDouble(cmd.getF_amt() / 100.0f, 2) + "元");
        HashMap map = new HashMap();
        map.put("t1", cmd);
        map.put("t2", payDialog.getHolder().getPassword());
        payDialog.getHolder().getPay().setTag(map);
        payDialog.getHolder().getPay().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the password is checked, so after a rejected password
                // only the snackbar remains and the user must press pay again.
                mdialog.dismiss();
                HashMap m = (HashMap) v.getTag();
                A036 payCmd = (A036) m.get("t1");
                EditText passwordEdit = (EditText) m.get("t2");
                if (null != payCmd && null != passwordEdit) {
                    String password = passwordEdit.getText().toString();
                    // Accepts 4 to 13 characters inclusive: "123" is rejected and "1234" passes.
                    // The password is sent only after it has gone through JavaUtils.cryptPwd.
                    if (password.length() <= 13 && password.length() >= 4) {
                        payCmd.setF_passwd(JavaUtils.cryptPwd(password));
                        if (HttpClient.post(TrainPayActivity.this,
                                JavaUtils.objToJsonObj(payCmd), null,
                                "a036", payCardHandler)) {
                            // The shared progress dialog is shown only when post returns true, and
                            // payCardHandler.onEnd closes it.
                            TrainPayActivity.this.dialog.show();
                        }
                    } else {
                        SnackShow.show(TrainPayActivity.this,
                                "请输入4-13位密码");
                    }
                }
            }
        });
        mdialog.setContentView(payDialog.getView());
        mdialog.show();
    }
    /**
     * Runs only from preOrderHandler after the pre-order succeeds, so it pays the server's F_AMT
     * rather than the local price. amountYuan converts F_AMT from fen to yuan, rounded half up to
     * two places: 1999 gives 19.99.
     */
    private void toPay() {
        double amountYuan = new BigDecimal((double) F_AMT / (double) 100).setScale(2,
                BigDecimal.ROUND_HALF_UP).doubleValue();
        // rad1 is the Alipay radio; otherwise the first checked card radio is paid, and if no card
        // radio is checked nothing happens.
        if (footHolder.getRad1().isChecked()) {
            // 支付宝
            info = new OrderConfirmActivity.PayCardOrderInfo();
            info.setF_ordertrace(F_ORDERTRACE);
            info.setName(name);
            info.setStyle(getString(R.string.order_activity_pay_result_ali));
            info.setSum(amountYuan);
            // Alipay receives the amount as a string such as "19.99", with F_OUTNO as the order
            // number.
            aliTool.pay("商品", "商品", amountYuan + "", F_OUTNO, info);
        } else {
            // 充值卡
            if (!payRadios.isEmpty()) {
                for (RadioButton rb : payRadios) {
                    if (rb.isChecked()) {
                        // The tag was set to this card's record when cardListHandler built the
                        // row.
                        A002_Recs card = (A002_Recs) rb.getTag();
                        info = new OrderConfirmActivity.PayCardOrderInfo();
                        info.setSum(amountYuan);
                        info.setF_amt(F_AMT);
                        info.setF_cardno(card.getF_HWCARD());
                        info.setF_ordertrace(F_ORDERTRACE);
                        info.setName(name);
                        toPayByCard(info);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 充值卡付款
     */
    private void toPayByCard(OrderConfirmActivity.PayCardOrderInfo info) {
        A036 cmd = new A036();
        cmd.setF_telephone(User.f_tel);
        cmd.setF_sign(User.f_sign);
        cmd.setF_pid(User.f_pid);
        cmd.setF_cardno(info.getF_cardno());
        cmd.setF_ordertrace(info.getF_ordertrace());
        cmd.setF_amt(info.getF_amt());
        // An amount below the integer value of User.a001_rec's F_PPAMT is posted straight to a036;
        // an amount equal to or above it goes through the password dialog first.
        if (info.getF_amt() < FloatUtils
                .getInt(User.a001_rec.getF_PPAMT())) {
            if (HttpClient.post(TrainPayActivity.this,
                    JavaUtils.objToJsonObj(cmd), null,
                    "a036", payCardHandler)) {
                dialog.show();
            }
        } else {
            CheckPwd(cmd);
        }
    }

    /**
     * Each radio sits in its own inflated row rather than one group, so exclusivity is kept by
     * hand: clear every radio in payRadios, then check the clicked one.
     */
    private View.OnClickListener rbOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (RadioButton r : payRadios) {
                r.setChecked(false);
            }
            ((RadioButton) v).setChecked(true);
        }
    };

    // 获取充值卡信息
    private HttpClientHandler cardListHandler = new HttpClientHandler(this) {
        // Adds one radio row per card in "recs" below the Alipay row, and a missing "recs" array
        // adds none; the content root is made visible in either case.
        @Override
        public void Success(int code, Header[] header, final JSONObject json) {
            JSONArray recs = json.getJSONArray("recs");
            List<A002_Recs> cards = recs == null ? null : JSONArray.parseArray(recs.toJSONString(),
                    A002_Recs.class);
            if (null != cards) {
                for (A002_Recs card : cards) {
                    View v = getLayoutInflater().inflate(
                            R.layout.item_order_confirm_radiobt, null);
                    TextView t2 = (TextView) v
                            .findViewById(R.id.t2);
                    RadioButton rb = (RadioButton) v
                            .findViewById(R.id.rad1);
                    rb.setOnClickListener(rbOnclick);
                    rb.setTag(card);
                    Drawable d = getResources().getDrawable(
                            R.mipmap.icon_card);
                    d.setBounds(0, 0, d.getMinimumWidth(),
                            d.getMinimumHeight());
                    t2.setCompoundDrawables(d, null, null, null);
                    t2.setText(card.getF_HWCARD());
                    footHolder.getL2().addView(v);
                    payRadios.add(rb);
                }
            }
            root.setVisibility(View.VISIBLE);
        }

        @Override
        public Boolean doError(String code, Header[] header,
                               final JSONObject json) {
            // Returns true only for error code "1003" and false for every other code.
            if ("1003".equals(code)) {
                return true;
            }
            return false;
        }

        @Override
        public void Failure(int code, Header[] header, String body,
                            Throwable error) {
        }

        // Runs after both success and failure, so the content is shown and the progress dialog
        // closed in every case.
        @Override
        public void onEnd() {
            root.setVisibility(View.VISIBLE);
            dialog.dismiss();
        }

    };

    // 充值卡付款
    private HttpClientHandler payCardHandler = new HttpClientHandler(this) {
        @Override
        public void Success(int code, Header[] header, final JSONObject json) {
            // Only the first code in F_AUTHCODE is kept as the QR code, and info is then
            // serialized to JSON for the result screen.
            JSONArray list = json.getJSONArray("F_AUTHCODE");
            List<String> authCodes = JSONArray.parseArray(list.toJSONString(),
                    String.class);
            info.setQrcode(authCodes.get(0));
            info.setStyle(getString(R.string.order_activity_pay_result_paycard));
            toActivity(getString(R.string.order_activity_pay_result_title),
                    OrderPayResultActivity.class,
                    JSONObject.toJSONString(info));
        }

        @Override
        public void Failure(int code, Header[] header, String body,
                            Throwable error) {
        }

        @Override
        public void onEnd() {
            dialog.dismiss();
        }
    };

    // a05h 预下单
    private HttpClientHandler preOrderHandler = new HttpClientHandler(this) {
        @Override
        public void Success(int code, Header[] header, final JSONObject json) {
            // These server values drive the payment in toPay, which is called right after they are
            // stored.
            F_OUTNO = json.getString("F_OUTNO");
            F_ORDERTRACE = json.getIntValue("F_ORDERTRACE");
            F_AMT = json.getIntValue("F_AMT");
            toPay();
        }

        @Override
        public void Failure(int code, Header[] header, String body,
                            Throwable error) {
        }

        @Override
        public void onEnd() {
            dialog.dismiss();
        }
    };

    @OnClick(R.id.bt0)
    public void toPay(View view) {
        // At least one radio in payRadios must be checked before a pre-order is sent.
        Boolean status = false;
        if (!payRadios.isEmpty()) {
            for (RadioButton rb : payRadios) {
                if (rb.isChecked()) {
                    status = true;
                    break;
                }
            }
        }
        if (!status) {
            SnackShow.show(this, "请选择支付方式");
        } else {
            A05h cmd = new A05h();
            cmd.setF_telephone(User.f_tel);
            cmd.setF_pid(User.f_pid);
            cmd.setF_sign(User.f_sign);
            // Amount in fen: the price is rounded to two places, multiplied by 100 and rounded
            // again. For example, 12.5 gives 1250 and 19.99 gives 1999.
            cmd.setF_amt((int) Math.round(JavaUtils.getFormatDouble(price, 2) * (double) 100));
            // The pre-order carries a single record whose f_id is the meet entry or course number
            // read in initData.
            JSONArray list = new JSONArray();
            JSONObject json = new JSONObject();
            json.put("f_id", f_trainjoin_sn);
            list.add(json);
            cmd.setF_recs(list);
            if (HttpClient.post(this, JavaUtils.objToJsonObj(cmd), null,
                    "a05h", preOrderHandler)) {
                dialog.show();
            }
        }
    }

    /**
     * The back arrow in the base layout's header closes this screen without paying.
     */
    private View.OnClickListener back = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * 获取充值卡信息
     */
    private void toPollCard() {
        // Requests the user's cards with a002, sending the type and class values as given; the
        // progress dialog shown here is closed in cardListHandler.onEnd.
        A002 cmd = new A002();
        cmd.setF_id(User.f_pid);
        cmd.setF_type("P");
        cmd.setF_sign(User.f_sign);
        cmd.setF_class("4");
        if (HttpClient.post(this, JavaUtils.objToJsonObj(cmd), null,
                "a002", cardListHandler)) {
            dialog.show();
        }
    }
}
