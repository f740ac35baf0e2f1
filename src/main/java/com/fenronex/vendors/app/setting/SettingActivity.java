/*
 * Settings hub that sends every click through one switch on the view id. initview looks up each
 * control, gives it a SettingClickListener and shows the app version. TextActivity is opened with
 * an int "type" extra (1, 2 or 3) that selects which asset text it loads. Other entries open the
 * app store page, dial the support number, delete cached files after a confirmation, or reset the
 * login state and return to LoginActivity.
 */
package com.fenronex.vendors.app.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.base.C;
import com.fenronex.vendors.app.dialog.AlertDialog;
import com.fenronex.vendors.app.login.LoginActivity;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.utils.FileUtil;
import com.fenronex.vendors.utils.PictureUtil;
import com.fenronex.vendors.utils.Utils;

import java.io.File;

public class SettingActivity extends BaseActivity {
	private Button login_out; // 退出
	private Button clear; // 清楚 缓存
	private Button protocol; // 用户协议
	private Button privacy; // 隐私策略
	private Button btn_suqqest; // 意见反馈
	private Button btn_friend; // 添加邀请
	private Button grade;// 软件评分
	private Button intro;// 产品介绍
	private TextView version; // 版本号
	private LinearLayout call;// 联系客服

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		setTitle("设置");
		initview();
	}

	private void initview() {
		login_out = (Button) findViewById(R.id.login_out);
		// Each control gets its own listener instance; the listener holds no fields, so all
		// instances behave the same.
		login_out.setOnClickListener(new SettingClickListener());
		clear = (Button) findViewById(R.id.clear);
		clear.setOnClickListener(new SettingClickListener());
		protocol = (Button) findViewById(R.id.protocol);
		protocol.setOnClickListener(new SettingClickListener());
		privacy = (Button) findViewById(R.id.privacy);
		privacy.setOnClickListener(new SettingClickListener());
		btn_suqqest = (Button) findViewById(R.id.btn_suqqest);
		btn_suqqest.setOnClickListener(new SettingClickListener());
		btn_friend = (Button) findViewById(R.id.btn_friend);
		btn_friend.setOnClickListener(new SettingClickListener());
		grade = (Button) findViewById(R.id.grade);
		grade.setOnClickListener(new SettingClickListener());
		intro = (Button) findViewById(R.id.intro);
		intro.setOnClickListener(new SettingClickListener());
		call = (LinearLayout) findViewById(R.id.call);
		call.setOnClickListener(new SettingClickListener());
		version = (TextView) findViewById(R.id.version);
		version.setText(Utils.getVersionName(mActivity));
	}

	/**
	 * An inner, non-static class, so it can reach mActivity, toast and startActivity of the
	 * enclosing activity.
	 */
	class SettingClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.intro:// 产品介绍
				Bundle bundle = new Bundle();
				// Type 3 makes TextActivity load desc.txt under the product-intro title.
				bundle.putInt("type", 3);
				UIHelper.startActivity(mActivity, TextActivity.class, bundle);
				break;
			case R.id.grade: // 软件评分
				try {
					String mAddress = "market://details?id=" + getPackageName();
					Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAddress));
					// FLAG_ACTIVITY_NEW_TASK opens the store in its own task rather than on top of
					// this screen.
					marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(marketIntent);
				} catch (Exception e) {
					toast("未安装应用市场软件");
				}
				break;
			case R.id.call: // 联系客服
				Utils.call(mActivity, mActivity.getString(R.string.phone));
				break;
			case R.id.btn_friend: // 邀请好友
				UIHelper.startActivity(mActivity, InviteActivity.class);
				break;
			case R.id.btn_suqqest: // 意见反馈
				UIHelper.startActivity(mActivity, FeedBackActivity.class);
				break;
			case R.id.protocol: // 用户协议
				Bundle protocol = new Bundle();
				// Type 1 makes TextActivity load protocol.txt.
				protocol.putInt("type", 1);
				UIHelper.startActivity(mActivity, TextActivity.class, protocol);
				break;
			case R.id.privacy: // 隐私策略
				Bundle privacy = new Bundle();
				// Type 2 makes TextActivity load secret.txt.
				privacy.putInt("type", 2);
				UIHelper.startActivity(mActivity, TextActivity.class, privacy);
				break;
			case R.id.clear:
				// Deletion runs only from the dialog's OK listener. The dialog is final so that
				// this inner listener can dismiss it.
				final AlertDialog dialog = new AlertDialog(mActivity);
				dialog.setMsg("确定清除缓存吗？");
				dialog.setOkOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Both the album directory from PictureUtil and the path in
						// C.dirOrFile.cache are passed to FileUtil.deleteFile.
						FileUtil.deleteFile(PictureUtil.getAlbumDir(), new File(C.dirOrFile.cache));
						toast("清除成功");
						dialog.dismiss();
					}
				});
				dialog.show();
				break;

			case R.id.login_out: // 退出登录
				// The login flag and token are cleared before navigating. Requests built
				// afterwards from MyApplication.token, such as the bank card upload, therefore
				// carry an empty token.
				BaseAuth.setLogin(false);
				MyApplication.token="";
				UIHelper.startActivity(mActivity, LoginActivity.class);
				// Finishing after starting LoginActivity keeps settings out of the back stack.
				UIHelper.finish(mActivity);
				break;
			}
		}
	}
}
