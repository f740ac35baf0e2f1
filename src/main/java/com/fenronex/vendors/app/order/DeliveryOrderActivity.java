/*
 * Shows the shop's courier entries in a list that pages in both directions and supports deleting
 * several entries at once. GetShopUserCourier fetches the page given by pageIndex. A page-1
 * response replaces userCourierList and switches between the list and the empty view, while later
 * pages are appended. The edit, cancel and delete buttons turn edit mode on and off through
 * isedit, which is passed to the adapter on every refresh. Delete takes the adapter's selection
 * into delete_ids, asks for confirmation, sends the ids joined by commas and then removes those
 * entries locally. The adapter's update callback changes one entry's status and reloads from page
 * 1.
 */
package com.fenronex.vendors.app.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.base.C;
import com.fenronex.vendors.app.dialog.AlertDialog;
import com.fenronex.vendors.app.model.UserCourier;
import com.fenronex.vendors.app.order.adapter.DeliveryManageAdapter;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快递订单
 */
public class DeliveryOrderActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * nodata is shown only when page 1 comes back empty; bottomView is visible only while edit
	 * mode is on.
	 */
	View nodata, bottomView;
	PullToRefreshListView list;
	Button edit, delete, done;

	/**
	 * True from an edit tap until a cancel tap or a delete response; the adapter receives it on
	 * each update so the rows match the mode.
	 */
	private boolean isedit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_delivery);
		setTitle("快递订单");
		// Must run before the first fetch, because the response callback uses list, nodata, edit
		// and adapter.
		initview();

		GetShopUserCourier();
	}

	private void initview() {
		list = (PullToRefreshListView) findViewById(R.id.list);
		nodata = findViewById(R.id.nodata);
		bottomView = findViewById(R.id.bottomView);
		edit = (Button) findViewById(R.id.edit);
		done = (Button) findViewById(R.id.submit);
		// The submit button acts as the control that leaves edit mode, as the R.id.submit case in
		// the click listener shows.
		done.setText("取消");
		delete = (Button) findViewById(R.id.delete);

		// Three separate listener instances are created, but each one only switches on the clicked
		// view's id, so they behave the same.
		delete.setOnClickListener(new DeliveryOrderClickListener());
		done.setOnClickListener(new DeliveryOrderClickListener());
		edit.setOnClickListener(new DeliveryOrderClickListener());

		// BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setOnRefreshListener(this);

		// The adapter exists before any data arrives; its update callback passes a row's id on to
		// the status request.
		adapter = new DeliveryManageAdapter(mActivity);
		list.setAdapter(adapter);
		adapter.setlistener(new DeliveryManageAdapter.DeliveryListener() {

			@Override
			public void update(int id) {
				UpdatecourierStatue(id);
			}
		});

	}

	/**
	 * Starts at 1. A pull-up increments it before fetching, while a pull-down or a successful
	 * status update sets it back to 1.
	 */
	private int pageIndex = 1;
	/**
	 * Empty until a non-empty page-1 response replaces it; later pages append to this same list.
	 */
	private List<UserCourier> userCourierList = new ArrayList<UserCourier>();

	private void GetShopUserCourier() {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/courier/AppApi/GetShopUserCourier");
		builder.addParams("shopId", BaseAuth.getCustomer().shopId + "");
		builder.addParams("pageIndex", pageIndex + "");
		builder.addParams("pageSize", C.invariant.PAGESIZE + "");
		builder.build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				Logger.d(response);
				// The refresh indicator is stopped before parsing, so it ends even when the JSON
				// below throws.
				list.onRefreshComplete();
				try {
					JSONObject json = new JSONObject(response);
					List<UserCourier> userCourierList_fetch = JsonUtils.readJson2List(
							json.getString("userCourierList"), UserCourier.class);
					// pageIndex is read when the response arrives, not when the request was built.
					if (pageIndex == 1) {
						if (userCourierList_fetch != null
								&& userCourierList_fetch.size() > 0) {
							list.setVisibility(View.VISIBLE);
							nodata.setVisibility(View.GONE);
							edit.setVisibility(View.VISIBLE);

							// The fetched list object becomes the list itself, so later pages
							// append to this new object.
							userCourierList = userCourierList_fetch;
							adapter.updateListData(userCourierList, isedit);

						} else {
							// userCourierList keeps its earlier contents here; only the views
							// switch to the empty state.
							list.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
							edit.setVisibility(View.GONE);
						}
					} else {
						// An empty later page changes nothing on screen, and pageIndex keeps its
						// incremented value.
						if (userCourierList_fetch != null
								&& userCourierList_fetch.size() > 0) {
							userCourierList.addAll(userCourierList_fetch);
							adapter.updateListData(userCourierList, isedit);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
				// The indicator is stopped on failure as well; pageIndex is not rolled back.
				list.onRefreshComplete();
			}
		});
	}

	private void UpdatecourierStatue(int id) {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/courier/AppApi/UpdatecourierStatue");
		builder.addParams("shopId", BaseAuth.getCustomer().shopId + "");
		builder.addParams("id", id + "");
		// The status value sent is always 1. On success the list is fetched again from page 1.
		builder.addParams("statue", 1 + "");
		builder.build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				Logger.d(response);

				pageIndex = 1;
				GetShopUserCourier();
			}

			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
			}
		});
	}

	private void DeleteUserCourier() {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/courier/AppApi/DeleteUserCourier");
		builder.addParams("shopId", BaseAuth.getCustomer().shopId + "");
		// formarIds returns null for an empty selection, but this method is reached only after the
		// delete handler has checked that delete_ids is non-empty.
		builder.addParams("id", formarIds(delete_ids));
		builder.build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				Logger.d(response);
				// Edit mode ends on any response; the response body is not checked for success.
				isedit = false;
				edit.setVisibility(View.VISIBLE);
				done.setVisibility(View.GONE);
				bottomView.setVisibility(View.GONE);

				// Removes every entry that equals one in delete_ids by UserCourier.equals, then
				// refreshes the adapter in view mode.
				userCourierList.removeAll(delete_ids);
				adapter.updateListData(userCourierList, isedit);
				adapter.clear();
			}

			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
			}
		});

	}

	/**
	 * Replaced by the adapter's selection on each delete tap while in edit mode, and read later
	 * when the confirmation dialog's OK button fires.
	 */
	List<UserCourier> delete_ids = new ArrayList<UserCourier>();

	/**
	 * Joins the entry ids with commas and then drops the trailing comma, so ids 3, 7 and 9 give
	 * "3,7,9" and a single id 5 gives "5". A null or empty list returns null.
	 */
	private String formarIds(List<UserCourier> ids) {
		if (ids == null || ids.size() == 0) {
			return null;
		}
		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < ids.size(); i++) {
			builder.append(ids.get(i).getId()).append(",");
		}
		builder.deleteCharAt(builder.length() - 1);

		return builder.toString();
	}

	private DeliveryManageAdapter adapter;

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		GetShopUserCourier();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number is advanced before the request, so a pull-up from page 2 asks for page
		// 3.
		pageIndex++;
		GetShopUserCourier();
	}

	class DeliveryOrderClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.submit:
				isedit = false;
				edit.setVisibility(View.VISIBLE);
				done.setVisibility(View.GONE);
				bottomView.setVisibility(View.GONE);
				adapter.updateListData(userCourierList, isedit);
				adapter.clear();
				break;
			case R.id.delete:
				// A delete tap outside edit mode is ignored.
				if (isedit) {
					delete_ids = adapter.getIds();
					if (delete_ids.size() > 0) {
						AlertDialog dialog = new AlertDialog(
								DeliveryOrderActivity.this);
						dialog.setMsg("你确定删除这些快递订单吗？");
						dialog.setMsgSize(15);

						dialog.setOkOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The request runs asynchronously, so the dialog closes without
								// waiting for the delete response.
								DeleteUserCourier();
								dialog.dismiss();
							}
						});
						dialog.show();
					} else {
						toast("请选择要删除的快递订单！");
					}
				}
				break;
			case R.id.edit:
				isedit = true;
				edit.setVisibility(View.GONE);
				done.setVisibility(View.VISIBLE);
				bottomView.setVisibility(View.VISIBLE);
				adapter.updateListData(userCourierList, isedit);
				break;
			default:
				break;
			}
		}
	}

}
