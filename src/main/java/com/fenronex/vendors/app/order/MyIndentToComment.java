/*
 * Lists one page of orders with Type 2 and Source 4 in a pull-to-refresh list, using the same
 * IndentList_1 request and page rules as the shipped and to-send tabs. Unlike those tabs, it
 * registers no broadcast receiver, so it reloads only on pulls. setupView builds the adapter,
 * wires the list and loads page 1. The response callback from getData replaces both the adapter's
 * data and mIndentList, which onItemClick then reads by position.
 */
package com.fenronex.vendors.app.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.base.BaseFragment;
import com.fenronex.vendors.app.base.C;
import com.fenronex.vendors.app.model.MyIndent;
import com.fenronex.vendors.app.order.adapter.IndentParentAdapter;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class MyIndentToComment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private IndentParentAdapter parentAdapter;
	private PullToRefreshListView mListView;
	/**
	 * 1-based page sent as PageIndex. Pull-down sets it to 1 and pull-up adds 1; only an empty
	 * response on a later page undoes the increment.
	 */
	private int mPageIndex = 1;
	/**
	 * Latest non-empty page, which the adapter also shows, so group positions index it directly.
	 * It is null before the first non-empty response.
	 */
	private List<MyIndent> mIndentList;
	private int type = 2;
	/**
	 * Sent as Source and given to the adapter; 4 is the value that sets this tab apart from the
	 * other two list tabs.
	 */
	private int source = 4;
	private View nodata;
	/**
	 * Every pull calls update on it before fetching.
	 */
	private OrderActivity.UpdateIndicator mUpdateIndicator = null;
	
	public MyIndentToComment(OrderActivity.UpdateIndicator u){
		mUpdateIndicator = u;
	}
	
	public MyIndentToComment(){
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater, R.layout.order_tocomment, container);
	}

	@Override
	protected void setupView(View v) {
		super.setupView(v);
		// A fragment the system recreated through the empty constructor takes the host's indicator.
		if (mUpdateIndicator == null) mUpdateIndicator = ((OrderActivity) activity).mUpdateIndicator;
	
		parentAdapter = new IndentParentAdapter(activity,source, null,new IMyIndent() {
			
			@Override
			public void onItemClick(int groupPosition) {
				Bundle bundle = new Bundle();
				bundle.putInt("id", mIndentList.get(groupPosition).getId());
				bundle.putInt("ordertype", mIndentList.get(groupPosition).getOrderType());
				bundle.putInt("type", 2);
				UIHelper.startActivity(activity, OrderDetailActivity.class, bundle);
			}
			
			@Override
			public void logistics(MyIndent indent) {
				// This tab opens LogisticsDetailActivity with the order under "indent" and source
				// 1; the other tabs instead open LogisticsActivity with the key "MyIndent".
				Bundle bundle = new Bundle();

				bundle.putSerializable("indent", indent);
				bundle.putInt("source", 1);
				UIHelper.startActivity(activity, LogisticsDetailActivity.class, bundle);
			}

			@Override
			public void deliver(MyIndent indent) {
				
			}

			@Override
			public void contact(String phoneNumber) {
				
			}
		});

		nodata = v.findViewById(R.id.nodata);
		mListView = (PullToRefreshListView)v.findViewById(R.id.list);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
		mListView.setAdapter(parentAdapter);

		// Page 1 is requested as soon as the list is wired. Later loads come only from the two
		// pull handlers.
		getData();
	}
	
	private void getData() {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/order/AppApi/IndentList_1");
		builder.addParams("Type", String.valueOf(type));
		builder.addParams("Source", String.valueOf(source));
		builder.addParams("PageIndex", String.valueOf(mPageIndex));
		builder.addParams("PageSize", String.valueOf(C.invariant.PAGESIZE));
		// ShopId comes from the signed-in customer as text; Token is read from the application
		// field each time a request is built.
		builder.addParams("ShopId", BaseAuth.getCustomer().shopId + "");
		builder.addParams("Token", MyApplication.token);

		builder.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				// Called before parsing so the spinner stops even if the body cannot be parsed.
				mListView.onRefreshComplete();
				try {
					JSONObject obj = new JSONObject(response);
					List<MyIndent> tmpIndentList = JsonUtils.readJson2List(
							obj.getString("IndentList"), MyIndent.class);
					// The adapter gets only this response's orders. An empty first page hides the
					// list and shows nodata; an empty later page (pulled past the last) keeps the
					// shown page and steps mPageIndex back to it.
					if (tmpIndentList.size() > 0) {
						mListView.setVisibility(View.VISIBLE);
						nodata.setVisibility(View.GONE);
						mIndentList = tmpIndentList;
						parentAdapter.updateList(mIndentList);
					} else if (mPageIndex > 1) {
						mPageIndex -= 1;
					} else {
						mListView.setVisibility(View.GONE);
						nodata.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					// On a parse failure the list, nodata view and mPageIndex keep their previous
					// state.
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
				// Only the spinner is reset; the page number the pull set is kept.
				mListView.onRefreshComplete();
			}
		});

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mUpdateIndicator.update();
		mPageIndex = 1;
		// Going back to page 1 also restores the nodata view if the first page is now empty.
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		mUpdateIndicator.update();
		// Example: from page 3, this asks for page 4; an empty reply steps mPageIndex back to 3
		// and page 3 stays shown.
		mPageIndex += 1;
		getData();
	}

}
