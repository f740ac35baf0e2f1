/*
 * Fetches this shop's invitation link and lets the user share it. onCreate lays out the screen
 * with the share button disabled, then starts the request. A reply that carries "url" stores it,
 * shows it as a link in the WebView and enables the button. A failed request, or a reply with no
 * readable url, only shows a toast and leaves the button off.
 */
package com.fenronex.vendors.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.base.C;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.Logger;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 邀请好友：取本店的动态链接，显示并分享出去
 */
public class InviteActivity extends BaseActivity {

	private WebView webview;
	private Button invite_btn;
	private String url; // 动态链接

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_invite);
		setTitle("邀请好友");
		webview = (WebView) findViewById(R.id.webview);
		invite_btn = (Button) findViewById(R.id.invite_btn);
		// The button stays off until the link arrives, so sharing never sends a text without it.
		invite_btn.setEnabled(false);
		invite_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares plain text through the system chooser, so any app that accepts
				// ACTION_SEND can receive the link.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, "邀请你来开店：" + url);
				startActivity(Intent.createChooser(intent, "邀请好友"));
			}
		});
		getFriendUrl();
	}

	private void getFriendUrl() {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url(C.api.GetFriendUrl);
		// Sends the shop id and token. GetRequest leaves out any parameter whose value is null,
		// and OkHttpRequest adds the "key" parameter to the query.
		builder.addParams("ShopId", BaseAuth.getCustomer().shopId + "");
		builder.addParams("Token", MyApplication.token);
		builder.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				try {
					// getString throws when "url" is missing; the catch below then handles it and
					// the button stays disabled.
					url = new JSONObject(response).getString("url");
					webview.loadDataWithBaseURL(null, "<p>把下面的链接发给朋友，邀请他们来开店：</p><p><a href=\"" + url + "\">" + url
							+ "</a></p>", "text/html", "utf-8", null);
					invite_btn.setEnabled(true);
				} catch (Exception e) {
					toast("获取邀请链接失败");
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				toast("获取邀请链接失败");
			}
		});
	}
}
