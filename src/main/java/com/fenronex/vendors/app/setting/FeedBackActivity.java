/*
 * Collects free-text feedback and sends it to the server. onCreate builds the screen and initview
 * wires the submit button. On click, feedback sends a GET request with the device model, a fixed
 * type and the entered text. Any response shows a thank-you toast and closes the screen, while a
 * failure is only logged.
 */
package com.fenronex.vendors.app.setting;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.CheckForm;
import com.fenronex.vendors.utils.Logger;

import okhttp3.Call;

public class FeedBackActivity extends BaseActivity {

	private EditText content; //反馈意见输入框
	private Button submit; // 提交意见
	private Button edit; // 意见编辑
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_feedback);
		setTitle("意见反馈");
		initview();
	}
	
	private void initview(){
		content = (EditText) findViewById(R.id.content);
		submit  = (Button) findViewById(R.id.submit);
		edit = (Button) findViewById(R.id.edit);
		// Only the submit button is used on this screen, so edit is hidden and submit is forced
		// visible.
		edit.setVisibility(View.GONE);
		submit.setVisibility(View.VISIBLE);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The request goes out only when CheckForm reports the input as not empty;
				// otherwise the click does nothing here.
				if(!CheckForm.getInstance().isEmpty(content))
					feedback();
			}
		});
		
	}

	private void feedback(){
		
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/shop/AppApi/feedback");
		builder.addParams("DeviceModel", Build.MODEL);
		builder.addParams("Type", "1");
		// The text is sent as entered, as a query parameter of the GET request.
		builder.addParams("Content", getText(content));
		
		builder.build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				// Any reply counts as success: its body is only logged and is never checked for an
				// error code.
				Logger.d(response);
				toast("感谢您的反馈，我们会尽快处理您的反馈意见"); // 提示
				UIHelper.finish(mActivity); // 关闭activity
			}
			
			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
			}
		});
	}
}
