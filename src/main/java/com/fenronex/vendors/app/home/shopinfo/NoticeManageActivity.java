/*
 * Lists the shop's notices page by page with pull-to-refresh. It switches between a browse mode,
 * where the bottom button publishes a new notice, and an edit mode, where that button
 * batch-deletes the selected ones. The flags isedit, noticelist, mPageIndex and delete_ids are
 * shared between the click handler and the network callbacks. Adding a notice starts
 * AddNoticeActivity with request code 1, and any return with that code reloads page 1.
 */
package com.fenronex.vendors.app.home.shopinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.base.C;
import com.fenronex.vendors.app.dialog.AlertDialog;
import com.fenronex.vendors.app.home.shopinfo.adapter.NoticeManageAdapter;
import com.fenronex.vendors.app.model.Notice;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class NoticeManageActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView mListView;
	private View nodata1;
	private NoticeManageAdapter adapter;
	private Button edit;
	/**
	 * True while in delete mode. It is passed to the adapter on every redraw so the list shows or
	 * hides its selection controls.
	 */
	private boolean isedit = false;
	private Button done;
	private View bottomView;
	/**
	 * Stays null until page 1 returns at least one notice. Page 1 replaces it and later pages
	 * append to it.
	 */
	private List<Notice> noticelist;
	private ImageView nodata_pic;
	private Button nodata_btn;
	private Button btnSubmit;
	/**
	 * Replaced by the adapter's selection before the delete is confirmed. Both delete() and its
	 * callback read it.
	 */
	private List<Notice> delete_ids = new ArrayList<Notice>();
	/**
	 * The page number starts at 1. Pull up raises it and failures roll it back.
	 */
	private int mPageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_shopinfo_notice_manage);
		setTitle("通知管理");
		initview();
		GetShopNotice();
	}

	private void initview() {
		nodata1 = findViewById(R.id.nodata1);
		bottomView = findViewById(R.id.bottomView);
		nodata_pic = (ImageView) nodata1.findViewById(R.id.nodata_pic);
		nodata_btn = (Button) nodata1.findViewById(R.id.nodata_btn);
		// 底部

		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		edit = (Button) findViewById(R.id.edit);
		done = (Button) findViewById(R.id.submit);
		done.setText("完成");
		mListView = (PullToRefreshListView) findViewById(R.id.list);
		nodata_btn.setOnClickListener(new NoticeClickListener());
		edit.setOnClickListener(new NoticeClickListener());
		btnSubmit.setOnClickListener(new NoticeClickListener());
		done.setOnClickListener(new NoticeClickListener());
		adapter = new NoticeManageAdapter(mActivity);
		// BOTH lets pull down reload page 1 and pull up fetch the next page.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
		mListView.setAdapter(adapter);
	}

	class NoticeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The 完成 button leaves edit mode. It redraws the list in browse mode, then calls
			// adapter.clear().
			case R.id.submit:
				isedit = false;
				edit.setVisibility(View.VISIBLE);
				done.setVisibility(View.GONE);
				btnSubmit.setText("发布");
				adapter.updateListData(noticelist, isedit);
				adapter.clear();
				break;
			case R.id.btnSubmit:
				// btnSubmit acts as a delete button in edit mode and as a publish button
				// otherwise.
				if (isedit) {
					delete_ids = adapter.getIds();
					// With nothing selected, a toast appears instead of the dialog and no request
					// is sent.
					if (delete_ids.size() > 0) {
						final AlertDialog dialog = new AlertDialog(
								NoticeManageActivity.this);
						dialog.setMsg("你确定删除这些通知吗？");
						dialog.setMsgSize(15);
						dialog.setOkOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								delete();
								dialog.dismiss();
							}
						});
						dialog.show();
					} else {
						toast("请选择要删除的通知！");
					}
				} else {
					// Request code 1 is what onActivityResult checks before reloading.
					UIHelper.startActivity(mActivity, AddNoticeActivity.class,
							1);
				}
				break;
			case R.id.nodata_btn:
				UIHelper.startActivity(mActivity, AddNoticeActivity.class,
						1);
				break;
			case R.id.edit:
				isedit = true;
				edit.setVisibility(View.GONE);
				done.setVisibility(View.VISIBLE);
				btnSubmit.setText("删除");
				adapter.updateListData(noticelist, isedit);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 获取通知
	 */
	private void GetShopNotice() {

		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/shop/AppApi/GetShopNotice");
		builder.addParams("shopId", BaseAuth.getCustomer().shopId + "");
		builder.addParams("pageIndex", mPageIndex + "");
		builder.addParams("pageSize", C.invariant.PAGESIZE + "");
		builder.addParams("Token", MyApplication.token);
		builder.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				// Stops the refresh indicator before parsing, so it also stops when parsing
				// throws.
				mListView.onRefreshComplete();
				try {
					JSONObject obj = new JSONObject(response);
					List<Notice> notices = JsonUtils.readJson2List(
							obj.getString("noticeList"), Notice.class);
					// Page 1 replaces everything. A non-empty result shows the list and the edit
					// controls. An empty result shows the no-data view and forces isedit back to
					// false, so the screen never stays in delete mode with no items.
					if (mPageIndex == 1) {
						if (notices.size() > 0) {
							mListView.setVisibility(View.VISIBLE);
							nodata1.setVisibility(View.GONE);
							edit.setVisibility(View.VISIBLE);
							bottomView.setVisibility(View.VISIBLE);
							noticelist = notices;
							adapter.updateListData(noticelist, isedit);
						} else {
							mListView.setVisibility(View.GONE);
							nodata1.setVisibility(View.VISIBLE);
							nodata_btn.setText("发布");
							nodata_pic
									.setBackgroundResource(R.drawable.nodataall_pic);
							bottomView.setVisibility(View.GONE);
							edit.setVisibility(View.GONE);
							done.setVisibility(View.GONE);
							isedit = false;
						}
					} else {
						// A later page only appends, and only when it brought notices. The
						// visibility of the views is left as page 1 set it.
						if (notices.size() > 0) {
							noticelist.addAll(notices);
							adapter.updateListData(noticelist, isedit);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// An unreadable later page is asked for again on the next pull up.
					if (mPageIndex > 1) {
						mPageIndex--;
					}
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
				mListView.onRefreshComplete();
				// As with a parse failure, stepping back makes the next pull up request the same
				// page again.
				if (mPageIndex > 1) {
					mPageIndex--;
				}
			}
		});
	}

	/**
	 * 删除
	 */
	private void delete() {
		// Sends the selected article ids as one comma-joined string. For example, ids 5 and 9 are
		// sent as "5,9".
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/shop/AppApi/DeleteShopNotice");
		builder.addParams("id", formarIds(delete_ids));
		builder.addParams("shopId", BaseAuth.getCustomer().shopId + "");
		builder.addParams("Token", MyApplication.token);
		builder.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				isedit = false;
				edit.setVisibility(View.VISIBLE);
				done.setVisibility(View.GONE);
				btnSubmit.setText("发布");
				// List.remove(Object) drops the first entry equal to each selected notice, so the
				// list is updated locally without reloading from the server.
				for (int i = 0; i < delete_ids.size(); i++) {
					noticelist.remove(delete_ids.get(i));
				}
				// Calls adapter.clear() before the redraw, in the same order as the 完成 button.
				adapter.clear();
				adapter.updateListData(noticelist, isedit);
			}

			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
			}
		});
	}

	/**
	 * 批量删除ID拼接
	 */
	private String formarIds(List<Notice> notices) {
		// A null or empty list gives null rather than an empty string.
		if (notices == null || notices.size() == 0) {
			return null;
		} else {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < notices.size(); i++) {
				sb.append(notices.get(i).getArticleId()).append(",");
			}
			// Drops the trailing comma. For ids 5 and 9, the builder holds "5,9," and returns
			// "5,9".
			sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull down always restarts from page 1, so the response replaces the list.
		mPageIndex = 1;
		GetShopNotice();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number rises before the request. onError and parse failures undo the step.
		mPageIndex++;
		GetShopNotice();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on any result code, so even a cancelled add refreshes the list.
		if (requestCode == 1) {
			mPageIndex = 1;
			GetShopNotice();
		}
	}
}
