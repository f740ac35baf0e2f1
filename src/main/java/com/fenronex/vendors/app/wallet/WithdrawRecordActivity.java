/*
 * Lists the shop's withdrawal records page by page with pull-to-refresh in both directions. Each
 * reply either replaces the list (page 1) or is appended to it. The whole list is then regrouped
 * by the date string DateUtil gives for each record's relevant time. The group keys are sorted
 * newest first and handed to WithdrawRecordAdapter together with the groups. An empty first page
 * swaps the list for the no-data view.
 */
package com.fenronex.vendors.app.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.base.C;
import com.fenronex.vendors.app.model.CashMsg;
import com.fenronex.vendors.app.wallet.adapter.WithdrawRecordAdapter;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.DateUtil;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class WithdrawRecordActivity extends BaseActivity {

	private PullToRefreshListView mListView;
	private WithdrawRecordAdapter adapter;
	/**
	 * Every record loaded so far across pages. It is null until the first non-empty page 1 reply
	 * arrives.
	 */
	private List<CashMsg> cashmsgList;
	private View nodata;
	/**
	 * 1-based page number that the next request uses. Pulling down resets it to 1 and pulling up
	 * adds one. An empty later page takes it back so the same page is asked for again next time.
	 */
	private int mPageIndex = 1;

	/**
	 * Date string mapped to that period's records. It is rebuilt from the full list after every
	 * reply, and keys holds its sorted keys.
	 */
	private HashMap<String, List<CashMsg>> maps= new HashMap<String, List<CashMsg>>();
	private List<String> keys =new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_withdraw_record);
		setTitle("提现记录");
		initview();
		GetCashMsgList();
	}

	private void initview () {
		mListView = (PullToRefreshListView) findViewById(R.id.wwr_list);
		// 可以下拉刷新和上拉加载更多
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新第一页，上拉加载下一页
				mPageIndex = refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END ? mPageIndex + 1 : 1;
				GetCashMsgList();
			}
		});
		adapter = new WithdrawRecordAdapter(mActivity);
		mListView.setAdapter(adapter);

		nodata = findViewById(R.id.wwr_nodata);
	}

	private void GetCashMsgList() {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/cashmsg/AppApi/GetCashMsgList");
		builder.addParams("Token", MyApplication.token);
		builder.addParams("shopId", String.valueOf(BaseAuth.getCustomer().shopId));
		builder.addParams("pageIndex", String.valueOf(mPageIndex));
		builder.addParams("pageSize", String.valueOf(C.invariant.PAGESIZE));
		builder.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				// Runs before parsing, so the refresh indicator stops even when the reply cannot
				// be parsed.
				mListView.onRefreshComplete();
				try {
					JSONObject json = new JSONObject(response);
					List<CashMsg> records = JsonUtils.readJson2List(json.getString("CashMsgList"), CashMsg.class);
					if (records.size()>0) {
						mListView.setVisibility(View.VISIBLE);
						nodata.setVisibility(View.GONE);
						// Page 1 replaces the list; any later page is appended. Appending assumes
						// page 1 was loaded before and set the list.
						switch (mPageIndex) {
						case 1:
							cashmsgList =records;
							break;
						default:
							cashmsgList.addAll(records);
							break;
						}
						// Regroups the whole list, not just the new page. A period that spans two
						// pages then ends up in one group.
						getMapData(cashmsgList);
						adapter.updateListdata(keys,maps);
					}else if (mPageIndex > 1) {
						// 没有更多记录：已加载的保留，下次上拉再取这一页
						mPageIndex--;
					}else{
						mListView.setVisibility(View.GONE);
						nodata.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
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
	 * Picks each record's time by status: creation time for status 1 and processing time for 2 and
	 * 3. Any other status keeps 0, which still goes through DateUtil and forms its own group.
	 */
	private void getMapData (List<CashMsg> cashs ) {
		maps.clear();
		for (CashMsg cash : cashs) {
			long time = 0 ;
			// 提现状态  1：提现申请  2：提现失败   3：提现到账
			 switch (cash.getStatue()) {
			case 1:	 time = cash.getCreateTime();
				break;
			case 2:	 time = cash.getDotime();
				break;
			case 3:	 time = cash.getDotime();
				break;
			}
			
			String s = DateUtil.getStringRecordToDate(time);
			// Records keep their list order inside each group.
			if(maps.containsKey(s)){
				maps.get(s).add(cash);
			} else {
				List <CashMsg> Cash = new ArrayList<CashMsg>();
				Cash.add(cash);
				maps.put(s, Cash);
			}
		}
		getKeys();
	}
	
	private void getKeys() {
		keys.clear();
		// The keys are copied out because HashMap iteration order is arbitrary; only the sorted
		// list gives the display order.
		for(String key:maps.keySet()){
			keys.add(key);
		}
		// 按月份从新到旧（"yyyy年MM月"按字符串排序即按时间排序）
		Collections.sort(keys, Collections.reverseOrder());
	}
}
