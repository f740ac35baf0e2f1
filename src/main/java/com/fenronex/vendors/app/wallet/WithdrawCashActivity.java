/*
 * Lets the merchant withdraw money from their balance. The balance string and a deduction rate
 * arrive as Intent extras. A text watcher previews the amount left after the deduction as the user
 * types. The bank account is chosen on WithDrawUserActivity and comes back through
 * onActivityResult under request code 1. Submit checks the account, the amount and the balance,
 * then asks for the withdrawal password in a PswDialog. The password goes into pwd, and AddCashMsg
 * sends the request; on success this screen is replaced by WaitAuthActivity.
 */
package com.fenronex.vendors.app.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.dialog.PswDialog;
import com.fenronex.vendors.app.model.Account;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.CheckForm;
import com.fenronex.vendors.utils.Logger;
import com.fenronex.vendors.utils.Md5;
import com.fenronex.vendors.utils.StringUtils;
import com.fenronex.vendors.utils.Utils;

import okhttp3.Call;

// 提现
public class WithdrawCashActivity extends BaseActivity {

	private TextView goto_hint,money_hint,number;
	private RelativeLayout number_rv;
	private EditText money;
	private TextView remark;
	private Button submit;
	/**
	 * Stays null until an account comes back from the picker; submit refuses to go on while it is
	 * null.
	 */
	private Account account; // 银行帐户
	/**
	 * Balance exactly as passed in the "money" extra. It is parsed with Double.parseDouble on
	 * every edit and every submit, and it is also used in the input hint.
	 */
	private String Money; // 当前账户余额
	/**
	 * Fraction taken off the typed amount. The default of 0 means no deduction. For example, 100
	 * with koudian 0.006 gives 100 - 0.6 = 99.4.
	 */
	private double koudian;
	/**
	 * Holds the plain password from the dialog only until AddCashMsg sends its Md5 digest.
	 */
	private String pwd="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_withdraw_cash);
		initview();
	}

	private void initview(  ) {

		money_hint=(TextView) findViewById(R.id.money_hint);
		number = (TextView) findViewById(R.id.wwc_number);
		goto_hint = (TextView) findViewById(R.id.wwc_goto_hint);
		number_rv = (RelativeLayout) findViewById(R.id.wwc_number_rv);
		number_rv.setOnClickListener(new CashClickListener());
		money = (EditText) findViewById(R.id.wwc_money);
		remark = (TextView) findViewById(R.id.wwc_remark);
		submit = (Button) findViewById(R.id.wwc_submit);
		submit.setOnClickListener(new CashClickListener());

		Money=getIntent().getStringExtra("money");
		koudian=getIntent().getDoubleExtra("koudian", 0.00);
		if (!StringUtils.isEmpty(Money)) {
			money.setHint("当前账户余额为"+Money+"元");
		}

		money.addTextChangedListener (new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				
					// "." alone is no number yet
					if (!StringUtils.isEmpty(s.toString()) && !getText(money).equals(".")) {
						// Example: typing 12.5 with a balance of 50 and koudian 0.01 gives 12.5 -
						// 0.125 = 12.375. That value is formatted by Utils.decimals2 and shown in
						// red after the label.
						Double mon = Double.parseDouble(getText(money));
						Double mon1= Double.parseDouble(Money);
						// An amount over the balance clears the preview instead of showing a net
						// amount.
						if(mon >mon1){
							 toast("您的余额不足！");
							 money_hint.setText("");
						}else{
					    	double b = mon-mon*koudian;
					    	money_hint.setText(setStyle("划账金额"+Utils.decimals2(b)+"元"));
						}
					}else{
						money_hint.setText("");
    				}
			}
		});
	}

	/**
	 * Colours the first four characters dark gray and the rest red. This assumes the caller's text
	 * starts with a four-character label, as the watcher's text does.
	 */
	private SpannableStringBuilder setStyle(String str){
		SpannableStringBuilder builder = new SpannableStringBuilder(str );
    	ForegroundColorSpan blackSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_darkgray));
    	ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_red));
    	builder.setSpan(blackSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    	builder.setSpan(redSpan, 4, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    	return builder;
	}
	class CashClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// Opens the account picker with source 1 and request code 1. onActivityResult only
			// accepts a result for that same code.
			case R.id.wwc_number_rv:
				Bundle vb = new Bundle(); 
				vb.putInt("source", 1);
				UIHelper.startActivity(mActivity,WithDrawUserActivity.class, vb, 1);
				break;
			case R.id.wwc_submit:
				// Checks run in order: account chosen, field not empty, not a lone ".", then not
				// above the balance. An empty field does nothing and shows no message.
				if (account == null) {
					toast("请选择银行账户！");
					return;
				}
				if (!CheckForm.getInstance().isEmptys(money)) {
					if (getText(money).equals(".")) {
						toast("请输入正确的金额！");
						return;
					}
					Double mon = Double.parseDouble(getText(money));
					Double mon1= Double.parseDouble(Money);
					if(mon >mon1){
						 toast("您的余额不足！");
						 return;
					}
					// The dialog stays open on empty input. Only a non-empty password is stored
					// and triggers the request.
					final PswDialog dialog = new PswDialog(mActivity);
				    dialog.setTittle("请输入提现密码");
				    dialog.setPswMode();
				    dialog.setOKOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String str =dialog.getMsg();
							if (!StringUtils.isEmpty(str)) {
								// Must be set before AddCashMsg, which reads the field rather than
								// taking a parameter.
								pwd=str;
								AddCashMsg();
								dialog.dismiss();
							}else{
								toast("请输入提现密码！");
							}
						}
					});
				    dialog.show();
				}
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Needs both RESULT_OK and a data Intent. A cancelled picker leaves any earlier account in
		// place.
		if (requestCode == 1 && resultCode == RESULT_OK && data!=null) {
			account = (Account) data.getExtras().getSerializable("account");
			if (account!=null) {
				// Shows only the last four characters of the account number. substring needs the
				// number to be at least four characters long.
				number.setText("**** **** **** "+ account.getAccount().substring(
						account.getAccount().length()-4, account.getAccount().length())+"    ("+account.getBankName()+")");
				goto_hint.setVisibility(View.VISIBLE);
			}
		}
	}

	// 申请提现
	private void AddCashMsg() {
		// The net amount is worked out again from the field's current text with the same formula
		// as the preview. So the server gets the amount after the deduction, not the typed one,
		// and never the plain password.
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/cashmsg/AppApi/AddCashMsg");
		builder.addParams("Token", MyApplication.token);
		builder.addParams("pwd", Md5.digest(pwd));
		Double mon = Double.parseDouble(getText(money));
    	double b = mon-mon*koudian;
		builder.addParams("money", String.valueOf(Utils.decimals2(b)));
		builder.addParams("remarks", "");
		builder.addParams("shopId", String.valueOf(BaseAuth.getCustomer().shopId));
		builder.addParams("cashAccountId", String.valueOf(account.getId()));
		builder.addParams("account", String.valueOf(account.getAccount()));
		builder.addParams("accountName", String.valueOf(account.getAccountName()));
		builder.addParams("bankName", String.valueOf(account.getBankName()));
		// accountType is always "1" on this screen.
		builder.addParams("accountType", "1");
		builder.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				// 返回码不是100时提现失败（如密码错误、余额不足）
				if (!UIHelper.isReplyOk(mActivity, response, "提现失败")) {
					return;
				}
				Bundle vb = new Bundle();
				vb.putInt("type", 2);
				// startActivityFinish opens WaitAuthActivity with type 2. This withdrawal screen
				// is not kept.
				UIHelper.startActivityFinish(WithdrawCashActivity.this,WaitAuthActivity.class,vb);
			}

			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
			}
		});
	}
}
