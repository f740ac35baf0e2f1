/*
 * Shows the message thread of one feedback item and lets the shop reply or call the user. The
 * feedBackId and userId extras set by the list screen drive both the thread request and the reply.
 * Loading the thread also picks up the user's phone number from type 1 entries, which the call
 * button needs. After a reply is sent the field is cleared and the thread is fetched again.
 */
package com.fenronex.vendors.app.home.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.home.feedback.adapter.FeedbackImAdapter;
import com.fenronex.vendors.app.model.Feedback;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.StringUtils;
import com.fenronex.vendors.utils.Utils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackImActivity extends BaseActivity implements
		View.OnClickListener {
	private FeedbackImAdapter mAdapter;
	private ListView mListView;
	private EditText mEtContent;

	/**
	 * Stays null until a loaded thread contains a type 1 entry.
	 */
	private String mPhoneNum=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_feedback_im);
		setTitle("用户反馈信息");

		initViews();
		getData();
		// Set at start so that any return to the list screen carries RESULT_OK.
		setResult(RESULT_OK);
	}

	private void initViews() {
		mAdapter = new FeedbackImAdapter(this);
		mListView = (ListView) findViewById(R.id.list);
		mListView.setAdapter(mAdapter);

		mEtContent = (EditText) findViewById(R.id.feedback_im_et_edit);
		findViewById(R.id.feedback_im_btn_submit).setOnClickListener(this);
		findViewById(R.id.topbar_call).setOnClickListener(this);
	}

	private void getData() {
		OkHttpUtils.getInstance();
		OkHttpUtils.get()
		.url("/shop/AppApi/ShopGetUserFeedBack")
		.addParams("Token",MyApplication.token)
		.addParams("shopId", String.valueOf(BaseAuth.getCustomer().shopId))
		.addParams("feedBackId", String.valueOf(getIntent().getIntExtra("feedBackId", 0)))
		.addParams("userId", getIntent().getStringExtra("userId"))
		.build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				try {
					JSONObject result=new JSONObject(response);
					// The reply must contain a FeedBack key; if it is missing, the JSONException
					// is caught, leaving the list and phone number unchanged.
					List<Feedback> datalist=JsonUtils.readJson2List(result.getString("FeedBack"),Feedback.class);
					mAdapter.changeList(datalist);
					if(datalist!=null && datalist.size()>0){
						for(Feedback itemObj:datalist){
                            // Each match overwrites the last; with entries of types 1, 2, 1, the
                            // phone of the third is used.
                            if(itemObj.type==1)
							mPhoneNum=itemObj.userPhone;
                        }
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Call call, Exception e) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_call:
			// no user phone number known yet
			if (StringUtils.isEmpty(mPhoneNum)) {
				break;
			}
			// ACTION_CALL places the call directly rather than opening the dialer, which on
			// Android needs the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + mPhoneNum));
			startActivity(intent);
			break;
		case R.id.feedback_im_btn_submit:
			// The keyboard closes before validation, so it also closes when the input is empty.
			Utils.closeIMM(mActivity, mEtContent);
			String content = mEtContent.getText().toString().trim();
			if (StringUtils.isEmpty(content)) {
				UIHelper.toastMessage(this, "请输入您的回复信息");
				return;
			}
			replay(content);
			break;
		default:
			break;
		}
	}

	/**
	 * @Title: replay
	 * @Description: 回复发送
	 * @param content
	 * @return: void
	 */
	private void replay(final String content) {
		OkHttpUtils.getInstance();
		OkHttpUtils.post()
		.url("/shop/AppApi/AddShopReplay")
		.addParams("Token", MyApplication.token)
		.addParams("shopId", String.valueOf(BaseAuth.getCustomer().shopId))
		.addParams("content", content)
		.addParams("feedbackId", String.valueOf(getIntent().getIntExtra("feedBackId", 0)))
		.build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				// Any response counts as sent, since the body is not inspected; reloading
				// afterwards makes the new reply appear in the thread.
				UIHelper.toastMessage(mActivity, "发送成功");
				mEtContent.setText("");
				getData();
			}
			
			@Override
			public void onError(Call call, Exception e) {
				UIHelper.toastMessage(mActivity, "发送失败");	
			}
		});
	}
}
