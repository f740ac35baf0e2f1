/*
 * Shows one of three bundled text documents in a WebView, picked by the int "type" extra. A
 * background thread reads the asset into the title and data fields, then sends message 0 to
 * handler. The handler runs on the main thread, applies the title and loads the text as HTML. Any
 * other type leaves both fields empty.
 */
package com.fenronex.vendors.app.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.utils.Utils;

public class TextActivity extends BaseActivity {
	public WebView mContent;
	int type = 0;
	String data = "";
	String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_text);
		// Defaults to 0 when the extra is absent; 0 matches no case, so the page and title stay
		// blank.
		type = getIntent().getIntExtra("type", 0);
		initview();
	}

	private void initview() {
		mContent = (WebView) findViewById(R.id.content);
		new Thread(new Runnable() {

			@Override
			public void run() {
				switch (type) {
				case 1:
					title = "用户协议";
					data = Utils.getFromAssets(mActivity, "protocol.txt");
					break;
				case 2:
					title = "隐私策略";
					data = Utils.getFromAssets(mActivity, "secret.txt");
					break;
				case 3:
					title = "产品简介";
					data = Utils.getFromAssets(mActivity, "desc.txt");
					break;
				}
				// The title and the WebView must be updated on the UI thread, so the worker only
				// fills the fields and hands off through the handler.
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setTitle(title);
			// With a null base URL, the text is rendered as UTF-8 HTML, so markup in the asset is
			// interpreted.
			mContent.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
		}
	};
}
