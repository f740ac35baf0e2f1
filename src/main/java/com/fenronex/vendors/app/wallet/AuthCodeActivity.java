/*
 * Checks a phone number with an SMS code before opening the password set-or-modify screen.
 * initdata reads the phone and type extras, shows a masked number and requests a code at once. A
 * successful reply stores the server's authCode and starts a 60-second resend countdown run by
 * MyHandler. Submit compares the typed code with the stored value locally, and resend requests a
 * new code.
 */
package com.fenronex.vendors.app.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.Logger;

import okhttp3.Call;

import org.json.JSONObject;

public class AuthCodeActivity extends BaseActivity {
	MyHandler handler;
	public EditText mAuthCode;
	public TextView mHint;
	public Button mResend;
	public Button submit;
	/**
	 * Must be present in the extras, because initdata calls length() on it.
	 */
	String phone;
	int type;
	String authCode;
	/**
	 * Seconds left before resend is enabled again; reset to 60 on every successful request.
	 */
	int time = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_auth_code);
		setTitle("获取验证码");
		initview();
		initdata();
	}

	private void initdata() {
		// The handler is created before GetAuthCode, because the response callback posts to it.
		handler = new MyHandler();
		phone = getIntent().getStringExtra("phone");
		type = getIntent().getIntExtra("type", 0);
		mHint.setText(getResources().getString(R.string.auth_code_hint,
				phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(7, phone.length()) : phone));
		GetAuthCode(phone);
	}

	private void initview() {
		mAuthCode = (EditText) findViewById(R.id.wac_auth_code);
		mHint = (TextView) findViewById(R.id.wac_hint);
		mResend = (Button) findViewById(R.id.wac_resend);
		mResend.setOnClickListener(new AuthClickListener());
		submit = (Button) findViewById(R.id.wac_submit);
		submit.setOnClickListener(new AuthClickListener());
	}

	/**
	 * 发送验证码
	 * 
	 * @param phone
	 */
	private void GetAuthCode(String phone) {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/user/AppApi/GetAuthCode");
		// type is passed through unchanged from the launching intent.
		builder.addParams("type", type + "");
		builder.addParams("PhoneNo", phone);
		builder.build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				Logger.d(response);
				try {
					JSONObject json = new JSONObject(response);
					// 返回码不是100时没有发出验证码，不能用空的验证码通过
					if (!UIHelper.isReplyOk(mActivity, response, "获取验证码失败")) {
						return;
					}
					// The code is kept on the client. optString gives an empty string when the
					// field is missing.
					authCode = json.optString("authCode");
					time = 60;
					Message msg = handler.obtainMessage();
					// 123456 is the message id that MyHandler checks before running the countdown.
					msg.what = 123456;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
			}
		});
	}

	class AuthClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wac_resend:
				GetAuthCode(phone);
				break;
			case R.id.wac_submit:
				// Exact text match against the stored code; no server check happens at this step.
				if (getText(mAuthCode).equals(authCode)) {
					Bundle bundle = new Bundle();
					bundle.putInt("type", 3);
					// SetOrModifyPswActivity receives type 3 together with the verified phone.
					bundle.putString("phone", phone); // 手机号
					UIHelper.startActivity(mActivity, SetOrModifyPswActivity.class, bundle);
				} else {
					toast("验证码错误");
				}
				break;

			}
		}
	}

	/**
	 * Each message with what 123456 shows the current count, disables resend, posts itself again
	 * after 1000 ms and decrements time. Starting at 60, the button counts 60 down to 1. On the
	 * next tick time is 0, so resend is enabled and relabelled.
	 */
	class MyHandler extends Handler {
		public MyHandler() {

		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 123456) {
				if (time > 0) {
					mResend.setEnabled(false);
					mResend.setText("重新发送(" + time + ")");
					// 倒计时：每秒发送一条新消息
					sendEmptyMessageDelayed(msg.what, 1000);
					time--;
				} else {
					mResend.setEnabled(true);
					mResend.setText("重新发送");
				}
			}
		}
	}
}
