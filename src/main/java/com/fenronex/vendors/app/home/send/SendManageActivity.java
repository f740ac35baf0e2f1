/*
 * Shows the shop's couriers in a pull-to-refresh list fetched from the server, and lets the user
 * add, edit inline or delete them. GetSendUser loads the list and switches between the list and
 * the empty view. Add, edit and delete requests all go out as GET calls carrying the session
 * token, and a finished add or edit reloads the whole list. The adapter holds the checked and
 * edited rows, while edit mode is a flag kept here and pushed to the adapter through
 * updateListData. A tapped row either opens the courier's details or returns the courier to the
 * caller, depending on the "isEnter" extra.
 */
package com.fenronex.vendors.app.home.send;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.home.send.adapter.SendManageAdaper;
import com.fenronex.vendors.app.model.SendUser;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.CheckForm;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;
import com.fenronex.vendors.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * @description 快递员管理列表
 */
public class SendManageActivity extends BaseActivity {

	private View hsm_nodata_linear, hsm_edit_bar;
	private PullToRefreshListView hsm_list;
	private Button edit, submit;// 编辑,完成
	private Button hsm_add, hsm_delete;

	private List<SendUser> mSendUserList;
	private SendManageAdaper mSendUserAdapter;
	private boolean iseditState = false;

	/**
	 * After a delete click this field is the adapter's own list, not a copy, so clearing the
	 * adapter's caches empties it too.
	 */
	private List<SendUser> delCache = new ArrayList<>();

	private boolean isChange = false;

	// 判断从哪个页面跳转过来(下单界面,快递管理界面)
	private boolean isEnterDetail = false;

	// popwindow
	private PopupWindow window = null;
	private TextView pName, pPhone;
	private Button pOk, pCancle;

