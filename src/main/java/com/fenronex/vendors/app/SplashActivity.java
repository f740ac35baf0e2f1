/*
 * Shows the splash layout for 800 ms. It then sends a user without a login to LoginActivity and a
 * logged-in user to MainActivity.
 */
package com.fenronex.vendors.app;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.login.LoginActivity;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.utils.SharedUtils;

@SuppressLint("HandlerLeak")
public class SplashActivity extends BaseActivity {

	/**
	 * handleMessage does nothing; the handler is used only to post the delayed jump on the main
	 * thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_splash);
		handler.postDelayed(new Runnable() {
			public void run() {
				jump2next();
			}
		}, 800);
	}

	/**
	 * 跳入到下一个
	 */
	private void jump2next() {
		if (!BaseAuth.isLogin()) {
			UIHelper.startActivityFinish(mActivity, LoginActivity.class);
		} else {
			boolean isFirst = SharedUtils.getBoolean(mActivity, "isFirst");
			if (isFirst) {
				
				UIHelper.startActivityFinish(mActivity, MainActivity.class);
			} else {
				// On the first pass with a login, this records isFirst as true so that later
				// launches take the branch above. Both branches open MainActivity.
				SharedUtils.putBoolean(mActivity, "isFirst", true);
				UIHelper.startActivityFinish(mActivity, MainActivity.class);
			}
			UIHelper.finish(this);
		}
	}
}
