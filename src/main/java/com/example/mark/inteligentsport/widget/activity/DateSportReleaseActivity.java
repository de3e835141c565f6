/*
 * Collects an activity's name, date, address, contact, cost and introduction. It checks the
 * required fields in form order and posts them, with the user's pid and sign, as command a042. The
 * date is kept twice: yyyyMMdd in date for the request and yyyy-MM-dd in the text view for
 * display. After a successful post the screen returns RESULT_OK and closes. The progress dialog is
 * shown only if post returns true.
 */
package com.example.mark.inteligentsport.widget.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseActivity;
import com.example.mark.inteligentsport.http.HttpClient;
import com.example.mark.inteligentsport.http.HttpClientHandler;
import com.example.mark.inteligentsport.http.bean.A042;
import com.example.mark.inteligentsport.sys.User;
import com.example.mark.inteligentsport.utils.JavaUtils;
import com.example.mark.inteligentsport.utils.SnackShow;
import com.rengwuxian.materialedittext.MaterialEditText;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.apache.commons.lang.StringUtils;

/**
 * 发起活动 (a042)
 */
public class DateSportReleaseActivity extends BaseActivity {

    @Bind(R.id.me1)
    MaterialEditText nameInput;
    @Bind(R.id.t1)
    TextView dateView;
    @Bind(R.id.me2)
    MaterialEditText addressInput;
    @Bind(R.id.me3)
    MaterialEditText contactInput;
    @Bind(R.id.me4)
    MaterialEditText costInput;
    @Bind(R.id.me5)
    MaterialEditText introduceInput;

    // yyyyMMdd, 与 A041_Recs.F_STARTDATE 同格式
    private String date = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_date_sport_release);
        ButterKnife.bind(this);
        // The contact field starts with the signed-in phone number, which the user may edit; it is
        // empty when no phone is stored.
        contactInput.setText(User.f_tel);
    }

    @OnClick(R.id.t1)
    public void toDate(View v) {
        // The picker opens on today's date.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, so month index 2 plus 1 is written as 03.
                date = String.format("%04d%02d%02d", year, monthOfYear + 1, dayOfMonth);
                dateView.setText(String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @OnClick(R.id.btn1)
    public void toRelease(View v) {
        String name = nameInput.getText().toString();
        String address = addressInput.getText().toString();
        String contact = contactInput.getText().toString();
        // 费用与介绍可空, 其余按表单顺序检查
        if (StringUtils.isBlank(name)) {
            SnackShow.show(this, "请填写活动名称");
        } else if (StringUtils.isBlank(date)) {
            SnackShow.show(this, "请选择活动日期");
        } else if (StringUtils.isBlank(address)) {
            SnackShow.show(this, "请填写活动地址");
        } else if (StringUtils.isBlank(contact)) {
            SnackShow.show(this, "请填写联系方式");
        } else {
            A042 cmd = new A042();
            cmd.setF_pid(User.f_pid);
            cmd.setF_sign(User.f_sign);
            cmd.setF_activityname(name);
            cmd.setF_startdate(date);
            cmd.setF_address(address);
            cmd.setF_contact(contact);
            cmd.setF_cost(costInput.getText().toString());
            cmd.setF_introduce(introduceInput.getText().toString());
            // Only a true return from post shows the dialog, so a request that was not sent leaves
            // no spinner behind.
            if (HttpClient.post(this, JavaUtils.objToJsonObj(cmd), null, "a042", release)) {
                dialog.show();
            }
        }
    }

    /**
     * The field initializer runs before onCreate and passes this activity to the handler.
     */
    private HttpClientHandler release = new HttpClientHandler(this) {
        @Override
        public void Success(int statusCode, Header[] headers, JSONObject body) {
            // RESULT_OK tells the screen that started this one that an activity was published.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        }

        @Override
        public void onEnd() {
            // Dismisses the dialog shown in toRelease.
            dialog.dismiss();
        }
    };
}