	// 标记是否有勾选状态
	private boolean isSelect = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_send_manage);
		setTitle("快递员列表");
		// initview must run before initData, because initData attaches the adapter to hsm_list.
		initview();
		initData();
		GetSendUser();
	}

	/**
	 * @description initData:初始化数据
	 */
	private void initData() {
		isEnterDetail = getIntent().getBooleanExtra("isEnter", false);
		mSendUserAdapter = new SendManageAdaper(this);
		mSendUserAdapter.setSendManageListener(new SendManageAdaper.SendManageListener() {

			@Override
			public void onClick(SendUser mSendUser) {
				// Row taps are ignored while the delete checkboxes are shown.
				if (!iseditState) {
					if (isEnterDetail) {
						Bundle vb = new Bundle();
						vb.putString("id", mSendUser.getId() + "");
						UIHelper.startActivity(mActivity, SendDetailActivity.class, vb);
					} else {
						// When the "isEnter" extra is false, the tapped courier is handed back
						// under the key "SendUser" and this screen closes.
						Intent data = new Intent();
						data.putExtra("SendUser", mSendUser);
						SendManageActivity.this.setResult(Activity.RESULT_OK, data);
						UIHelper.finish(mActivity);
					}
				}
			}

			@Override
			public void addSendUser(String name, String phone, String id) {
				SendManageActivity.this.addOrModifySendUser(name, phone, id);
			}

		});
		hsm_list.setAdapter(mSendUserAdapter);
	}

	/**
	 * @description initview:初始控件
	 */
	private void initview() {
		hsm_nodata_linear = findViewById(R.id.hsm_nodata_linear);
		hsm_edit_bar = findViewById(R.id.hsm_edit_bar);
		hsm_list = (PullToRefreshListView) findViewById(R.id.hsm_list);
		hsm_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				GetSendUser();
			}
		});
		hsm_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		edit = (Button) findViewById(R.id.edit);
		submit = (Button) findViewById(R.id.submit);
		submit.setText("完成");
		hsm_add = (Button) findViewById(R.id.hsm_add);
		hsm_delete = (Button) findViewById(R.id.hsm_delete);
		edit.setOnClickListener(new SendClickListener());
		submit.setOnClickListener(new SendClickListener());
		hsm_add.setOnClickListener(new SendClickListener());
		hsm_delete.setOnClickListener(new SendClickListener());

	}

	class SendClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// Leaves edit mode without clearing the checked rows; the edit button clears them on
			// the next entry.
			case R.id.submit:
				edit.setVisibility(View.VISIBLE);
				submit.setVisibility(View.GONE);
				iseditState = false;
				mSendUserAdapter.updateListData(mSendUserList, iseditState);
				break;
			case R.id.hsm_add:
				createPop();
				break;
			case R.id.hsm_delete:
				delCache = mSendUserAdapter.getdelCache();
				if (delCache.size() > 0) {
					// For checked couriers with ids 3 and 7 this sends Id "3,7".
					deleteSendUser(formarIds(delCache));
				} else {
					toast("请先选择要删除的快递员");
				}
				break;
			case R.id.edit:
				edit.setVisibility(View.GONE);
				submit.setVisibility(View.VISIBLE);
				// Clearing before entering edit mode stops checks from an earlier session
				// reappearing.
				mSendUserAdapter.clearData();
				iseditState = true;
				mSendUserAdapter.updateListData(mSendUserList, iseditState);
				break;
			}

		}

	}

	private void GetSendUser() {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/user/AppApi/GetSendUser");
		builder.addParams("ShopId", BaseAuth.getCustomer().shopId + "");
		builder.addParams("Token", MyApplication.token);
		builder.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				// Stops the refresh spinner before parsing, so it also stops when parsing throws.
				hsm_list.onRefreshComplete();
				try {
					JSONObject mObject = new JSONObject(response);
					List<SendUser> tmpSendUsers = JsonUtils.readJson2List(mObject.getString("SendUserList"), SendUser.class);
					// An empty result leaves the field null and does not update the adapter; only
					// the views are switched to the empty state.
					mSendUserList = null;
					if (tmpSendUsers.size() > 0) {
						hsm_list.setVisibility(View.VISIBLE);
						hsm_nodata_linear.setVisibility(View.GONE);
						hsm_edit_bar.setVisibility(View.VISIBLE);
						mSendUserList = tmpSendUsers;
						mSendUserAdapter.updateListData(mSendUserList, iseditState);
					} else {
						hsm_list.setVisibility(View.GONE);
						hsm_nodata_linear.setVisibility(View.VISIBLE);
						hsm_edit_bar.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
				hsm_list.onRefreshComplete();
			}
		});
	}

	private void deleteSendUser(String id) {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/user/AppApi/DeleteSendUser");
		builder.addParams("Id", id);
		builder.addParams("Token", MyApplication.token);
		builder.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				// Any response counts as success; the body is only logged.
				toast("删除成功");
				// The removal must happen before clearData below, since delCache is the adapter's
				// list and clearData empties it. Items match because both lists hold the same
				// objects.
				for (int i = 0; i < delCache.size(); i++) {
					mSendUserList.remove(delCache.get(i));
				}
				edit.setVisibility(View.VISIBLE);
				submit.setVisibility(View.GONE);
				iseditState = false;
				mSendUserAdapter.clearData();
				mSendUserAdapter.updateListData(mSendUserList, iseditState);
			}

			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
			}
		});
	}

	/**
	 * Add and edit share one endpoint; the popup passes a null id to add, and the adapter passes
	 * the row's id to edit.
	 */
	private void addOrModifySendUser(String name, String phone, String id) {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/user/AppApi/AddSendUser");
		builder.addParams("ShopId", BaseAuth.getCustomer().getShopId() + "");
		builder.addParams("Token", MyApplication.token);
		builder.addParams("Name", name);
		builder.addParams("Phone", phone);
		// Omitting Id is what marks the request as a new courier.
		if (!StringUtils.isEmpty(id)) {
			builder.addParams("Id", id);
		}
		builder.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				// Reloads from the server instead of patching mSendUserList, so the screen shows
				// the server's copy after an add or edit.
				GetSendUser();
			}

			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
			}
		});
	}

	/**
	 * Returns null for a null or empty list. Otherwise it appends each id plus a comma and drops
	 * the last comma: ids 4 and 9 give "4,9," and then "4,9".
	 */
	private String formarIds(List<SendUser> ids) {
		if (ids == null || ids.size() == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ids.size(); i++) {
			sb.append(ids.get(i).getId()).append(",");
		}
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	private void createPop() {
		// The popup and its listeners are built once and reused on later opens.
		if (window == null) {
			View contentView = getLayoutInflater().inflate(R.layout.pop_senduser, null);
			window = new PopupWindow(mActivity);
			window.setContentView(contentView);
			window.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
			window.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
			window.setFocusable(true);
			window.setOutsideTouchable(true);
			window.setAnimationStyle(R.style.AnimBottom);
			window.setBackgroundDrawable(new ColorDrawable(0xb0000000));
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			pName = (TextView) contentView.findViewById(R.id.name);
			pPhone = (TextView) contentView.findViewById(R.id.phone);
			pOk = (Button) contentView.findViewById(R.id.ok);
			pCancle = (Button) contentView.findViewById(R.id.cancle);
			pOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Submits only when CheckForm finds neither field empty. The popup closes at
					// once without waiting for the server.
					if (!CheckForm.getInstance().isEmptys(pName, pPhone)) {
						addOrModifySendUser(getText(pName), getText(pPhone), null);
						window.dismiss();
					}
				}

			});
			pCancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					window.dismiss();
				}

			});
		}
		// Clears the reused fields so the previous entry does not show.
		pName.setText(null);
		pPhone.setText(null);
		window.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps an open popup from outliving the activity's window.
		if (window != null) {
			window.dismiss();
			window = null;
		}
	}
}
