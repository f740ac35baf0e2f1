/*
 * Lists the shop's withdrawal bank accounts and lets the user add or delete them. GetAccountList
 * loads the accounts into accountList and the adapter. WithdrawClickListener switches between
 * normal and edit mode by toggling button visibility and the isedit flag that is passed to the
 * adapter. A delete takes the ids from the adapter, confirms in a dialog and calls DeleteBankCar;
 * on success the screen returns to normal mode and reloads the list.
 */
package com.fenronex.vendors.app.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.dialog.AlertDialog;
import com.fenronex.vendors.app.model.Account;
import com.fenronex.vendors.app.wallet.adapter.WithdrawUserAdapter;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 用来显示提现账号 以及 添加账号
 * 
 */
public class WithDrawUserActivity extends BaseActivity {

	public ListView list;
	public Button add_user, delete_user, edit, done;
	public TextView line;
	private WithdrawUserAdapter adapter;
	private List<Account> accountList;
	/**
	 * This flag goes with every updatelistData call, so it must be changed before that call for
	 * the rows to match the current mode.
	 */
	private boolean isedit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_withdraw_user);
		setTitle("银行卡账号");

		initview();
		GetAccountList();
	}

	/**
	 * 
	 * 初始化组件 以及监听
	 * 
	 */
	private void initview() {
		list = (ListView) findViewById(R.id.wwu_list);

		adapter = new WithdrawUserAdapter(mActivity);
		list.setAdapter(adapter);

		add_user = (Button) findViewById(R.id.wwu_add_user);
		add_user.setOnClickListener(new WithdrawClickListener());

		delete_user = (Button) findViewById(R.id.wwu_delete_user);
		delete_user.setOnClickListener(new WithdrawClickListener());

		edit = (Button) findViewById(R.id.edit);
		edit.setOnClickListener(new WithdrawClickListener());
		// The done button is the view with id submit, and its label is set here in code.
		done = (Button) findViewById(R.id.submit);
		done.setOnClickListener(new WithdrawClickListener());
		done.setText("完成");

		line = (TextView) findViewById(R.id.wwu_line);
	}

	class WithdrawClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wwu_add_user:
				UIHelper.startActivity(mActivity, AddWithdrawUserActivity.class);
				break;

			case R.id.edit:
				// Entering edit mode swaps edit for done and add for delete, then redraws the rows
				// with isedit set to true.
				isedit = true;
				edit.setVisibility(View.GONE);
				done.setVisibility(View.VISIBLE);
				line.setVisibility(View.GONE);
				add_user.setVisibility(View.GONE);
				delete_user.setVisibility(View.VISIBLE);
				adapter.updatelistData(accountList, isedit);
				break;
			case R.id.submit:
				// Reverses every visibility change made for edit mode; the adapter is redrawn
				// before clear() is called.
				isedit = false;
				edit.setVisibility(View.VISIBLE);
				done.setVisibility(View.GONE);
				line.setVisibility(View.VISIBLE);
				add_user.setVisibility(View.VISIBLE);
				delete_user.setVisibility(View.GONE);
				adapter.updatelistData(accountList, isedit);
				adapter.clear();
				break;
			case R.id.wwu_delete_user:
				// When the adapter returns no ids, the user only gets a toast and no dialog opens,
				// so an empty id string is never sent.
				final List<Integer> delete_ids = adapter.GetIds();
				if (delete_ids.size() > 0) {
					final AlertDialog dialog = new AlertDialog(WithDrawUserActivity.this);
					dialog.setMsg("你确定删除这些商品吗？");
					dialog.setMsgSize(15);
					// On confirm, the ids are joined with commas; a single id 7 gives "[7]" and
					// then "7".
					dialog.setOkOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// "[1, 2, 3]" -> "1,2,3"
							DeleteBankCar(delete_ids.toString().substring(1, delete_ids.toString().length() - 1).replace(", ", ","));
							dialog.dismiss();
						}
					});
					dialog.show();
				} else {
					toast("请选择要删除的商品！");
				}
				break;
			}

		}
	}

	private void DeleteBankCar(String id) {
		GetBuilder builder = OkHttpUtils.getInstance().get();
		builder.url("/cashmsg/AppApi/DeleteBankCar");
		// All selected ids go in one id parameter as a comma-separated string.
		builder.addParams("id", id);
		builder.addParams("Token", MyApplication.token);
		builder.build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				Logger.d(response);
				try {
					// 返回码不是100时没有删除
					if (!UIHelper.isReplyOk(mActivity, response, "删除失败")) {
						return;
					}
					toast("删除成功");
					// After a successful delete, this method puts the screen back in normal mode
					// itself, including showing add_user, before reloading. GetAccountList only
					// ever hides that button, so without this step it would stay hidden once the
					// count dropped below three.
					delete_user.setVisibility(View.GONE);
					edit.setVisibility(View.VISIBLE);
					done.setVisibility(View.GONE);
					isedit = false;
					adapter.clear();
					add_user.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
					GetAccountList();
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

	private void GetAccountList() {
		GetBuilder builder = OkHttpUtils.getInstance().get();
		builder.url("/cashmsg/AppApi/GetAccountList");
		builder.addParams("shopId", BaseAuth.getCustomer().shopId + "");
		builder.addParams("Token", MyApplication.token);
		builder.build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				Logger.d(response);
				try {
					// Parses the AccountList string in the reply into Account objects; a parse
					// failure is caught and leaves the list and buttons as they were.
					List<Account> accounts = JsonUtils.readJson2List(new JSONObject(response).getString("AccountList"), Account.class);
					if (accounts != null && accounts.size() > 0) {
						edit.setVisibility(View.VISIBLE);
						accountList = accounts;
						// Exactly three accounts hides the add button and the line view.
						if (accountList.size() == 3) {
							add_user.setVisibility(View.GONE);
							line.setVisibility(View.GONE);
						}
						adapter.updatelistData(accountList, isedit);
					} else {
						// With no accounts, edit is hidden, and the adapter still receives the
						// empty or null list.
						edit.setVisibility(View.GONE);
						accountList = accounts;
						adapter.updatelistData(accounts, isedit);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				// Errors are only logged, and whatever list is on screen stays there.
				Logger.d("error");
			}
		});
	}
}
