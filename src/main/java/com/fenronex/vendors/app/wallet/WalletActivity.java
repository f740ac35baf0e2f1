/*
 * Wallet screen: on creation it requests the shop's wallet data, stores balance, koudian and the
 * isSetPwd and isCash flags in fields, and shows the balance. WalletClickListener reads these
 * fields later, so both the withdraw button and the more menu act on whatever the last reply set.
 * A withdrawal goes to SetOrModifyPswActivity first, or through WithdrawCashDialog, or straight to
 * WithdrawCashActivity, and in every case the balance is passed as a string.
 */
package com.fenronex.vendors.app.wallet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.dialog.WalletAllowanceDialog;
import com.fenronex.vendors.app.dialog.WithdrawCashDialog;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.Logger;
import com.fenronex.vendors.utils.Utils;

import java.math.BigDecimal;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 我的钱包界面
 * 
 */
public class WalletActivity extends BaseActivity {

	public TextView wallet_money;
	public Button withdraw_cash;
	private double balance, koudian;
	/**
	 * Both flags stay 0 until the MyWallet reply arrives; with isCash 0 and isSetPwd 0, a withdraw
	 * tap does nothing at all.
	 */
	private int isSetPwd, isCash;
	private ImageButton more;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet);
		setTitle("我的钱包");

		initview();
		MyWallet();
	}

	/**
	 * 
	 * 初始化组件
	 * 
	 */
	private void initview() {
		more = (ImageButton) findViewById(R.id.top_bar_more);
		more.setOnClickListener(new WalletClickListener());

		withdraw_cash = (Button) findViewById(R.id.wallet_withdraw);
		withdraw_cash.setOnClickListener(new WalletClickListener());

		wallet_money = (TextView) findViewById(R.id.wallet_money);
	}

	/**
	 * 
	 * 获取钱包余额
	 * 
	 */
	private void MyWallet() {
		GetBuilder builder = OkHttpUtils.getInstance().get();
		builder.url("/cashmsg/AppApi/MyWallet");
		builder.addParams("shopId", BaseAuth.getCustomer().shopId + "");
		builder.addParams("Token", MyApplication.token);
		builder.build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				Logger.d(response);
				try {
					JSONObject vTmpJson = new JSONObject(response);
					// The fields are filled in this order. If a later key is missing, the
					// JSONException is caught: fields set before it keep their new values and the
					// rest keep their old ones.
					isCash = vTmpJson.getInt("isCash");
					isSetPwd = vTmpJson.getInt("isSetPwd");
					balance = vTmpJson.getDouble("balance");
					// koudian is rounded half-up to 8 decimal places through BigDecimal, so
					// 0.123456789 becomes 0.12345679.
					BigDecimal bg=new BigDecimal(vTmpJson.getDouble("koudian"));
					koudian=bg.setScale(8, BigDecimal.ROUND_HALF_UP).doubleValue();
					// String concatenation prints the raw double, so 12.5 shows as "￥:12.5" and
					// 100 as "￥:100.0".
					wallet_money.setText("￥:" + balance);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
			}
		});
	}

	class WalletClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wallet_withdraw:
				// When isSetPwd is 1, the password screen opens in mode 1 with source 2. It
				// carries balance and koudian so that it can go on to WithdrawCashActivity
				// afterwards.
				if (isSetPwd == 1) {
					Bundle bundle = new Bundle();
					bundle.putInt("type", 1);
					bundle.putInt("source", 2);
					bundle.putString("money", balance + "");
					bundle.putDouble("koudian", koudian);
					UIHelper.startActivity(mActivity, SetOrModifyPswActivity.class, bundle);
				} else {
					// isCash 1 allows a withdrawal, 2 only reports a pending request, and any
					// other value is ignored without a message.
					if (isCash == 1) {
						if (balance > 0) {
							// Only a positive koudian shows the dialog first. Its second listener
							// goes on to WithdrawCashActivity with balance and koudian, while the
							// first listener only dismisses the dialog.
							if(koudian>0){
								new WithdrawCashDialog(WalletActivity.this, "提示", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										Bundle bundle = new Bundle();
										bundle.putString("money", balance + "");
										bundle.putDouble("koudian", koudian);
										UIHelper.startActivity(mActivity,WithdrawCashActivity.class,bundle);
									}
								}).show();
							}else{
								// This path puts no koudian extra in the bundle.
								Bundle bundle=new Bundle();
								bundle.putString("money", balance+"");
								UIHelper.startActivity(mActivity,WithdrawCashActivity.class, bundle);
							}
						} else {
							toast("您没有余额可提现。。。");
						}
					} else if (isCash == 2) {
						toast("您上次的提现申请正在处理中。。。");
					}
				}
				break;
			case R.id.top_bar_more:

				// The three listeners are passed in this order: account list, withdrawal records,
				// then the password action. The password action follows the same isSetPwd rule as
				// the withdraw button but uses source 1.
				WalletAllowanceDialog dialog = new WalletAllowanceDialog(WalletActivity.this, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						UIHelper.startActivity(mActivity, WithDrawUserActivity.class);
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						UIHelper.startActivity(mActivity, WithdrawRecordActivity.class);
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (isSetPwd == 1) {
							Bundle bundle = new Bundle();
							bundle.putInt("type", 1);
							bundle.putInt("source", 1);
							UIHelper.startActivity(mActivity, SetOrModifyPswActivity.class, bundle);
						} else {
							UIHelper.startActivity(mActivity, WithdrawPswActivity.class);
						}
					}
				});

				dialog.setCanceledOnTouchOutside(true);
				dialog.getWindow().setGravity(Gravity.BOTTOM);
				dialog.show();
				// After show(), the window attributes are read back, their width is set to the
				// screen width and they are applied again, so the dialog at the bottom spans the
				// full screen.
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				lp.width = Utils.getScreenWidth(mActivity);
				dialog.getWindow().setAttributes(lp);

				break;
			}
		}
	}
}
