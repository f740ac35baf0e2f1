/*
 * Shows order counts and money totals for the day, the month and overall, for the send user whose
 * id comes in the intent. onCreate binds the six text views, fills the three money fields with
 * "0元" placeholders, and then requests the figures from the server. When the response parses, it
 * overwrites all six fields. Money strings go through setStyle, which colours the amount red and
 * the trailing unit character gray. initview must run first, because both initdata and the
 * callback write to the view fields.
 */
package com.fenronex.vendors.app.home.send;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.model.SendOrderInfo;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;
import com.fenronex.vendors.utils.StringUtils;

import okhttp3.Call;

import org.json.JSONObject;

public class SendDetailActivity extends BaseActivity {

	private TextView tv_date_sends;
	private TextView tv_date_sends_money;
	private TextView tv_month_sends;
	private TextView tv_month_sends_money;
	private TextView tv_all_sends;
	private TextView tv_all_sends_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_send_detail);
		setTitle("快递员详情");
		initview();
		initdata();
		// The request runs after the placeholders are set, so the fields show 0元 until a response
		// arrives.
		GetSendUserData();
	}
	
	private void initdata() {
		tv_date_sends_money.setText(setStyle("0元"));
		tv_month_sends_money.setText(setStyle("0元"));
		tv_all_sends_money.setText(setStyle("0元"));
	}

	private void initview() {
		tv_date_sends = (TextView)findViewById(R.id.hsd_date_sends);
		tv_date_sends_money = (TextView)findViewById(R.id.hsd_date_sends_money);
		tv_month_sends = (TextView)findViewById(R.id.hsd_month_sends);
		tv_month_sends_money = (TextView)findViewById(R.id.hsd_month_sends_money);
		tv_all_sends = (TextView)findViewById(R.id.hsd_all_sends);
		tv_all_sends_money = (TextView)findViewById(R.id.hsd_all_sends_money);
	}
	
	private void GetSendUserData() {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/user/AppApi/GetSendUserData");
		// The intent extra "id" is read twice. When it is missing or empty, the sendUserId
		// parameter is left out of the query.
		if (!StringUtils.isEmpty(getIntent().getStringExtra("id"))){
			builder.addParams("sendUserId", getIntent().getStringExtra("id"));
		}
		// The token is read from a static field on MyApplication at request time.
		builder.addParams("Token", MyApplication.token);
		builder.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				// Bad JSON, a missing sendOrderInfo key or any other exception only prints a stack
				// trace, and the fields keep their current values.
				try {
					JSONObject jsonObject = new JSONObject(response);
					SendOrderInfo sendOrderInfo = (SendOrderInfo)JsonUtils.readJson2Object(jsonObject.getString("sendOrderInfo"), SendOrderInfo.class);
					if (sendOrderInfo != null) {
						setSendInfo(sendOrderInfo);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				// A network error is only logged, so the placeholders stay on screen.
				Logger.d("error");
			}
		});
	}

	private void setSendInfo(SendOrderInfo sendOrderInfo) {
		// Appending "" turns each count into text, so a numeric count is not passed to
		// setText(int), which treats an int as a string resource id.
		tv_date_sends.setText(sendOrderInfo.getDateSendOrderCount()+"");
		tv_date_sends_money.setText(setStyle(sendOrderInfo.getDateSendOrderMoney()+"元"));
		tv_month_sends.setText(sendOrderInfo.getMonthSendOrderCount()+"");
		tv_month_sends_money.setText(setStyle(sendOrderInfo.getMonthSendOrderMoney()+"元"));
		tv_all_sends.setText(sendOrderInfo.getTotalSendOrder()+"");
		tv_all_sends_money.setText(setStyle(sendOrderInfo.getTotalSendOrderMoney()+"元"));
	}

	/**
	 * Colours every character except the last in red and the last in gray. Example: "12.5元" gets
	 * red on indexes 0 to 3 and gray on index 4. The input needs at least one character, and every
	 * caller appends 元.
	 */
	private SpannableStringBuilder setStyle(String str) {
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		// SPAN_EXCLUSIVE_INCLUSIVE means text inserted at a span's end is taken into that span,
		// while text inserted at its start is not.
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, str.length() - 1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置指定位置颜色
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray)), str.length() - 1, str.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置指定位置颜色
		return style;
	}

}
