/*
 * Shows the shop's couriers in a pull-down grid and saves which of them the shop has chosen. The
 * list is fetched with the shop id when the screen opens and on each pull-down, and the grid, the
 * empty view and the bottom bar are shown or hidden to match the result. Taps are counted in
 * DeliveryCompanyAdapter, which flips each courier's choice flag in the list it holds. Its
 * listener sets isClick, and only after that does submit post the whole list, flags included, as
 * JSON. Any response to that post closes the screen.
 */
package com.fenronex.vendors.app.home.delivery;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.home.delivery.adapter.DeliveryCompanyAdapter;
import com.fenronex.vendors.app.model.Courier;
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
 * 快递管理
 * 
 */
public class DeliveryManageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<GridView> {

	PullToRefreshGridView list;
	View nodata;
	View bottomView;
	Button submit;

	private DeliveryCompanyAdapter adapter;
	private List<Courier> courierList;

	/**
	 * Stays false until the adapter reports its first tap, so submit does nothing before the user
	 * has changed a choice.
	 */
	private boolean isClick = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_delivery_company);
		setTitle("快递管理");
		initview();
		initdata();
		// Called after initdata because the response handler writes into the adapter and the grid
		// set up there.
		GetShopCourier();

	}

	private void initview() {
		list = (PullToRefreshGridView) findViewById(R.id.list);
		nodata = findViewById(R.id.nodata);
		bottomView = findViewById(R.id.bottomView);
		submit = (Button) findViewById(R.id.submit);

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isClick) {
					UpdateShopCourier();
				}

			}
		});

	}

	private void initdata() {
		// The selected look on submit marks that there are changes to send; it is turned on only
		// by the adapter listener below.
		submit.setSelected(false);
		// Only pull-down is enabled, so the empty onPullUpToRefresh is never reached from the
		// grid.
		list.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		list.setOnRefreshListener(this);
		adapter = new DeliveryCompanyAdapter(this);
		list.setAdapter(adapter);

		// Registered before any data is loaded, so it is in place before the first tap the adapter
		// can report.
		adapter.setDeliveryManageListener(new DeliveryCompanyAdapter.DeliveryManageListener() {

			@Override
			public void onClick() {
				isClick = true;
				submit.setSelected(true);
			}
		});

	}

	private void UpdateShopCourier() {
		Gson gson = new Gson();
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/courier/AppApi/UpdateShopCourier");
		builder.addParams("shopId", BaseAuth.getCustomer().shopId + "");
		// The adapter's full list is sent, not only the changed entries, e.g.
		// {"courierList":[...]} with each Courier as Gson writes it, including its current choice
		// flag.
		builder.addParams("courierMsg", "{\"courierList\":"+gson.toJson(adapter.getIds())+"}");

		builder.build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				Logger.d(response);
				// Any successful response closes the screen without reading it; on error only a
				// log line is written, and the screen stays open so submit can be tapped again.
				UIHelper.finish(mActivity);
			}

			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
			}
		});
	}

	private void GetShopCourier() {

		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/courier/AppApi/GetShopCourier");
		builder.addParams("shopId", BaseAuth.getCustomer().shopId + "");
		builder.build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				Logger.d(response);
				// The refresh indicator is ended before parsing, so an empty or unreadable result
				// also stops it.
				list.onRefreshComplete();
				try {
					JSONObject json = new JSONObject(response);
					// getString throws when courierList is missing; the catch below then leaves
					// the views as they were.
					List<Courier> couriers = JsonUtils.readJson2List(json.getString("courierList"), Courier.class);

					// A null or empty result shows the empty view, but courierList and the adapter
					// keep whatever they held before.
					if (couriers != null && couriers.size() > 0) {

						list.setVisibility(View.VISIBLE);
						nodata.setVisibility(View.GONE);
						bottomView.setVisibility(View.VISIBLE);
						courierList = couriers;
						adapter.updateListData(courierList);
					} else {
						bottomView.setVisibility(View.GONE);
						list.setVisibility(View.GONE);
						nodata.setVisibility(View.VISIBLE);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
				list.onRefreshComplete();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// A pull-down reloads the whole list into the adapter; isClick keeps its value, so submit
		// stays active if a change was made earlier.
		GetShopCourier();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

	}

}
