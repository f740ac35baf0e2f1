/*
 * Shows the shop's sale activities in a pull-to-refresh list and lets the user add, rename or
 * delete them. getTime fetches the list and runs again after each pull and after every successful
 * add, rename or delete. The edit and done buttons flip isedit and pass it to SaleTimeAdapter. In
 * edit mode btnSubmit deletes the adapter's selection; otherwise it creates an activity. isChange
 * records any successful change, so the back button can report RESULT_OK.
 */
package com.fenronex.vendors.app.home.snapup;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.dialog.AlertDialog;
import com.fenronex.vendors.app.dialog.NewCategoryDialog;
import com.fenronex.vendors.app.home.snapup.adapter.SaleTimeAdapter;
import com.fenronex.vendors.app.model.SaleTime;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;
import com.fenronex.vendors.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class ActivityListActivity extends BaseActivity {
	private Button edit, done, top_back, btnSubmit;
	private View nodata;
	/**
	 * Replaced by the adapter's own selection list when a delete is started; delete sends its
	 * toString form.
	 */
	private List<Integer> delete_ids = new ArrayList<>();
	private List<SaleTime> saletimes = new ArrayList<>();
	/**
	 * isedit mirrors the adapter's mode; isChange is set by any successful server change and is
	 * read only on back.
	 */
	private boolean isedit = false, isChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_snapup_activity_list);
		setTitle("活动列表");
		initview();
	}

	private PullToRefreshListView mListView;

	private void initview() {
		nodata = findViewById(R.id.nodata);
		edit = (Button) findViewById(R.id.edit);
		done = (Button) findViewById(R.id.submit);
		top_back = (Button) findViewById(R.id.top_bar_back);
		done.setText("完成");
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		edit.setOnClickListener(new ActivityClickListener());
		top_back.setOnClickListener(new ActivityClickListener());
		done.setOnClickListener(new ActivityClickListener());
		btnSubmit.setOnClickListener(new ActivityClickListener());

		mListView = (PullToRefreshListView) findViewById(R.id.list);
		// BOTH lets a pull from either end trigger the same full reload.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getTime();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Renaming is offered only outside edit mode. The item is read through the
				// parent's adapter, so the position stays aligned even if the list view counts
				// header rows.
				if (!isedit) {
					final SaleTime time = (SaleTime) parent
							.getAdapter().getItem(position);
					final NewCategoryDialog dialog = new NewCategoryDialog(
							ActivityListActivity.this);
					dialog.settitle("修改活动名称");
					dialog.setMsgLength();
					dialog.setOkOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!StringUtils.isEmpty(dialog.getMsg())) {
								dialog.dismiss();
								System.out.println(time.getName() + "----"
										+ time.getId());
								// Passing the existing id makes the request a rename rather than a
								// create.
								AddOrEditShopActivity(dialog.getMsg(),
										time.getId());
							} else
								toast("请输入分类名称！");
						}
					});
					dialog.show();
				}
			}
		});

		adapter = new SaleTimeAdapter(mActivity, true);
		mListView.setAdapter(adapter);
		getTime();
	}

	private SaleTimeAdapter adapter;

	/**
	 * Requests the shop's activities and reads the array under SaleTimeList. The refresh spinner
	 * is stopped first on both success and error, so a bad body cannot leave it running.
	 */
	private void getTime() {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/salegoods/AppApi/GetSaleTime");
		builder.addParams("shopId", BaseAuth.getCustomer().shopId + "");
		builder.addParams("source", "2");
		builder.addParams("Token", MyApplication.token);
		builder.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				mListView.onRefreshComplete();
				try {
					JSONObject jsStr = new JSONObject(response);
					List<SaleTime> datas = JsonUtils.readJson2List(
							jsStr.getString("SaleTimeList"), SaleTime.class);
					// A null or empty list shows the empty view. saletimes is always the latest
					// list, so the five-activity check counts what is left.
					saletimes = datas;
					if (datas != null && datas.size() > 0) {
						nodata.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
						edit.setVisibility(View.VISIBLE);
						adapter.updateListData(saletimes, isedit);
					} else {
						nodata.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						edit.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					// A malformed body is only logged, and the previous list and view visibility
					// stay as they were.
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
				mListView.onRefreshComplete();
			}
		});
	}

	/**
	 * An id of 0 or less leaves out the id parameter, which is how new activities are sent. Any
	 * response counts as success, so the flags are set and the list reloads without reading the
	 * body.
	 */
	private void AddOrEditShopActivity(String name, int id) {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/shop/AppApi/AddOrEditShopActivity");
		builder.addParams("shopId", BaseAuth.getCustomer().shopId + "");
		builder.addParams("name", name);
		builder.addParams("Token", MyApplication.token);
		if (id > 0) {
			builder.addParams("id", id + "");
		}
		builder.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				isChange = true;
				isedit = false;
				getTime();
			}

			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
			}
		});
	}

	private void delete() {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/shop/AppApi/DeleteShopActivity");
		builder.addParams("shopId", BaseAuth.getCustomer().shopId + "");
		// Turns the list's toString into a comma list: [3, 7] becomes "3,7" once the brackets and
		// the space after each comma are dropped. The only caller checks for at least one id
		// first, so the empty "[]" case never reaches here.
		builder.addParams(
				"id",
				delete_ids.toString()
						.substring(1, delete_ids.toString().length() - 1)
						.replace(", ", ","));
		builder.addParams("Token", MyApplication.token);
		builder.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				isChange = true;
				isedit = false;
				edit.setVisibility(View.VISIBLE);
				done.setVisibility(View.GONE);
				btnSubmit.setText("创办活动");
				// The adapter's selection is cleared before reloading, so no stale ticks carry
				// over to the refreshed rows.
				adapter.clear();
				getTime();
			}

			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
			}
		});
	}

	class ActivityClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Entering edit mode swaps the edit button for done and relabels btnSubmit as delete.
			case R.id.edit:
				isedit = true;
				edit.setVisibility(View.GONE);
				done.setVisibility(View.VISIBLE);
				btnSubmit.setText("删除");
				adapter.updateListData(saletimes, isedit);
				break;
			case R.id.submit:
				isedit = false;
				edit.setVisibility(View.VISIBLE);
				done.setVisibility(View.GONE);
				btnSubmit.setText("创办活动");
				adapter.updateListData(saletimes, isedit);
				// Leaving edit mode without deleting drops whatever was ticked.
				adapter.clear();
				break;
			case R.id.btnSubmit:
				if (isedit) {
					delete_ids = adapter.getIds();
					if (delete_ids.size() > 0) {
						final AlertDialog dialog = new AlertDialog(mActivity);
						dialog.setMsg("你确定删除这些活动吗？");
						dialog.setMsgSize(15);
						dialog.setOkOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								delete();
								dialog.dismiss();
							}
						});
						dialog.show();
					} else
						toast("请选择要删除的活动！");
				} else {
					// The cap of five is checked against the last fetched list; a null list skips
					// the check.
					if (saletimes != null && saletimes.size() >= 5) {
						toast("只能创建五个活动！");
						return;
					}
					final NewCategoryDialog dialog = new NewCategoryDialog(
							ActivityListActivity.this);
					dialog.settitle("新增活动名称");
					dialog.setMsgLength();
					dialog.setOkOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!StringUtils.isEmpty(dialog.getMsg())) {
								dialog.dismiss();
								AddOrEditShopActivity(dialog.getMsg(), 0);
							} else
								toast("请输入分类名称！");
						}
					});
					dialog.show();
				}
				break;
			case R.id.top_bar_back:
				// The caller gets RESULT_OK only if some add, rename or delete succeeded on this
				// screen.
				if (isChange) {
					setResult(RESULT_OK);
				}
				UIHelper.finish(mActivity);
				break;
			}
		}
	}
}
