/*
 * Serves one screen in three modes, chosen by comparing headTitle with the forgot-password,
 * change-password and register strings. initViews shows or hides fields for the mode. Button b1
 * checks the phone number and posts "a003" for a verification code, and a successful reply starts
 * the Tick countdown. Button b2 runs toLogin, which checks the fields in a fixed order and then
 * posts "a005" or "a008". The success handlers store the returned pid, sign and user record
 * through writeToPrefs and finish with RESULT_OK. The tel field is set in toGet and toLogin and
 * read later by the reply handlers.
 */
package com.example.mark.inteligentsport.widget.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseActivity;
import com.example.mark.inteligentsport.http.HttpClient;
import com.example.mark.inteligentsport.http.HttpClientHandler;
import com.example.mark.inteligentsport.http.bean.A001_Rec;
import com.example.mark.inteligentsport.http.bean.A003;
import com.example.mark.inteligentsport.http.bean.A005;
import com.example.mark.inteligentsport.http.bean.A008;
import com.example.mark.inteligentsport.sys.User;
import com.example.mark.inteligentsport.tool.PreferenceTool;
import com.example.mark.inteligentsport.utils.JavaUtils;
import com.example.mark.inteligentsport.utils.PartenMatch;
import com.example.mark.inteligentsport.utils.SnackShow;
import com.rengwuxian.materialedittext.MaterialEditText;

import cz.msebera.android.httpclient.Header;

