/*
 * Lets the shop user set, change or reset the withdrawal password, with the mode taken from the
 * int extra "type" into opts. initview hides the input rows that the mode does not use.
 * SetClickListener checks the fields for that mode, and SetCashPwd then sends one GET request with
 * the password passed through Md5.digest. On a good reply, the "source" extra decides what happens
 * next: it opens the withdraw-password screen, opens the cash-withdraw screen, or just closes this
 * one.
 */
package com.fenronex.vendors.app.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.CheckForm;
import com.fenronex.vendors.utils.Logger;
import com.fenronex.vendors.utils.Md5;
import com.fenronex.vendors.utils.StringUtils;

import okhttp3.Call;

/**
 * 设置或是修改密码
 * 
 */
public class SetOrModifyPswActivity extends BaseActivity {

	private LinearLayout oldpsw_lv, idnumber_lv;
	private TextView psw_tv, next_psw_tv;
	private EditText oldpsw, psw, next_psw, idnumber;
	private Button submit;
	// opts 1=设置 2=修改 3=忘记密码；source 1=完成后跳转到提现密码界面 2=完成后跳转到提现界面
	private int opts = 0, source = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_withdraw_psw_set);

		// Both extras default to 0. With opts 0, initview changes no rows and the submit click
		// does nothing, because the switch has no case for 0.
		opts = getIntent().getIntExtra("type", 0);
		source = getIntent().getIntExtra("source", 0);

		setTitle("修改提现密码");

		initview();
	}

	/**
	 * 
	 * 初始化组件 以及监听
	 * 
	 */
	private void initview() {
		oldpsw_lv = (LinearLayout) findViewById(R.id.wwps_oldpsw_lv);
		idnumber_lv = (LinearLayout) findViewById(R.id.wwps_idnumber_lv);

		psw_tv = (TextView) findViewById(R.id.wwps_psw_tv);
		next_psw_tv = (TextView) findViewById(R.id.wwps_next_psw_tv);

		oldpsw = (EditText) findViewById(R.id.wwps_oldpsw);
		psw = (EditText) findViewById(R.id.wwps_psw);
		next_psw = (EditText) findViewById(R.id.wwps_next_psw);
		idnumber = (EditText) findViewById(R.id.wwps_idnumber);

		submit = (Button) findViewById(R.id.wwps_submit);
		submit.setOnClickListener(new SetClickListener());

		// Mode 1 hides only the old-password row and mode 3 hides both the old-password and
		// ID-number rows, so only mode 2 shows every row.
		if (opts == 1) {
			oldpsw_lv.setVisibility(View.GONE);
			psw_tv.setText("输入密码：");
			next_psw_tv.setText("再次输入密码：");
		} else if (opts == 3) {
			oldpsw_lv.setVisibility(View.GONE);
			idnumber_lv.setVisibility(View.GONE);
		}
	}

	/**
	 * 判断身份证
	 * 
	 * @return
	 */
	private boolean isCriedtId() {
		// Only the length is checked: 15 or 18 characters pass, whatever those characters are.
		return getText(idnumber).length() == 15 || getText(idnumber).length() == 18;
	}

	/**
	 * 判断两次密码 是否相同
	 * 
	 * @return
	 */
	private boolean isSame() {
		// Shows the mismatch toast itself, so callers only act on the boolean.
		if (!getText(psw).equals(getText(next_psw)))
			toast("两次密码输入不一致！");
		return getText(psw).equals(getText(next_psw));
	}

	/**
	 * opts 1=设置提现密码 2=修改提现密码 3=忘记密码
	 *
	 */
	private void SetCashPwd() {
		GetBuilder builder = OkHttpUtils.getInstance().get();
		builder.url("/cashmsg/AppApi/SetCashPwd");
		builder.addParams("Token", MyApplication.token);
		// Only the Md5.digest output is sent, never the typed text; in mode 2 the old password is
		// treated the same way.
		builder.addParams("pwd", Md5.digest(getText(psw)));
		// The ID number is sent only when something was typed; in mode 3 its row is hidden, so it
		// is normally left out.
		if (!StringUtils.isEmpty(getText(idnumber))) {
			builder.addParams("authNumber", getText(idnumber));
		}
		builder.addParams("shopId", BaseAuth.getCustomer().shopId + "");
		builder.addParams("opts", opts + "");
		if (opts == 3) {
			// Mode 3 depends on the caller supplying a "phone" string extra in place of the old
			// password and ID number.
			builder.addParams("phone", getIntent().getStringExtra("phone"));
		}
		if (opts == 2) {
			builder.addParams("oldpwd", Md5.digest(getText(oldpsw)));
		}
		builder.build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				Logger.d(response);
				// 返回码不是100时设置失败（如原密码或身份证号码不对）
				if (!UIHelper.isReplyOk(mActivity, response, "设置失败")) {
					return;
				}
				if (source == 1) {
					UIHelper.startActivity(mActivity, WithdrawPswActivity.class);
				} else if (source == 2) {
					// Source 2 needs a "money" string extra that parses as a double, such as
					// "100.0" from WalletActivity; "koudian" falls back to 0.00 when it is absent.
					double money = Double.parseDouble(getIntent().getStringExtra("money"));
					if (money > 0) {
						Bundle bundle = new Bundle();
						bundle.putString("money", getIntent().getStringExtra("money"));
						bundle.putDouble("koudian", getIntent().getDoubleExtra("koudian", 0.00));
						UIHelper.startActivity(mActivity, WithdrawCashActivity.class, bundle);
					} else {
						toast("您没有余额可提现。。。");
						UIHelper.finish(mActivity);
					}
				} else {
					UIHelper.finish(mActivity);
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				// Network errors are only logged: no toast is shown and the form stays open.
				Logger.d("error");
			}
		});
	}

	class SetClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wwps_submit:
				switch (opts) {
				case 1:
					// The checks run in this order: no empty fields, matching passwords, then ID
					// length. For example, matching passwords with a 16-character ID stop at the
					// ID toast and nothing is sent.
					if (!CheckForm.getInstance().isEmptys(psw, next_psw, idnumber))
						if (isSame()) {
							if (!isCriedtId())
								toast("请输入正确的身份证号码");
							else
								SetCashPwd();
						}
					break;
				case 2:
					if (!CheckForm.getInstance().isEmptys(oldpsw, psw, next_psw, idnumber))
						if (isSame()) {
							if (!isCriedtId())
								toast("请输入正确的身份证号码");
							else
								SetCashPwd();
						}
					break;
				case 3:
					// Mode 3 checks only the two new-password fields and has no ID check.
					if (!CheckForm.getInstance().isEmptys(psw, next_psw))
						if (isSame())
							SetCashPwd();
					break;
				}
				break;
			}

		}
	}
}
