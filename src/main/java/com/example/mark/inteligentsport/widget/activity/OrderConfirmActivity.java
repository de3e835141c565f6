/*
 * Shows either an existing order or a new reservation as a list, and carries it through to
 * payment. The list has a header with venue details and a footer with the total, the payment
 * radios, a QR area and a revoke row. onCreate parses Data according to headTitle and builds the
 * list. It then fetches data: in order-info mode the order details (a033) and then the card list
 * (a002), in reserve-confirm mode only the card list. Pressing next creates the order (a035) or
 * reuses a known one, checks its time left (a038), and pays through Alipay or a card (a036).
 * a032_recs and a035_recs are the shared state that picks which path toNext, toBack and the revoke
 * action take.
 */
package com.example.mark.inteligentsport.widget.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.adapter.OrderConfirmAdapter;
import com.example.mark.inteligentsport.adapter.OrderInfoListAdapter;
import com.example.mark.inteligentsport.alipay.AliTool;
import com.example.mark.inteligentsport.base.BaseListAdapter;
import com.example.mark.inteligentsport.base.BasePayActivity;
import com.example.mark.inteligentsport.http.HttpClient;
import com.example.mark.inteligentsport.http.HttpClientHandler;
import com.example.mark.inteligentsport.http.bean.A002;
import com.example.mark.inteligentsport.http.bean.A002_Recs;
import com.example.mark.inteligentsport.http.bean.A031_Recs;
import com.example.mark.inteligentsport.http.bean.A032_Recs;
import com.example.mark.inteligentsport.http.bean.A033;
import com.example.mark.inteligentsport.http.bean.A033_Recs;
import com.example.mark.inteligentsport.http.bean.A035;
import com.example.mark.inteligentsport.http.bean.A035_Recs;
import com.example.mark.inteligentsport.http.bean.A036;
import com.example.mark.inteligentsport.http.bean.A03d;
import com.example.mark.inteligentsport.sys.Date;
import com.example.mark.inteligentsport.sys.FloatUtils;
import com.example.mark.inteligentsport.sys.User;
import com.example.mark.inteligentsport.utils.JavaUtils;
import com.example.mark.inteligentsport.utils.SnackShow;
import com.example.mark.inteligentsport.widget.view.PayDialog;
import com.zxing.encode.QREncoder;

