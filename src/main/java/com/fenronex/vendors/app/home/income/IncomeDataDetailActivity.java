/*
 * Shows a shop's account records as a paged list that refreshes by pulling either way. mPageIndex
 * is shared between the pull handlers and the request callback. Pulling down resets it to 1,
 * pulling up raises it by one, and an empty or failed later page steps it back. Page 1 replaces
 * infos and switches between the list and the no-data view, while later pages append to infos and
 * pass the whole list to the adapter.
 */
package com.fenronex.vendors.app.home.income;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.base.C;
import com.fenronex.vendors.app.home.income.adapter.IncomeDataDetailAdapter;
import com.fenronex.vendors.app.model.TotalPriceInfo;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 ** 功能简述 数据明细Activity
 */
public class IncomeDataDetailActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2 {
	private PullToRefreshListView list;
	IncomeDataDetailAdapter adapter;
	private View hidd_gridtop;
	private View nodata;
	/**
	 * A 1-based number for the page to request next.
	 */
	private int mPageIndex = 1;
	/**
	 * Collects the records of every loaded page. It is set by page 1 and grown by later pages.
	 */
	private List<TotalPriceInfo> infos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_income_data_detail);
		setTitle("数据明细");
		initview();
		ShopAccountList();
	}

	private void ShopAccountList() {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/shop/AppApi/ShopAccountList");
		builder.addParams("shopId", BaseAuth.getCustomer().shopId + "");
		builder.addParams("Token", MyApplication.token);
		builder.addParams("pageSize", C.invariant.PAGESIZE + "");
		builder.addParams("pageIndex", mPageIndex + "");
		builder.addParams("shopType", BaseAuth.getCustomer().shopType + "");
		// Each request asks for PAGESIZE records with sort fixed at 1.
		builder.addParams("sort", "1");
		builder.build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				Logger.d(response);
				JSONObject object;
				// The refresh indicator stops before parsing, so it also stops when the response
				// is not JSON.
				list.onRefreshComplete();
				try {
					object = new JSONObject(response);
				} catch (Exception e) {
					// An unparseable response leaves the page index as it is.
					return;
				}
				try {
					List<TotalPriceInfo> records = JsonUtils.readJson2List(
							object.getString("accountList"),
							TotalPriceInfo.class);
					// On the first page the records replace the list, and an empty result hides
					// the list and header and shows the no-data view.
					if (mPageIndex == 1) {
						if (records != null && records.size() > 0) {
							list.setVisibility(View.VISIBLE);
							nodata.setVisibility(View.GONE);
							hidd_gridtop.setVisibility(View.VISIBLE);
							infos = records;
							adapter.updateList(infos);
						} else {
							list.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
							hidd_gridtop.setVisibility(View.GONE);
						}
					} else if (records != null && records.size() > 0) {
						// Appends to the list given to the adapter on page 1: 20 loaded records
						// plus a page of 10 gives 30.
						infos.addAll(records);
						adapter.updateList(infos);
					} else {
						// An empty later page is asked for again on the next pull up.
						mPageIndex -= 1;
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
				list.onRefreshComplete();
				// A failed later page is asked for again on the next pull up.
				if (mPageIndex > 1) {
					mPageIndex -= 1;
				}
			}
		});
	}

	private void initview() {
		nodata = findViewById(R.id.hidd_nodata);
		hidd_gridtop = findViewById(R.id.hidd_gridtop);
		list = (PullToRefreshListView) findViewById(R.id.hidd_list);
		adapter = new IncomeDataDetailAdapter(mActivity);
		list.setAdapter(adapter);
		// BOTH turns on pull-down and pull-up, which reach the two handlers below.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setOnRefreshListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Restarts at the first page, whose response replaces the list.
		mPageIndex = 1;
		ShopAccountList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The next page is one past the current index; a failed or empty one steps it back.
		mPageIndex += 1;
		ShopAccountList();
	}
}
