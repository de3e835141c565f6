/*
 * Signs the user in with a phone number and password, and can open registration or password reset.
 * login() checks the input locally, then posts a006 with the password passed through
 * JavaUtils.cryptPwd. On success the returned record, F_PID and F_SIGN are saved with the phone
 * number and the screen closes. Registration and reset both open RegisterActivity with request
 * code 1. A RESULT_OK coming back from it also closes this screen.
 */
package com.example.mark.inteligentsport.widget.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseActivity;
import com.example.mark.inteligentsport.http.HttpClient;
import com.example.mark.inteligentsport.http.HttpClientHandler;
import com.example.mark.inteligentsport.http.bean.A001_Rec;
import com.example.mark.inteligentsport.http.bean.A006;
import com.example.mark.inteligentsport.utils.JavaUtils;
import com.example.mark.inteligentsport.utils.PartenMatch;
import com.example.mark.inteligentsport.utils.SnackShow;
import com.rengwuxian.materialedittext.MaterialEditText;

import cz.msebera.android.httpclient.Header;

/**
 *  [ 登录]
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private Button login = null;
    private Button register = null;
    private MaterialEditText telInput;
    private MaterialEditText pwdInput;
    private ImageView back = null;
    private String tel;
    private String pwd;
    /**
     * The phone number saved on success is the tel field set when the request was sent, not the
     * field's current text.
     */
    public HttpClientHandler loginHandler = new HttpClientHandler(this) {
        @Override
        public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        }

        @Override
        public void Success(int statusCode, Header[] headers, JSONObject body) {
            JSONObject jsonObject = body.getJSONObject("rec");
            A001_Rec rec = JSONObject.parseObject(jsonObject.toJSONString(), A001_Rec.class);
            // F_PID and F_SIGN are read from the top level of the body, beside "rec" rather than
            // inside it.
            String f_pid = body.getString("F_PID");
            String f_sign= body.getString("F_SIGN");
            RegisterActivity.writeToPrefs(f_pid, f_sign, tel, rec);
            finish();
        }

        @Override
        public void onEnd() {
            dialog.dismiss();
        }

        @Override
        public void RC_1012() {
            super.RC_1012();
            SnackShow.show(LoginActivity.this, "无此客户，或口令不正确");
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.my_user_login);
        // findId must run before listener(), which calls setOnClickListener on the buttons it
        // finds.
        findId();
        initView();
    	/* 注册监听事件 */
        listener();
        init();
    }

    public void init() {
        //设置右按钮文字为注册
        getHolder().getCancel().setText("注册");
        getHolder().getCancel().setVisibility(View.VISIBLE);
    }

    /**
     * 	Activity初始化控件
     */
    private void findId() {
        login = (Button) findViewById(R.id.user_login);
        register = (Button) findViewById(R.id.user_register);
        telInput = (MaterialEditText) findViewById(R.id.me1);
        pwdInput = (MaterialEditText) findViewById(R.id.me2);
    }

    private void initView() {
        ButterKnife.bind(this);
    }

    /*
     * 监听事件
     */
    private void listener() {
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        getHolder().getCancel().setOnClickListener(this);
    }

    /**
     * 注册事件
     */
    private void register() {
        toRequestActivity(getString(R.string.info_register),RegisterActivity.class,null,1);
    }
    /**
     * 登录的事件
     */
    private void login() {
        tel = telInput.getText().toString();
        pwd = pwdInput.getText().toString();
        // The number must match a mobile pattern of 11 characters beginning with 1; on a mismatch
        // the field is cleared and nothing is sent.
        if (!PartenMatch.isMatch(tel, "^1[3|4|5|8][0-9]\\d{8}$")) {
            telInput.setText(null);
            SnackShow.show(this, "请输入正确手机号");
        } else if (pwd.length() > 13 || pwd.length() < 4) {
            pwdInput.setText(null);
            SnackShow.show(this, "请输入4-13位密码");
        } else {
            A006 cmd = new A006();
            cmd.setF_telephone(tel);
            cmd.setF_passwd(JavaUtils.cryptPwd(pwd));
            JSONObject obj = JavaUtils.objToJsonObj(cmd);
            // The dialog opens only if the post was accepted, and loginHandler.onEnd closes it.
            if (HttpClient.post(this, obj, null, "a006", loginHandler)) {
                dialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_login:
                login();
                break;
            case R.id.user_register:
                register();
                break;
            // The header's right button, labelled 注册 in init, acts the same as the register
            // button.
            case R.id.me_message_cancel_textview:
                register();
                break;
        }
    }
    public  void toReset(View view){
        // Reset opens the same activity as registration and differs only in the title passed.
        toRequestActivity(getString(R.string.password_forget),RegisterActivity.class,null,1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts here, so success in either registration or reset also closes the
        // login screen.
        if(resultCode == RESULT_OK){
            finish();
        }
    }
}
