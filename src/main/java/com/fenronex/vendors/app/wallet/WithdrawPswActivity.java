/*
 * Screen with two ways to manage the withdrawal password. "Modify" opens SetOrModifyPswActivity
 * with type 2. "Forget" asks for an ID number in a dialog and checks its length. It then sends
 * SetCashPwd with opts 3, and only after the server accepts does it open ForgetPswActivity with
 * source 1. So a reset needs a matching ID number before the reset screen can be reached.
 */
package com.fenronex.vendors.app.wallet;

import android.os.Bundle;
import android.view.View;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.dialog.PswDialog;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.Logger;
import com.fenronex.vendors.utils.StringUtils;

import okhttp3.Call;

public class WithdrawPswActivity extends BaseActivity {

	private View ModifyPsw;
	private View forgetPsw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_withdraw_psw);
		setTitle("提现密码");
		initview();
	}

	private void initview() {

		ModifyPsw = findViewById(R.id.wwp_ModifyPsw);
		ModifyPsw.setOnClickListener(new WithdrawPswClickListener());
		forgetPsw = findViewById(R.id.wwp_forgetPsw);
		forgetPsw.setOnClickListener(new WithdrawPswClickListener());
	}

	class WithdrawPswClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.wwp_ModifyPsw:
				Bundle bundle = new Bundle();
				// type 2 is sent for the modify case, as opposed to first setting a password.
				bundle.putInt("type", 2);
				UIHelper.startActivity(mActivity,SetOrModifyPswActivity.class,bundle);
				break;
			case R.id.wwp_forgetPsw:
				final PswDialog dialog = new PswDialog(mActivity);
			    dialog.setTittle("请输入身份证号码");
			    dialog.setIdNumberMode();
			    dialog.setOKOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String str =dialog.getMsg();
	    				// The dialog stays open until the input is non-empty and 15 or 18
	    				// characters long. A wrong length shows isCriedtId's toast as well as this
	    				// one.
	    				if (!StringUtils.isEmpty(str)&&isCriedtId(str)) {
	    					SetCashPwd(str);
							dialog.dismiss();
	    				}else{
	    					toast("请输入身份证号码！");
	    				}
					}
				});
			    dialog.show();
				break;
			}
		}
	}

	/**
	 * Checks length only: 15 or 18 characters pass whatever they contain. For example, 17
	 * characters fail and show a toast.
	 */
	private boolean isCriedtId(String str){
		boolean b=true;
		if (!(str.length()==15||str.length()==18)) {
			b=false;
			toast("请输入正确的身份证号码");
		}
		return b;
	}
	
	private void SetCashPwd(String idnumber) {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/cashmsg/AppApi/SetCashPwd");
		builder.addParams("Token", MyApplication.token);
		builder.addParams("shopId", String.valueOf(BaseAuth.getCustomer().shopId));
		// The dialog already rejects empty input, so from that caller authNumber is always sent.
		if(!StringUtils.isEmpty(idnumber)) {
		builder.addParams("authNumber", idnumber);
		}
		// opts 3 goes together with authNumber for the ID check.
		builder.addParams("opts", "3");
		builder.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				// 返回码不是100时身份证号码未通过验证
				if (!UIHelper.isReplyOk(mActivity, response, "验证失败")) {
					return;
				}
				// The next screen opens only after the server has accepted the ID number. This
				// screen stays underneath it.
				Bundle vB = new Bundle();
				vB.putInt("source", 1);
    			UIHelper.startActivity(mActivity,ForgetPswActivity.class,vB);
			}
			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
			}
		});
	}
}
