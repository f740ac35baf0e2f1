/*
 * Lets a vendor create a new shop notice or edit one passed in the "notice" intent extra. An
 * existing notice prefills the title and content, and its checkbox is ticked when its type is 2.
 * Ticking the checkbox opens a confirmation dialog. Submit first checks that the title and the
 * content are both filled in, then sends one GET request to SaveAndEditNotice. A successful save
 * either opens WaitAuthActivity or returns RESULT_OK to the screen that started this one.
 */
package com.fenronex.vendors.app.home.shopinfo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.dialog.CustomPayDialog;
import com.fenronex.vendors.app.model.Notice;
import com.fenronex.vendors.app.wallet.WaitAuthActivity;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.Logger;
import com.fenronex.vendors.utils.StringUtils;

import okhttp3.Call;

public class AddNoticeActivity extends BaseActivity {

	private EditText notice_tittle;
	private EditText notice_content;
	private Button edit;
	private Button submit;
	private CheckBox chosen;
	/**
	 * Looked up in initview but not used again in this class.
	 */
	private View cb_lv;

	/**
	 * Null when adding; non-null when editing. getData reads it to decide whether to send an
	 * articleId.
	 */
	private Notice notice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_shopinfo_add_notice);
		// initview must run first, because initdata writes into the views it looks up.
		initview();
		initdata();
	}

	private void initdata() {
		notice = (Notice) getIntent().getSerializableExtra("notice");
		if (notice != null) {
			setTitle("修改通知");
			InitView(notice_tittle, notice.getTitle());
			InitView(notice_content, notice.getContent());
			if (notice.getType() == 2) {
				// initview has already attached the checkbox listener, so ticking the box here
				// fires it and shows the confirmation dialog for such a notice as well.
				chosen.setChecked(true);
			}
		} else {
			setTitle("添加通知");
		}
	}

	/**
	 * Writes the text only when it is non-empty, so a null or empty field leaves the view with
	 * whatever the layout gave it.
	 */
	private void InitView(TextView view, String text) {
		if (!StringUtils.isEmpty(text)) {
			view.setText(text);
		}
	}

	private void initview() {
		notice_tittle = (EditText) findViewById(R.id.notice_tittle);
		notice_content = (EditText) findViewById(R.id.notice_content);
		chosen = (CheckBox) findViewById(R.id.chosen);
		cb_lv = findViewById(R.id.cb_lv);
		edit = (Button) findViewById(R.id.edit);
		edit.setVisibility(View.GONE);
		submit = (Button) findViewById(R.id.submit);
		submit.setVisibility(View.VISIBLE);
		submit.setOnClickListener(new AddNoticeClickListener());
		chosen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final CompoundButton buttonView,
					boolean isChecked) {
				// Only the unchecked-to-checked change asks for confirmation; unticking the box
				// shows nothing.
				if (isChecked == true) {
					(new CustomPayDialog(AddNoticeActivity.this, "提示",
							"确定将此条文章信息设置为通知吗？",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// Unticking here fires the listener with isChecked false,
									// which does nothing, so no second dialog appears.
									buttonView.setChecked(false);
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// The box is already checked, so CompoundButton sees no change
									// and does not fire the listener again.
									buttonView.setChecked(true);
								}
							})).show();
				}
			}
		});
	}

	/**
	 * Only the submit button uses this listener. Any other id falls through and does nothing.
	 */
	class AddNoticeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.submit:
				// Checks the title before the content, so only one toast shows even when both are
				// empty.
				if (StringUtils.isEmpty(notice_tittle.getText().toString())) {
					toast("请填写标题！");
				} else if (StringUtils.isEmpty(notice_content.getText()
						.toString())) {
					toast("请填写内容！");
				} else {
					getData();
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 数据填写完毕，---> 确定
	 */
	private void getData() {

		// Builds the save request. The same endpoint handles both add and edit, and the presence
		// of articleId tells them apart.
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/shop/AppApi/SaveAndEditNotice");
		builder.addParams("Token", MyApplication.token);
		builder.addParams("title", getText(notice_tittle));
		builder.addParams("content", getText(notice_content));
		builder.addParams("shopId", BaseAuth.getCustomer().shopId + "");
		// An articleId of 0 or below is left out, so the request looks the same as one for a new
		// notice.
		if (notice != null && notice.getArticleId() > 0) {
			builder.addParams("articleId", notice.getArticleId() + "");
		}
		// Sends "1" when the box is ticked and "2" otherwise; a null checkbox also sends "2".
		if (chosen != null) {
			builder.addParams("isNotice", chosen.isChecked() ? "1" : "2");
		} else {
			builder.addParams("isNotice", "2");
		}
		builder.build().execute(new StringCallback() {

			@SuppressWarnings("static-access")
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				// Only code 100 counts as success; otherwise the server's message shows and the
				// screen stays open. A checked notice goes to WaitAuthActivity with type 3 and
				// closes this screen; otherwise the result is RESULT_OK before finishing.
				if (!UIHelper.isReplyOk(mActivity, response, "保存失败")) {
					return;
				}
				if (chosen != null && chosen.isChecked()) {
					Bundle vb = new Bundle();
					vb.putInt("type", 3);
					UIHelper.startActivityFinish(mActivity, WaitAuthActivity.class, vb);
				} else {
					setResult(RESULT_OK);
					UIHelper.finish(mActivity);
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				// A network failure is only logged. No toast appears and the screen stays open, so
				// the user can submit again.
				Logger.d("error");
			}
		});
	}
}
