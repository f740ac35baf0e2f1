/*
 * Form for adding or editing a withdrawal bank card. The bank comes from BankListActivity (request
 * 1) and the card photo from BankImgActivity (request 2); onActivityResult stores their results in
 * bank and imgUrl and updates the labels. On submit, the four labels are checked for text and
 * AddBankCar sends the fields with the shop id and token. When an Account was passed in, its id is
 * sent too. On success the card number goes back to the caller, or the flow continues to
 * WaitAuthActivity.
 */
package com.fenronex.vendors.app.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.model.Account;
import com.fenronex.vendors.app.model.Bank;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.Logger;
import com.fenronex.vendors.utils.StringUtils;

import okhttp3.Call;

public class AddWithdrawUserActivity extends BaseActivity {

	private LinearLayout bankName; // 选择添加的银行名称
	private LinearLayout photo; // 银行卡片照
	private TextView accountName; // 账户姓名
	private TextView account; // 账户账号
	private TextView bankNametxt; // 账户银行名称
	private TextView phototxt; // 银行卡照片选择状态
	private Button submit; // 提交申请
	private Bank bank;
	/**
	 * The card being edited, taken from the "account" extra; null when adding a new card.
	 */
	private Account Account;
	/**
	 * Photo URL returned by BankImgActivity; stays empty until a photo is picked.
	 */
	private String imgUrl="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_add_withdraw_user);
		setTitle("添加银行卡");
		initview();
		// Read after initview, because initdata writes into views that must already be looked up.
		Account = (Account) getIntent().getSerializableExtra("account");
		if (Account != null) {
			initdata();
		}
	}

	private void initdata() {
		accountName.setText(Account.getAccountName());
		account.setText(Account.getAccount() + "");
		bankNametxt.setText(Account.getBankName());
		// An existing card counts as having a photo, so the photo check passes without a new pick.
		// No imageUrl is sent unless one is picked.
		phototxt.setText("已选");

	}

	private void initview() {
		bankName = (LinearLayout) findViewById(R.id.wawu_bankName);
		bankName.setOnClickListener(new AddUserClickListener());
		photo = (LinearLayout) findViewById(R.id.wawu_photo);
		photo.setOnClickListener(new AddUserClickListener());
		accountName = (TextView) findViewById(R.id.wawu_accountName);
		account = (TextView) findViewById(R.id.wawu_account);
		bankNametxt = (TextView) findViewById(R.id.wawu_bankNametxt);
		phototxt = (TextView) findViewById(R.id.wawu_phototxt);
		submit = (Button) findViewById(R.id.wawu_submit);
		submit.setOnClickListener(new AddUserClickListener());
	}

	private void AddBankCar() {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/cashmsg/AppApi/AddBankCar");
		// Reads shopId from the logged-in customer, so BaseAuth.getCustomer() must not be null at
		// this point.
		builder.addParams("shopId", BaseAuth.getCustomer().shopId + "");
		builder.addParams("Token", MyApplication.token);
		builder.addParams("account", getText(account));
		builder.addParams("accountName", getText(accountName));
		builder.addParams("bankName", getText(bankNametxt));
		// bankId is sent only after a pick from the bank list. An edited card whose bank is not
		// re-chosen sends only bankName.
		if (bank != null)
			builder.addParams("bankId", bank.getId() + "");
		if (!StringUtils.isEmpty(imgUrl))
			builder.addParams("imageUrl", imgUrl);
		// The id is sent only when it is positive, so an Account with id 0 is submitted like a new
		// card.
		if (Account != null && Account.getId() > 0) 
			builder.addParams("id", Account.getId() + "");
		builder.addParams("accountType", "1");
		
		builder.build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				Logger.d(response);
				// 返回码不是100时银行卡未被接受（如卡号不对、已满3张）
				if (!UIHelper.isReplyOk(mActivity, response, "提交失败")) {
					return;
				}
				if(getIntent().getIntExtra("source", 0)==1){ // source 为1时把卡号返回给调用方
					Intent intent = new Intent();
					intent.putExtra("bankNumber", getText(account));
					setResult(RESULT_OK, intent);
					UIHelper.finish(mActivity);
				}
				else{
					Bundle bundle = new Bundle();
					// Other callers go on to WaitAuthActivity with type 1, and startActivityFinish
					// closes this form.
					bundle.putInt("type", 1);
					UIHelper.startActivityFinish(mActivity, WaitAuthActivity.class, bundle);	
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (data != null) {
				// Request code 1 matches the BankListActivity launch in the click listener. bank
				// is kept so AddBankCar can send its id.
				bank = (Bank) data.getExtras().getSerializable("bank");
				if (bank != null) {
					bankNametxt.setText(bank.getBankName());
				}
			}
			break;
		case 2:
			if (data != null) {
				// Request code 2 matches the BankImgActivity launch. An empty returned URL leaves
				// the photo label unchanged.
				imgUrl = data.getExtras().getString("imgUrl");
				Logger.d(imgUrl + "===========");
				if (!StringUtils.isEmpty(imgUrl)) {
					phototxt.setText("已选");
				}
			}
			break;
		}
	}

	class AddUserClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wawu_bankName:
				UIHelper.startActivity(mActivity, BankListActivity.class, 1);
				break;
			case R.id.wawu_photo:
				Bundle photo = new Bundle();
				if (Account != null)
					photo.putString("imgurl", Account.getImageUrl());
				UIHelper.startActivity(mActivity, BankImgActivity.class, photo, 2);
				break;
			case R.id.wawu_submit:
				// The checks run in order. The first empty field shows its toast, and break skips
				// the submission.
				if (StringUtils.isEmpty(accountName.getText().toString())) {
					UIHelper.toastMessage(mActivity, "请输入持卡人姓名！");
					break;
				}
				if (StringUtils.isEmpty(account.getText().toString())) {
					UIHelper.toastMessage(mActivity, "请输入卡号！");
					break;
				}
				if (StringUtils.isEmpty(bankNametxt.getText().toString())) {
					UIHelper.toastMessage(mActivity, "请选择卡类型！");
					break;
				}
				// phototxt stays empty until a photo is picked or an account is loaded, since both
				// paths set the same label text.
				if (StringUtils.isEmpty(phototxt.getText().toString())) {
					UIHelper.toastMessage(mActivity, "请选择银行卡照片！");
					break;
				}
				AddBankCar();

				break;
			}
		}
	}
}