public class RegisterActivity extends BaseActivity{
	@Bind(R.id.b1)Button b1;
	@Bind(R.id.b2)Button b2;
	@Bind(R.id.reg_checkbox)CheckBox reg_checkbox;
	@Bind(R.id.linearLayout_xx)LinearLayout linearLayout_xx;
	@Bind(R.id.l1)LinearLayout l1;
	@Bind(R.id.me1) MaterialEditText me1;
	@Bind(R.id.me2)MaterialEditText me2;
	@Bind(R.id.me3)MaterialEditText me3;
	@Bind(R.id.me4)MaterialEditText me4;
	@Bind(R.id.me5)MaterialEditText me5;
	private String tel,code,newPassword,confirmPassword,oldPassword;
	private Tick tick;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.my_user_reg);
		ButterKnife.bind(this);
		init();
	}

	public void init() {
		initViews();
	}

	private void initViews() {
		reg_checkbox =(CheckBox)findViewById(R.id.reg_checkbox);
		// A 60 000 ms countdown that ticks every 1 000 ms. One instance is created here and is
		// restarted by each successful a003 reply.
		tick=new Tick(60000,1000);
		//如果是忘记密码
		if (getString(R.string.password_forget).equals(headTitle)){
			// In forgot-password mode the confirm button is relabelled and linearLayout_xx is
			// hidden.
			b2.setText("确定");
			linearLayout_xx.setVisibility(View.GONE);
		//如果是修改密码
		}else if (getString(R.string.info_password).equals(headTitle)){
			// In change-password mode the phone row is hidden, because toLogin takes tel from
			// User.f_tel. me5, the old-password field, is shown instead.
			l1.setVisibility(View.GONE);
			me1.setVisibility(View.GONE);
			me5.setVisibility(View.VISIBLE);
			b2.setText("确定");
			linearLayout_xx.setVisibility(View.GONE);
		//注册
		}else if (getString(R.string.info_register).equals(headTitle)){

		}
	}


	//关于注册
	public void BtnUserXYOnClick(View view){
		toActivity(getString(R.string.about_reg), AboutRegActivity.class, null);
	}
	//点击获得验证码
	@SuppressWarnings("ucd")
	@OnClick(R.id.b1) public void toGet(View v){
		tel=me1.getText().toString();
		// The number must be eleven characters: a 1, one character from the class, then nine
		// digits. For example, "13812345678" passes and "12812345678" fails.
		if(PartenMatch.isMatch(tel,"^1[3|4|5|8][0-9]\\d{8}$")){
			A003 cmd=new A003();
			// The action code is "3" for forgot-password and "1" for register. In change-password
			// mode no action is set.
			if (getString(R.string.password_forget).equals(headTitle)){
				cmd.setF_action("3");
			}else if (getString(R.string.info_register).equals(headTitle)){
				cmd.setF_action("1");
			}
			cmd.setF_telephone(tel);
			JSONObject body= JavaUtils.objToJsonObj(cmd);
			JSONObject header = new JSONObject();
			// The progress dialog is shown only when post returns true. a003.onEnd dismisses it.
			if (HttpClient.post(this,
					body, header, "a003", a003))
				dialog.show();
		}else{
			SnackShow.show(this,"请输入正确手机号");
		}
	}
	//点击注册
	@SuppressWarnings("ucd")
	@OnClick(R.id.b2) public void toSignUp(View v){
		toLogin();
	}

	public boolean valPwdSame(String newPassword,String confirmPassword){
		return newPassword.equals(confirmPassword);
	}

	//4到13位密码
	public boolean valPwdLength(String password){
		// Limits are inclusive. "abc" (3 characters) fails, "abcd" passes, and a 14-character
		// password fails.
		return (password.length()<=13&&password.length()>=4);

	}

	public void toLogin() {
// In change-password mode me1 is hidden, so the stored phone number of the logged-in user is used.
if (getString(R.string.info_password).equals(headTitle)){
	tel=User.f_tel;
}else {
	tel = me1.getText().toString();
}
		code=me2.getText().toString();
		newPassword=me3.getText().toString();
		confirmPassword=me4.getText().toString();
		oldPassword=me5.getText().toString();
if (getString(R.string.info_password).equals(headTitle)){
	tel=User.f_tel;
}

		// Checks run in order and stop at the first failure, which shows one message. The phone
		// and code checks are skipped in change-password mode.
		if (!getString(R.string.info_password).equals(headTitle) && !PartenMatch.isMatch(tel, "^1[3|4|5|8][0-9]\\d{8}$")) {
				me1.setText(null);
				SnackShow.show(this, "请输入正确手机号");
		} else if (!getString(R.string.info_password).equals(headTitle) && !PartenMatch.isMatch(code, "\\d{6}")) {
				me2.setText(null);
				SnackShow.show(this, "请输入6位验证码");
		} else if ((getString(R.string.info_password).equals(headTitle) && !valPwdLength(oldPassword))) {
				SnackShow.show(this, "请输入4-13位旧密码,可以包含数字,字母,符号");
		} else if(!valPwdLength(newPassword)||!valPwdLength(confirmPassword)
				){
			me3.setText(null);
			me4.setText(null);
			SnackShow.show(this, "请输入4-13位密码,可以包含数字,字母,符号");
		} else if(!valPwdSame(newPassword,confirmPassword)
				){
			SnackShow.show(this, "两次密码不一致");
		} else if ((getString(R.string.info_password).equals(headTitle) && valPwdSame(oldPassword, newPassword))) {
			SnackShow.show(this, "旧密码和新密码不能相同");
		} else if ((getString(R.string.info_register).equals(headTitle) && !reg_checkbox.isChecked())) {

				SnackShow.show(this, "必须同意用户协议才能注册");

		}
		//忘记密码
else if (getString(R.string.password_forget).equals(headTitle)) {
			A008 cmd=new A008();
cmd.setF_telephone(tel);
			cmd.setF_action("2");
cmd.setF_passwd(JavaUtils.cryptPwd(newPassword));
cmd.setF_vericode(code);

			JSONObject body=JavaUtils.objToJsonObj(cmd);
			if(HttpClient.post(this, body, null, "a008", a008))
				dialog.show();
		}
		//注册
		else if (getString(R.string.info_register).equals(headTitle)) {
			A005 cmd=new A005();
			cmd.setF_telephone(tel);
			cmd.setF_passwd(JavaUtils.cryptPwd(newPassword));
			cmd.setF_vericode(code);

			JSONObject body= JavaUtils.objToJsonObj(cmd);
			JSONObject header=new JSONObject();
			if (HttpClient.post(this,
					body, header, "a005", a005))
				dialog.show();
		}
		//修改密码
		else if (getString(R.string.info_password).equals(headTitle)){
			A008 cmd=new A008();
// Change-password also uses "a008", with action "1". It identifies the user by the stored
// User.f_tel and User.f_pid and sends both passwords through cryptPwd.
cmd.setF_telephone(User.f_tel);
			cmd.setF_pid(User.f_pid);
			cmd.setF_action("1");

cmd.setF_oldpasswd(JavaUtils.cryptPwd(oldPassword));
cmd.setF_passwd(JavaUtils.cryptPwd(newPassword));

			JSONObject body=JavaUtils.objToJsonObj(cmd);
			if(HttpClient.post(this, body, null, "a008", a008))
				dialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		// The countdown would otherwise keep running and updating b1 after the screen is gone.
		tick.cancel();
		super.onDestroy();
	}

	//获得验证码按钮
	public class Tick extends CountDownTimer {
		public Tick(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Remaining time is shown in whole seconds by integer division: 59 500 ms shows "59秒".
			// b1 stays unclickable until onFinish.
			b1.setClickable(false);
			b1.setText(millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			// Once the minute is up, b1 can be tapped again to request another code.
			b1.setClickable(true);
			b1.setText("重新发送");
		}
	}

	//发送手机号返回
	private HttpClientHandler a003 = new HttpClientHandler(this) {
		public void Success(int statusCode, Header[] headers, com.alibaba.fastjson.JSONObject object) {

			// The countdown starts only on a successful reply, so after a failure b1 stays
			// clickable at once.
			tick.start();
		};
		public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		};
		public void onEnd(){
			// onEnd dismisses the dialog that toGet showed.
			dialog.dismiss();
		};

	};

	// 注册返回
	private HttpClientHandler a005 = new HttpClientHandler(this) {
		public void Success(int statusCode, Header[] headers, com.alibaba.fastjson.JSONObject object) {
			// The reply must carry a "rec" object and top-level F_PID and F_SIGN. tel is the
			// number that toLogin read when the request was sent.
			JSONObject rec = object.getJSONObject("rec");
			A001_Rec a001_rec = com.alibaba.fastjson.JSONObject.parseObject(rec.toJSONString(), A001_Rec.class);
				String f_pid = object.getString("F_PID");
				String f_sign = object.getString("F_SIGN");
				writeToPrefs(f_pid, f_sign,tel, a001_rec);
				setResult(RESULT_OK);
				finish();
		};
		public void onEnd(){
			dialog.dismiss();
		};
		public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		};
	};

	// 保存登录信息
	public static void writeToPrefs(String pid, String sign, String tel,A001_Rec a001_rec){
		// Writes the phone, pid and sign under fixed keys. User.a001_rec is replaced only when a
		// record is given. commit() writes synchronously before User.isOnline() is called. Because
		// the method is public static, other screens can call it.
		SharedPreferences.Editor editor = PreferenceTool.getEditor();
		editor.putString("F_TELEPHONE", tel);
		editor.putString("F_PID", pid);
		editor.putString("F_SIGN", sign);
		if (a001_rec!=null){
		User.a001_rec = a001_rec;
		User.putAttribute();}
		editor.commit();
		User.isOnline();
	}
	//修改密码返回
	private HttpClientHandler a008 = new HttpClientHandler(this) {
		public void Success(int statusCode, Header[] headers, com.alibaba.fastjson.JSONObject object) {
			JSONObject rec = object.getJSONObject("rec");
			A001_Rec a001_rec = com.alibaba.fastjson.JSONObject.parseObject(rec.toJSONString(), A001_Rec.class);
				String f_pid = object.getString("F_PID");
				String f_sign = object.getString("F_SIGN");
				writeToPrefs(f_pid, f_sign,tel, a001_rec);
				// Finishes only in the two password modes, which are the modes that post "a008" in
				// this class.
				if(getString(R.string.info_password).equals(headTitle)
						||getString(R.string.password_forget).equals(headTitle)){
					setResult(RESULT_OK);
					finish();
				}

		};
		public void onEnd(){
			dialog.dismiss();
		};
		public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		};
	};
}