import cz.msebera.android.httpclient.Header;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Runs in one of two modes picked by headTitle. In the order-info mode, Data holds an existing
 * order (A032_Recs). In the reserve-confirm mode, it holds a reservation from PlaceChooseActivity.
 * Payment goes either through Alipay (footHolder's rad1) or through one of the card radio buttons
 * built from the a002 reply.
 */
public class OrderConfirmActivity extends BasePayActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Bind(R.id.showbar)
    LinearLayout showbar;
    @Bind(R.id.sum)
    View sum;
    @Bind(R.id.orderlist)
    ListView list;
    @Bind(R.id.next)
    Button next;
    /**
     * Chosen in initList by mode: OrderInfoListAdapter in order-info mode, OrderConfirmAdapter in
     * reserve-confirm mode.
     */
    private BaseListAdapter adapter;
    private View head;
    private HeadHolder headHolder;
    private View foot;
    private FootHolder footHolder;
    /**
     * Payment details built in pollPayHandler for the chosen method. payCardHandler adds the auth
     * code and passes the object on as JSON.
     */
    private PayCardOrderInfo info;
    /**
     * The reservation's goods with num > 0, in their original order. Their product ids and counts
     * form the a035 request in toNext.
     */
    private List<A031_Recs> goods = new ArrayList<>();
    @Bind(R.id.bottom)
    LinearLayout bottom;
    private PlaceChooseActivity.PlaceInfo2OrderConfirm placeInfo2OrderConfirm;
    @Bind(R.id.sumbase)
    View sumbase;
    @Bind(R.id.container1)
    RelativeLayout container;
    private MaterialDialog showdialog = null;
    /**
     * Unrounded total in yuan. It is built from goods in reserve-confirm mode and rebuilt from the
     * a033 records in order-info mode.
     */
    private double sumtotal = 0;
    private double roundedSum = 0;
    /**
     * Set only in order-info mode. When non-null and no order was created here, toNext polls this
     * order instead of creating one.
     */
    private A032_Recs a032_recs = null;
    /**
     * Null until a035 succeeds. Once set, toNext polls the created order again instead of creating
     * a second one, and toBack asks before leaving.
     */
    private A035_Recs a035_recs = null;
    private List<RadioButton> payRadios = new ArrayList<>();
    private String name = null;
    private String addr = null;
    private String end = null;
    private String reg = null;
    /**
     * Order number handed to Alipay, taken from a032_recs or from the a035 reply once an order is
     * created.
     */
    private String outno = null;
    /**
     * Order trace sent with card payments and written into info, from a032_recs or the a035 reply.
     */
    private int ordertrace = 0;
    /**
     * Order amount in hundredths, put into card payments as f_amt.
     */
    private int amt = 0;
    /**
     * Hides any aliTool field inherited from BasePayActivity. The Alipay call in pollPayHandler
     * reaches past it with OrderConfirmActivity.super.aliTool.
     */
    public AliTool aliTool;
    /**
     * Holds whichever of the password dialog and the revoke dialog was opened last, so that their
     * button handlers can dismiss it.
     */
    private MaterialDialog mdialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_order_confirm);
        // Binds the @Bind fields to the layout set just above, so setContainer must run first.
        ButterKnife.bind(this);
        init();
    }


    private void init(){
        // initData must come first, because initViews and initList read the parsed order, name,
        // address and dates.
        initData();
        initViews();
        initList();
        // Runs after initList because every response handler writes into footHolder, payRadios or
        // the adapter.
        toGet();
        /*back button is handled by toBack*/
        if(getString(R.string.order_activity_confirm_reserve_confirm).equals(headTitle)){
            // Only in reserve-confirm mode does the header's back view go through onClick to
            // toBack, so leaving after an order is created asks first.
            getHolder().getBack().setOnClickListener(this);
        }
    }


    private void initData(){
        if(getString(R.string.order_activity_confirm_order_info).equals(headTitle)) {
            //获取日期场馆
            a032_recs = JSONObject.parseObject(Data, A032_Recs.class);
            // Venue name, address, consumption and order times, trace, order number and amount all
            // come from the passed order.
            name = a032_recs.getFF_GYMNAME();
            addr = a032_recs.getFF_ADDR();
            end = Date.getFormatTime(Date.TYPE.T6, a032_recs.getFF_ENTDT());
            ordertrace = a032_recs.getF_ORDERTRACE();
            outno = a032_recs.getF_OUTNO();
            // Converts to an int in hundredths, rounded, so 12.5 gives 1250 and 19.99 gives 1999.
            amt = (int) Math.round(a032_recs.getFF_AMT() * 100);
            reg = Date.getFormatTime(Date.TYPE.T6, a032_recs.getFF_REGDT());
        }else if(getString(R.string.order_activity_confirm_reserve_confirm).equals(headTitle)) {
            //获取日期场馆
            placeInfo2OrderConfirm = JSONObject.parseObject(Data, PlaceChooseActivity.PlaceInfo2OrderConfirm.class);
            name = placeInfo2OrderConfirm.getRec().getF_NAME();
            addr = placeInfo2OrderConfirm.getRec().getF_ADDR();
            //获取订单具体
            for (A031_Recs good : placeInfo2OrderConfirm.getRecs()) {
                // Only goods with num > 0 are kept. sumtotal adds their sum fields, and setSum
                // later rounds it into roundedSum.
                if (good.num > 0) {
                    goods.add(good);
                    sumtotal += good.sum;
                }
            }
            // Reads the first kept good, so at least one good must have num > 0. Its date, when
            // present, becomes the consumption time shown in the header.
            if (goods.get(0).getF_DATE() != null) {
                end = Date.getFormatTime(Date.TYPE.T6, goods.get(0).getF_DATE());
            }
        }
    }


    private void initViews(){
        //隐藏浏览按钮等
        showbar.setVisibility(View.GONE);
        sum.setVisibility(View.GONE);
        next.setText(getString(R.string.order_activity_confirm_pay));
        sumbase.setVisibility(View.GONE);
        // root stays hidden until the card-list request ends in cardListHandler.onEnd.
        root.setVisibility(View.GONE);
        if(getString(R.string.order_activity_confirm_order_info).equals(headTitle)){
            // In order-info mode the pay bar shows only when the order status is "0".
            if("0".equals(a032_recs.getFF_STATUS())){
                bottom.setVisibility(View.VISIBLE);
            }else{
                bottom.setVisibility(View.GONE);
            }
        }else if(getString(R.string.order_activity_confirm_reserve_confirm).equals(headTitle)){
            bottom.setVisibility(View.VISIBLE);
        }
    }


    /**
     * In the order-info mode the card list is not requested here. orderInfoHandler chains
     * toPollCard once the order-details request ends.
     */
    private void toGet(){
        if(getString(R.string.order_activity_confirm_order_info).equals(headTitle)) {
            toPollOrder();
        }else if(getString(R.string.order_activity_confirm_reserve_confirm).equals(headTitle)) {
            toPollCard();
        }
    }


    private void  toPollOrder(){
        A033 cmd = new A033();
        cmd.setPage(0);
        cmd.setRows(0);
        cmd.setF_telephone(User.f_tel);
        cmd.setF_pid(User.f_pid);
        cmd.setF_sign(User.f_sign);
        cmd.setF_ordertrace(a032_recs.getF_ORDERTRACE());
        // The progress dialog shows only when post returns true. orderInfoHandler.onEnd dismisses
        // it after chaining the card request.
        if(HttpClient.post(this,JavaUtils.objToJsonObj(cmd),null,"a033",orderInfoHandler)){
            dialog.show();
        }
    }


    private void toPollCard(){
        A002 cmd = new A002();
        cmd.setF_id(User.f_pid);
        cmd.setF_type("P");
        cmd.setF_sign(User.f_sign);
        cmd.setF_class("3");
        // The reply goes to cardListHandler, which adds one radio row per card under the Alipay
        // radio.
        if(HttpClient.post(this,JavaUtils.objToJsonObj(cmd),null,"a002",cardListHandler)){
            dialog.show();
        }
    }


    private void toTimeOut(){
        SnackShow.show(this,"订单超时");
        toActivity("",MainMenuActivity.class,null);
    }


    private void toPoll(int F_ORDERTRACE){
        JSONObject cmd = new JSONObject();
        cmd.put("f_ordertrace",F_ORDERTRACE);
        // pollPayHandler starts a payment only if the reply's F_TIMELEFT is above 60. Otherwise it
        // shows the timeout message.
        if(HttpClient.post(this,cmd,null,"a038",pollPayHandler)){
            dialog.show();
        }
    }


    private void toPay(PayCardOrderInfo info){
        A036 cmd = new A036();
        cmd.setF_telephone(User.f_tel);
        cmd.setF_sign(User.f_sign);
        cmd.setF_pid(User.f_pid);
        cmd.setF_cardno(info.getF_cardno());
        cmd.setF_ordertrace(info.getF_ordertrace());
        cmd.setF_amt(info.getF_amt());
        // Amounts below the value FloatUtils.getInt gives for the user's F_PPAMT are posted to
        // a036 at once. Equal or larger amounts first go through CheckPwd, which adds the
        // encrypted password.
        if(cmd.getF_amt()< FloatUtils.getInt(User.a001_rec.getF_PPAMT())){
            if(HttpClient.post(this,JavaUtils.objToJsonObj(cmd),null,"a036",payCardHandler)){
                dialog.show();
            }
        }else{
            CheckPwd(cmd);
        }
    }


    /**
     * Header views bound in initList. t1 to t4 get the column titles, and t5 to t8 get the venue,
     * address, consumption time and order time.
     */
    public class HeadHolder{
        @Bind(R.id.t1)
        TextView t1;
        @Bind(R.id.t2)
        TextView t2;
        @Bind(R.id.t3)
        TextView t3;
        @Bind(R.id.t4)
        TextView t4;
        @Bind(R.id.headbottom)
        View headbottom;
        @Bind(R.id.t5)
        @Nullable
        TextView t5;
        @Bind(R.id.t6)
        @Nullable
        TextView t6;
        @Bind(R.id.t7)
        @Nullable
        TextView t7;
        @Bind(R.id.t8)
        TextView t8;

        public View getHeadbottom() {
            return headbottom;
        }

        public void setHeadbottom(View headbottom) {
            this.headbottom = headbottom;
        }

        public TextView getT1() {
            return t1;
        }

        public void setT1(TextView t1) {
            this.t1 = t1;
        }

        public TextView getT3() {
            return t3;
        }

        public void setT3(TextView t3) {
            this.t3 = t3;
        }

        public TextView getT2() {
            return t2;
        }

        public void setT2(TextView t2) {
            this.t2 = t2;
        }

        public TextView getT4() {
            return t4;
        }

        public void setT4(TextView t4) {
            this.t4 = t4;
        }

        @Nullable
        public TextView getT5() {
            return t5;
        }

        public void setT5(@Nullable TextView t5) {
            this.t5 = t5;
        }

        @Nullable
        public TextView getT6() {
            return t6;
        }

        public void setT6(@Nullable TextView t6) {
            this.t6 = t6;
        }

        @Nullable
        public TextView getT7() {
            return t7;
        }

        public void setT7(@Nullable TextView t7) {
            this.t7 = t7;
        }

        public TextView getT8() {
            return t8;
        }

        public void setT8(TextView t8) {
            this.t8 = t8;
        }
    }


    private void initList(){
        list.setVisibility(View.VISIBLE);
        // Inflated with a null parent so they can be added as the list header and footer below.
        head = getLayoutInflater().inflate(R.layout.item_order_confirm_list_head,null);
        foot = getLayoutInflater().inflate(R.layout.item_order_confirm_list_foot,null);
        headHolder = new HeadHolder();
        ButterKnife.bind(headHolder,head);
        headHolder.getT1().setText("时间");
        headHolder.getT2().setText("场地");
        headHolder.getT3().setText("数量");
        headHolder.getT4().setText("价格");
        headHolder.getHeadbottom().setBackgroundResource(R.color.list_head_blue);
        headHolder.getT1().setTextColor(getResources().getColor(R.color.white));
        headHolder.getT2().setTextColor(getResources().getColor(R.color.white));
        headHolder.getT3().setTextColor(getResources().getColor(R.color.white));
        headHolder.getT4().setTextColor(getResources().getColor(R.color.white));
        headHolder.getT1().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        headHolder.getT2().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        headHolder.getT3().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        headHolder.getT4().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The head layout must contain t5 to t7 here, because they are used without null checks.
        headHolder.getT5().setText("场馆:"+"  "+name);
        headHolder.getT6().setText("地址:"+"  "+addr);
        headHolder.getT7().setText("消费时间:"+"  "+end);
        if(getString(R.string.order_activity_confirm_order_info).equals(headTitle)) {
            headHolder.getT8().setText("下单时间:" + "  " + reg);
        }else if(getString(R.string.order_activity_confirm_reserve_confirm).equals(headTitle)){
            // A reservation has no order time yet, so that line is hidden.
            headHolder.getT8().setVisibility(View.GONE);
        }
        footHolder = new FootHolder();
        ButterKnife.bind(footHolder,foot);
        footHolder.getRad1().setOnClickListener(this);
        Drawable alipayIcon = getResources().getDrawable(R.mipmap.icon_alipay);
        alipayIcon.setBounds(0,0,alipayIcon.getMinimumWidth(),alipayIcon.getMinimumHeight());
        footHolder.getT2().setCompoundDrawables(alipayIcon,null,null,null);
        footHolder.getT2().setText(" 支付宝");
        // The revoke row and its alternative stay hidden until orderInfoHandler reads FF_CANVOID.
        footHolder.getL2().setVisibility(View.GONE);
        footHolder.getL3().setVisibility(View.GONE);
        // payRadios holds every payment radio, Alipay first. toNext and onClick go through all of
        // them.
        payRadios.add(footHolder.getRad1());//添加单选集合
        // In order-info mode sumtotal is still 0 at this point, so the footer shows "0.0元" until
        // orderInfoHandler recomputes it.
        setSum();//设置消费
        if(getString(R.string.order_activity_confirm_order_info).equals(headTitle)){
            if(!"0".equals(a032_recs.getFF_STATUS())) {
                // Orders with any status other than "0" lose the payment choices and the warning
                // block.
                footHolder.getRbg().setVisibility(View.GONE);
                footHolder.getWarn().setVisibility(View.GONE);
            }
        }else if(getString(R.string.order_activity_confirm_reserve_confirm).equals(headTitle)){
        }
        // Header and footer are added before setAdapter, which older ListView versions require.
        list.addHeaderView(head);
        list.addFooterView(foot);
        if(getString(R.string.order_activity_confirm_order_info).equals(headTitle)) {
            // Starts empty. orderInfoHandler fills it from the a033 reply.
            adapter = new OrderInfoListAdapter();
        }else if(getString(R.string.order_activity_confirm_reserve_confirm).equals(headTitle)) {
            adapter = new OrderConfirmAdapter();
            adapter.setList(goods);
        }
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        list.setOnItemClickListener(this);
    }


    /**
     * Rounds half-up to two decimals, e.g. 12.125 becomes 12.13. The text uses the double's own
     * string, so 12.5 shows as "12.5元". roundedSum is the amount later sent to a035 and to Alipay.
     */
    private void setSum(){
        roundedSum = new BigDecimal(sumtotal).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        footHolder.getT1().setText(roundedSum + "元");
    }


    /**
     * Footer views bound in initList. t1 shows the total, and rad1 with t2 form the Alipay choice.
     * rbg receives the card rows, qrcode and t5 show an order code, and l2 with revoke or l3 is
     * shown according to FF_CANVOID.
     */
    public  class FootHolder{
        @Bind(R.id.t1)
        TextView t1;
        @Bind(R.id.rad1)
        RadioButton rad1;
        @Bind(R.id.t2)
        TextView t2;
        @Bind(R.id.l2)
        LinearLayout l2;
        @Bind(R.id.t5)
        TextView t5;
        @Bind(R.id.rbg)
        RadioGroup rbg;
        @Bind(R.id.qrcode)
        ImageView qrcode;
        @Bind(R.id.revoke)
        TextView revoke;
        @Bind(R.id.l3)
        LinearLayout l3;
        @Bind(R.id.l1)
        LinearLayout l1;
        @Bind(R.id.warn)
        LinearLayout warn;

        public LinearLayout getWarn() {
            return warn;
        }

        public void setWarn(LinearLayout warn) {
            this.warn = warn;
        }

        public LinearLayout getL1() {
            return l1;
        }

        public void setL1(LinearLayout l1) {
            this.l1 = l1;
        }

        public ImageView getQrcode() {
            return qrcode;
        }

        public void setQrcode(ImageView qrcode) {
            this.qrcode = qrcode;
        }

        public TextView getT5() {
            return t5;
        }

        public void setT5(TextView t5) {
            this.t5 = t5;
        }

        public RadioGroup getRbg() {
            return rbg;
        }

        public void setRbg(RadioGroup rbg) {
            this.rbg = rbg;
        }

        public TextView getT1() {
            return t1;
        }

        public void setT1(TextView t1) {
            this.t1 = t1;
        }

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

        public LinearLayout getL3() {
            return l3;
        }

        public void setL3(LinearLayout l3) {
            this.l3 = l3;
        }

        public TextView getRevoke() {
            return revoke;
        }

        public void setRevoke(TextView revoke) {
            this.revoke = revoke;
        }
    }


    /**
     * Serialized to JSON and passed to OrderPayResultActivity. sum is in yuan (roundedSum) and
     * f_amt is in hundredths.
     */
    public static class PayCardOrderInfo{
        String name;
        String style;
        int f_ordertrace;
        String f_cardno;
        String qrcode;
        double sum;
        int f_amt;

        public int getF_ordertrace() {
            return f_ordertrace;
        }

        public void setF_ordertrace(int f_ordertrace) {
            this.f_ordertrace = f_ordertrace;
        }

        public String getF_cardno() {
            return f_cardno;
        }

        public void setF_cardno(String f_cardno) {
            this.f_cardno = f_cardno;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public double getSum() {
            return sum;
        }

        public void setSum(double sum) {
            this.sum = sum;
        }

        public int getF_amt() {
            return f_amt;
        }

        public void setF_amt(int f_amt) {
            this.f_amt = f_amt;
        }
    }


    /**
     * Adds one radio row per card from the a002 reply, in reply order, after the Alipay radio.
     */
    private HttpClientHandler cardListHandler = new HttpClientHandler(this) {
        @Override
        public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        }

        @Override
        public void Success(int statusCode, Header[] headers, JSONObject body) {
            JSONArray array = body.getJSONArray("recs");
            // A missing recs array leaves Alipay as the only choice.
            List<A002_Recs> recs = array == null ? null : JSONArray.parseArray(array.toJSONString(),A002_Recs.class);
            body.getString("FF_CANVOID");
            if(recs!=null) {
                for (A002_Recs rec : recs) {
                    View view = getLayoutInflater().inflate(R.layout.item_order_confirm_radiobt, null);
                    TextView t2 = (TextView) view.findViewById(R.id.t2);
                    RadioButton cardRadio = (RadioButton) view.findViewById(R.id.rad1);
                    // These radios sit inside inflated rows, not directly under the RadioGroup, so
                    // the group cannot make them exclusive. onClick does that across
                    // payRadios instead.
                    cardRadio.setOnClickListener(OrderConfirmActivity.this);
                    // The tag carries the card record so that pollPayHandler can read its card
                    // number when this radio is checked.
                    cardRadio.setTag(rec);
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_card);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    t2.setCompoundDrawables(drawable, null, null, null);
                    t2.setText(rec.getF_HWCARD());
                    footHolder.getRbg().addView(view);//添加
                    payRadios.add(cardRadio);//添加
                }
            }
        }

        @Override
        public void onEnd() {
            // The page becomes visible only here, after the last startup request has ended,
            // whether it succeeded or not.
            root.setVisibility(View.VISIBLE);
            OrderConfirmActivity.this.dialog.dismiss();
        }

        @Override
        public Boolean doError(String rc, Header[] headers, JSONObject body) {
            // Returns true only for result code "1003". Any other code gives false.
            return "1003".equals(rc) ? true:false;
        }
    };


    private HttpClientHandler orderInfoHandler = new HttpClientHandler(this) {
        @Override
        public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        }

        @Override
        public void Success(int statusCode, Header[] headers, JSONObject body) {
            JSONArray array = body.getJSONArray("recs");
            List<A033_Recs> recs = JSONArray.parseArray(array.toJSONString(),A033_Recs.class);
            List<OrderInfoListAdapter.Info> infos = new ArrayList<>();
            String isCanRevoke = body.getString("FF_CANVOID");
            // Reset so the total reflects only these records. Each record counts once at its
            // price, so prices 30 and 45.5 give 75.5 and "75.5元".
            sumtotal = 0;
            for (A033_Recs rec : recs) {
                OrderInfoListAdapter.Info info = new OrderInfoListAdapter.Info();
                info.setF_GROUNDID(rec.getF_GROUNDID());
                info.setF_PERIOD(rec.getF_PERIOD());
                info.setF_PRICE(rec.getF_PRICE());
                info.setQrcode(rec.getF_AUTHCODE());
                info.setNum(1);
                infos.add(info);
                sumtotal += info.getNum()* info.getF_PRICE();
            }
            setSum();//设置金钱
            adapter.setList(infos);
            adapter.notifyDataSetChanged();
            if(getString(R.string.order_activity_confirm_order_info).equals(headTitle)) {
                    // The QR area shows unless the status is 0, 4, 5 or V, and the first record's
                    // code is displayed first.
                    if(!"0".equals(a032_recs.getFF_STATUS())&&!"4".equals(a032_recs.getFF_STATUS())&&!"5".equals(a032_recs.getFF_STATUS())&&!"V".equals(a032_recs.getFF_STATUS())){
                        footHolder.getL1().setVisibility(View.VISIBLE);
                    /*首次设置二维码*/
                        if(!infos.isEmpty()){
                            onRefreshQr(infos.get(0));
                        }
                    }
            }
            if(getString(R.string.order_activity_confirm_order_info).equals(headTitle)) {
                // FF_CANVOID "1" shows the revoke row and sends its clicks to onClick. Any other
                // value shows l3 instead.
                if("1".equals(isCanRevoke)){
                    footHolder.getL2().setVisibility(View.VISIBLE);
                    footHolder.getRevoke().setOnClickListener(OrderConfirmActivity.this);
                    footHolder.getL3().setVisibility(View.GONE);
                }else{
                    footHolder.getL2().setVisibility(View.GONE);
                    footHolder.getL3().setVisibility(View.VISIBLE);
                }
            }else if(getString(R.string.order_activity_confirm_reserve_confirm).equals(headTitle)) {

            }
        }

        @Override
        public void onEnd() {
            // The card list is fetched once the order details end, whether they came or not, so
            // cardListHandler's onEnd shows the page last.
            toPollCard();//获取卡
            OrderConfirmActivity.this.dialog.dismiss();
        }
    };


    @OnClick(R.id.next)//创建订单
    public void toNext(View view){
        Boolean status = false;
        // At least one payment radio must be checked before anything is sent.
        if(!payRadios.isEmpty()){
            for (RadioButton bt : payRadios) {
                if(bt.isChecked()) {
                    status = true;
                    break;
                }
            }
        }
        if(!status){
            SnackShow.show(this,"请选择支付方式");
        }else {
            // An order created earlier on this screen is polled again instead of sending a035 a
            // second time.
            if (a035_recs!=null){
                toPoll(a035_recs.getF_ORDERTRACE());
            } else if(a032_recs!=null){
                toPoll(a032_recs.getF_ORDERTRACE());
            } else {
                A035 cmd = new A035();
                cmd.setF_telephone(User.f_tel);
                cmd.setF_pid(User.f_pid);
                cmd.setF_sign(User.f_sign);
                // roundedSum in hundredths, rounded, e.g. 12.13 becomes 1213.
                cmd.setF_amt((int) Math.round(roundedSum * 100));//放大100
                // Each kept good sends its product id and count.
                for (A031_Recs good : goods) {//设置
                    A035.Rec rec = new A035.Rec();
                    rec.setF_id(good.getF_PRODUCTID());
                    rec.setF_num(good.num);
                    cmd.getF_recs().add(rec);
                }
                if (HttpClient.post(this, JavaUtils.objToJsonObj(cmd), null, "a035", orderCreateHandler)) {
                /*the handler's onEnd hides the dialog*/
                }
                dialog.show();
            }
        }
}


    private HttpClientHandler orderCreateHandler = new HttpClientHandler(this) {
        @Override
        public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        }

        @Override
        public void Success(int statusCode, Header[] headers, JSONObject body) {
            // From here on a035_recs is set, so toNext and toBack take their created-order paths.
            a035_recs = JSONObject.parseObject(body.toJSONString(),A035_Recs.class);
            OrderConfirmActivity.this.getHolder().getBack().setTag(a035_recs);
            ordertrace = a035_recs.getF_ORDERTRACE();
            outno = a035_recs.getF_OUTNO();
            // amt now comes from the reply's F_AMT instead of from roundedSum.
            amt = a035_recs.getF_AMT();
            // Polls at once, so creating the order and starting payment happen in a single tap of
            // next.
            toPoll(ordertrace);
        }

        @Override
        public void onEnd() {
            OrderConfirmActivity.this.dialog.dismiss();
        }
    };


    private HttpClientHandler payCardHandler = new HttpClientHandler(this) {
        @Override
        public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        }

        @Override
        public void Success(int statusCode, Header[] headers, JSONObject body) {
            JSONArray array = body.getJSONArray("F_AUTHCODE");
            List<String> list = JSONArray.parseArray(array.toJSONString(),String.class);
            // Only the first F_AUTHCODE entry is kept as info's qrcode.
            info.setQrcode(list.get(0));
            info.setStyle(getString(R.string.order_activity_pay_result_paycard));
            // info goes as JSON to OrderPayResultActivity under the pay-result title.
            toActivity(getString(R.string.order_activity_pay_result_title), OrderPayResultActivity.class, JSONObject.toJSONString(info));
        }

        @Override
        public void onEnd() {
            OrderConfirmActivity.this.dialog.dismiss();
        }
    };

    private HttpClientHandler pollPayHandler = new HttpClientHandler(this){

        @Override
        public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        }

        @Override
        public void Success(int statusCode, Header[] headers, JSONObject body) {
            // F_TIMELEFT must be above 60. At 60 or below, only the timeout message shows and no
            // payment starts.
            if((Integer)body.get("F_TIMELEFT")>60){
                if(footHolder.getRad1().isChecked()){
                    /*支付宝*/
                    info = new PayCardOrderInfo();
                    info.setF_ordertrace(ordertrace);
                    info.setName(name);
                    info.setStyle(getString(R.string.order_activity_pay_result_ali));
                    info.setSum(roundedSum);
                    // The amount goes as roundedSum's string, so 75.5 gives "75.5", with outno as
                    // the order number and info carried along.
                    OrderConfirmActivity.super.aliTool.pay("商品","商品",roundedSum+"",outno,info);
                }else{
                    // Takes the first checked card radio and builds the card payment from it with
                    // amt in hundredths.
                    if(!payRadios.isEmpty()){
                        for (RadioButton bt : payRadios) {/*校园卡*/
                            if(bt.isChecked()){
                                // The Alipay radio is unchecked in this branch, so the checked
                                // button is a card radio whose tag was set in cardListHandler.
                                A002_Recs rec = (A002_Recs) bt.getTag();
                                info = new PayCardOrderInfo();
                                info.setSum(roundedSum);
                                info.setF_amt(amt);
                                info.setF_cardno(rec.getF_HWCARD());
                                info.setF_ordertrace(ordertrace);
                                info.setName(name);
                                toPay(info);
                                break;
                            }
                        }
                    }
                }
            }else {
                SnackShow.show(OrderConfirmActivity.this,"订单已超时");
            }
        }

        @Override
        public void onEnd() {
            OrderConfirmActivity.this.dialog.dismiss();
        }

        @Override
        public Boolean doError(String rc, Header[] headers, JSONObject body) {
            return super.doError(rc, headers, body);
        }

        @Override
        public void correctErr(String rc, Header[] headers, JSONObject body) {
            // After the base handling, result code "1018" opens the missing-order dialog.
            super.correctErr(rc, headers, body);
            if("1018".equals(rc)){
                RC_1018();
            }
        }

        @Override
        public void RC_1018() {
            super.RC_1018();
            // The dialog has only a confirm button, which leaves for MainMenuActivity.
            showdialog = new MaterialDialog(OrderConfirmActivity.this);
            showdialog.setMessage("无此订单或订单已经被取消");
            showdialog.setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toActivity("",MainMenuActivity.class,null);
                    showdialog.dismiss();
                }
            });
            showdialog.show();
        }
    };


    //输入密码
    public void CheckPwd(A036 cmd){
        mdialog = new MaterialDialog(this);
        PayDialog payDialog = new PayDialog(this);
        payDialog.getHolder().getCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
            }
        });
        // f_amt is in hundredths, so 1250 shows as "12.5元".
        payDialog.getHolder().getMoney().setText(JavaUtils.getFormatDouble(cmd.getF_amt()/100f,2)+"元");
        // The request and the password field travel on the pay button's tag, so the click handler
        // reads them back from v.
        HashMap map = new HashMap<>();
        map.put("t1",cmd);
        map.put("t2",payDialog.getHolder().getPassword());
        payDialog.getHolder().getPay().setTag(map);
        payDialog.getHolder().getPay().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the length check, so after a rejected password the user
                // must press next again.
                mdialog.dismiss();
                HashMap map = (HashMap) v.getTag();
                A036 cmd = (A036) map.get("t1");
                EditText editText = (EditText) map.get("t2");
                if(cmd!=null&&editText!=null){
                    String pwd = editText.getText().toString();
                    // Only passwords of 4 to 13 characters are encrypted with JavaUtils.cryptPwd
                    // and sent to a036. Replies reach payCardHandler just as on the direct path.
                    if(pwd.length()<=13&&pwd.length()>=4){
                        cmd.setF_passwd(JavaUtils.cryptPwd(pwd));
                        if(HttpClient.post(OrderConfirmActivity.this,JavaUtils.objToJsonObj(cmd),null,"a036",payCardHandler)){
                            dialog.show();
                        }
                    }else{
                        SnackShow.show(OrderConfirmActivity.this,"请输入4-13位密码");
                    }
                }
            }
        });
        mdialog.setContentView(payDialog.getView());
        mdialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each card row is inflated from a layout whose radio has id rad1, so the Alipay radio
            // and every card radio share it. This one case makes the clicked radio the only
            // checked one.
            case R.id.rad1:
                for (RadioButton bt : payRadios) {//首先全部为false
                    bt.setChecked(false);
                }
                ((RadioButton)v).setChecked(true);
                break;
            // Reached only in reserve-confirm mode, where init registered the back view.
            case R.id.back:
                toBack();
                break;
            // Registered only when the order reply had FF_CANVOID "1".
            case R.id.revoke:
                toRevoke(v);
                break;
            default:
                break;
        }
    }


    private void toBack(){
        if(getString(R.string.order_activity_confirm_reserve_confirm).equals(headTitle)){
            // With a created order the user must confirm before leaving for MainMenuActivity.
            // Otherwise the screen simply closes.
            if(a035_recs!=null) {
                toShow();
            }else{
                finish();
            }
        }else {
            finish();
        }
    }


    private void toShow(){
        // The negative button only closes the dialog. The positive one goes to MainMenuActivity.
        showdialog = new MaterialDialog(this);
        showdialog.setMessage("订单已经生成,此时返回将返回主页,如果要查看此次订单,请查询我的订单");
        showdialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdialog.dismiss();
            }
        });
        showdialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toActivity("",MainMenuActivity.class,null);
                showdialog.dismiss();
            }
        });
        showdialog.show();
    }


    private void toRevoke(View view) {
        mdialog = new MaterialDialog(this);
        // Only the positive button sends the revoke request. The negative one just closes the
        // dialog.
        mdialog.setMessage("亲，确定要退单吗");
        mdialog.setNegativeButton(R.string.sys_diaog_no, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mdialog.dismiss();
            }
        });
        mdialog.setPositiveButton(R.string.sys_dialog_yes, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mdialog.dismiss();
                toApplyRevoke();
            }
        });
        mdialog.show();
    }


    private void toApplyRevoke() {
        A03d cmd = new A03d();
        cmd.setF_pid(User.f_pid);
        cmd.setF_sign(User.f_sign);
        cmd.setF_telephone(User.f_tel);
        // Uses a032_recs, which exists only in order-info mode, the only mode where the revoke row
        // is wired.
        cmd.setF_ordertrace(a032_recs.getF_ORDERTRACE());
        if(HttpClient.post(this,JavaUtils.objToJsonObj(cmd),null,"a03d",revokeHandler)){
            dialog.show();
        }
    }


    private HttpClientHandler revokeHandler = new HttpClientHandler(this) {
        @Override
        public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        }

        @Override
        public void Success(int statusCode, Header[] headers, JSONObject body) {
            // On success, reports RESULT_OK to the starting activity and closes this screen.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onEnd() {
            OrderConfirmActivity.this.dialog.dismiss();
        }
    };


    @Override
    public void onBackPressed() {
        // The back key takes the same path as the header back view.
        toBack();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //先判断order情况
        Object ob = view.getTag();
        // Selection and QR refresh happen only when headTitle equals info_orders_detail and the
        // status is not 0, 4, 5 or V, the same set that shows the QR area.
        if(headTitle.equals(getString(R.string.info_orders_detail))) {
            if(!"0".equals(a032_recs.getFF_STATUS())&&!"4".equals(a032_recs.getFF_STATUS())&&!"5".equals(a032_recs.getFF_STATUS())&&!"V".equals(a032_recs.getFF_STATUS())) {
                adapter.setType((int) id);//设置type
                adapter.notifyDataSetChanged();
                // The clicked row's tag is passed on, and onRefreshQr casts it to
                // OrderInfoListAdapter.Info.
                onRefreshQr(ob);//刷新ob
            }
        }
    }


    private void onRefreshQr(Object obj){
        if (obj==null) return;
        OrderInfoListAdapter.Info info = (OrderInfoListAdapter.Info) obj;
        if (info.getQrcode()==null) return;
        // Shows the first 12 characters in groups of four, so "123456789012" becomes "1234  5678
        // 9012". The code must have at least 12 characters for these substrings.
        footHolder.getT5().setText(
                info.getQrcode().substring(0,4)+"  "+
                        info.getQrcode().substring(4,8)+"  "+
                        info.getQrcode().substring(8,12)
        );
        // Encodes the whole code, not only those 12 characters, as a 1024 by 1024 bitmap.
        Bitmap qrBitmap = QREncoder.createQRImage(info.getQrcode(),1024,1024,null);
        footHolder.getQrcode().setImageBitmap(qrBitmap);
    }


}
