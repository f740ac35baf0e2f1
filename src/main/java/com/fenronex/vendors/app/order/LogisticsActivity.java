/*
 * Shows an order's delivery timeline and lets the vendor pick a courier or confirm completion,
 * then sends a state change to the server. onCreate wires one click-listener class to four
 * buttons. init then reads the order passed in the "MyIndent" extra and builds the timeline rows.
 * Picking a courier opens SendManageActivity for a result, and onActivityResult stores the chosen
 * id in mSendUserId. Submit reads the buttons' visibility and selected state to choose an
 * operation code for doDeliver. A successful reply broadcasts "intent.updateorder" and closes the
 * screen.
 */
package com.fenronex.vendors.app.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.home.send.SendManageActivity;
import com.fenronex.vendors.app.model.MyIndent;
import com.fenronex.vendors.app.model.SendUser;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.CheckForm;
import com.fenronex.vendors.utils.DateUtil;
import com.fenronex.vendors.utils.Logger;

import okhttp3.Call;

public class LogisticsActivity extends BaseActivity {
	private LinearLayout mllyContainer;
	private Button mbtnSure;
	private Button mbtnSelect;
	private Button mbtnComplete;
	private Button submit;
	/**
	 * Empty means no courier is chosen. onActivityResult sets it, deselecting the select button
	 * clears it, and doDeliver sends it as SendUserId only when it is non-empty.
	 */
	private String mSendUserId = "";
	/**
	 * Read in init from the intent and used there at once, so the launching screen must put a
	 * MyIndent under "MyIndent".
	 */
	private MyIndent mIndent;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_logistics);
		setTitle("物流管理");
		initview();
		init();
	}

	private void initview() {
		mllyContainer = (LinearLayout) findViewById(R.id.container);
		mbtnSure = (Button) findViewById(R.id.sure);
		mbtnSelect = (Button) findViewById(R.id.select);
		mbtnComplete = (Button) findViewById(R.id.complete);
		submit = (Button) findViewById(R.id.submit);
		// Each button gets its own listener instance, but they all share one switch on the clicked
		// view's id.
		submit.setOnClickListener(new LogisticsClickListener());
		mbtnSure.setOnClickListener(new LogisticsClickListener());
		mbtnComplete.setOnClickListener(new LogisticsClickListener());
		mbtnSelect.setOnClickListener(new LogisticsClickListener());
	}

	private void init() {
		mIndent = (MyIndent) getIntent().getSerializableExtra("MyIndent");
		// Rows are appended in call order, so the order of the addChildView calls below sets the
		// timeline from top to bottom.
		mllyContainer.removeAllViews();
		addChildView("您已提交订单，等待商家确认",
				DateUtil.getTimeFormat1(Long.valueOf(mIndent.getOrder_time())));
		// A non-empty send_time means a courier is already assigned. The select button is hidden,
		// the courier row is added and the complete button is shown, so submit can reach the
		// completion check.
		if (!CheckForm.getInstance().isEmpty(mIndent.getSend_time())) {
			mbtnSelect.setVisibility(View.GONE);
			addChildView(
					buildString(
							mIndent.getName(),
							mIndent.getPhone(),
							false,
							getResources().getColor(R.color.text_gray),
							getResources().getColor(R.color.text_red)),
					DateUtil.getTimeFormat1(Long.valueOf(mIndent.getSend_time())));
			mbtnComplete.setVisibility(View.VISIBLE);
		} else {
			mbtnSelect.setVisibility(View.VISIBLE);
			// With no courier yet, the select button shows the courier sentence with the
			// blankspace string in both the name and phone slots, the name slot underlined, as a
			// placeholder to tap.
			mbtnSelect.setText(buildString(getResources().getString(R.string.blankspace),getResources().getString(R.string.blankspace),
					true,
					getResources().getColor(R.color.text_black),
					getResources().getColor(R.color.text_red)));
		}
	}

	/**
	 * Inflates one timeline row and fills its message and time views.
	 */
	private void addChildView(CharSequence message, String time) {
		View v = LayoutInflater.from(mActivity).inflate(
				R.layout.order_include_logistics_item, null);
		((TextView) v.findViewById(R.id.msg)).setText(message);
		((TextView) v.findViewById(R.id.time)).setText(time);
		mllyContainer.addView(v);
	}

	private void hide() {
		int index = mllyContainer.getChildCount();
		View v = mllyContainer.getChildAt(index - 1).findViewById(
				R.id.divider);
		v.setVisibility(View.INVISIBLE);
	}

	class LogisticsClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.submit:
				// Checks run in the order sure, select, complete; the first visible button decides:
				// if it is not ready a toast shows, else its one request goes out, and the break
				// leaves the switch before any later check.
				if(mbtnSure.getVisibility()==View.VISIBLE){
					if(!mbtnSure.isSelected()){
						toast("请选择配送");
						break;
					}else{
						// Each step sends its own operation code: 4 here, 2 after choosing a
						// courier, 1 for completion. mSendUserId is passed every time, but
						// doDeliver drops it when empty.
						doDeliver(4,mIndent.getId(),mSendUserId,mIndent.getOrderType());
						break;
					}
				}
				if(mbtnSelect.getVisibility()==View.VISIBLE){
					if(CheckForm.getInstance().isEmpty(mSendUserId)){
						toast("请选择配送员信息");
						break;
					}else{
						doDeliver(2,mIndent.getId(),mSendUserId,mIndent.getOrderType());
						break;
					}
				}
				if(mbtnComplete.getVisibility()==View.VISIBLE){
					if(!mbtnComplete.isSelected()){
						toast("请确认订单已完成");
						break;
					}else{
						doDeliver(1,mIndent.getId(),mSendUserId,mIndent.getOrderType());
					}
				}
				break;
			case R.id.sure:
				// These toggles only flip the selected state, which the submit case reads later.
				if (mbtnSure.isSelected()) {
					mbtnSure.setSelected(false);
				} else {
					mbtnSure.setSelected(true);
				}
				break;
			case R.id.select:
				// Tapping a chosen courier clears the choice and restores the placeholder.
				// Otherwise SendManageActivity opens with isSelect true and request code 1, which
				// onActivityResult handles.
				if (mbtnSelect.isSelected()) {
					mbtnSelect.setSelected(false);
					mbtnSelect.setText(buildString(getResources().getString(R.string.blankspace),getResources().getString(R.string.blankspace),
							true,
							getResources().getColor(R.color.text_black),
							getResources().getColor(R.color.text_red)));
					mSendUserId = "";
				} else {
					Bundle bundle = new Bundle();
					bundle.putBoolean("isSelect", true);
					UIHelper.startActivity(mActivity, SendManageActivity.class,
							bundle, 1);
				}
				break;
			case R.id.complete:
				if (mbtnComplete.isSelected()) {
					mbtnComplete.setSelected(false);
				} else {
					mbtnComplete.setSelected(true);
				}
				break;
			}
		}
	}

	


	/**
	 * Sends one GET to ModifyIndentState with the token, operation, order id, order type and the
	 * order's pay type, adding SendUserId only when one is set.
	 */
	private void doDeliver(int operation,int id,String sendUserId,int orderType){
			GetBuilder builder = OkHttpUtils.getInstance().get();
			builder.url("/order/AppApi/ModifyIndentState");
			builder.addParams("Token",MyApplication.token);
			builder.addParams("Operation",String.valueOf(operation));
			builder.addParams("Id",String.valueOf(id));
			if(!CheckForm.getInstance().isEmpty(sendUserId))
				builder.addParams("SendUserId",sendUserId);
			builder.addParams("OrderType",String.valueOf(orderType));
			builder.addParams("PayType",mIndent.getPayType());
			// Any response body leads to the broadcast and closing the screen. onError only logs,
			// so the screen stays open for another submit.
			builder.build().execute(new StringCallback() {
				@Override
				public void onResponse(String response) {
					Logger.d(response);
					Intent intent = new Intent();
					intent.setAction("intent.updateorder");
					sendBroadcast(intent);
					UIHelper.finish(mActivity);
				}
			
				@Override
				public void onError(Call call, Exception e) {
					Logger.d("error");
				}
			});
	}
	
	/**
	 * Builds "prefix + name + middle + phone" with colour spans. With length_1 = 8 and a
	 * 3-character name, the name spans 8 to 11 in spanColor, from 11 to 11 + length_2 is
	 * normalColor, and the rest is the phone.
	 */
	private SpannableStringBuilder buildString(String name, String phone,boolean isNameUnderline,int normalColor,int spanColor) {
		String text_1 = "订单已由配送员：";
		String text_2 = "配送     手机号：";
		int length_1 = text_1.toString().length();
		int length_2 = text_2.toString().length();
		String text = text_1 + name + text_2 + phone;
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		ssb.setSpan(new ForegroundColorSpan(normalColor), 0, length_1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(isNameUnderline)
			ssb.setSpan(new UnderlineSpan(),length_1,length_1+name.toString().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(spanColor), length_1,
				length_1 + name.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		ssb.setSpan(new ForegroundColorSpan(normalColor), length_1
				+ name.toString().length(), length_1 + name.toString().length()
				+ length_2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The phone is always underlined and coloured with spanColor; the name is underlined only
		// when isNameUnderline is true.
		ssb.setSpan(new UnderlineSpan(),length_1 + name.toString().length() + length_2,text.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(spanColor), length_1
				+ name.toString().length() + length_2, text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1, the courier picker, is handled.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) { 
				if(data != null){
					// A missing or wrong-typed SendUser extra throws before setSelected runs, so
					// the earlier selection and mSendUserId stay as they were.
					try {
						SendUser pSendUser = (SendUser) data.getSerializableExtra("SendUser");
						mbtnSelect.setText(buildString(pSendUser.getName(),pSendUser.getPhone(),true,
								getResources().getColor(R.color.text_gray),
								getResources().getColor(R.color.text_red)));
						mbtnSelect.setSelected(true);
						// Stored as a string for doDeliver's SendUserId parameter.
						mSendUserId = String.valueOf(pSendUser.getId());
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
			break;
		}
	}

}
