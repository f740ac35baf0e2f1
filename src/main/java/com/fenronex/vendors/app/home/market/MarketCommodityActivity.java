/*
 * Edits the list of commodities attached to a seminar and hands it back to the caller as an
 * activity result. When a seminarId extra is given, the seminar's current goods are loaded from
 * the server. Goods picked in CategoryActivity arrive later through an app-internal broadcast and
 * are merged in without duplicates. An edit mode lets the user multi-select rows, through the
 * adapter or a select-all box, and remove them. mCommoditys is the single list that the adapter
 * displays and every path rewrites. initview must run before initdata, which uses the views it
 * finds.
 */
package com.fenronex.vendors.app.home.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.C;
import com.fenronex.vendors.app.dialog.AlertDialog;
import com.fenronex.vendors.app.home.market.adapter.SeminarCommodityAdapter;
import com.fenronex.vendors.app.home.snapup.CategoryActivity;
import com.fenronex.vendors.app.model.Commodity;
import com.fenronex.vendors.app.model.CommodityRecommend;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class MarketCommodityActivity extends BaseActivity {

	/**
	 * edit is the button that initdata relabels as submit and that returns the result; done holds
	 * R.id.submit, is labelled cancel, and only leaves edit mode.
	 */
	private Button edit,done;
	private CheckBox choose;
	
	private View pull,bottomView;
	private View delete_state,edit_state,add_state;
	
	private PullToRefreshListView mListView;
	private SeminarCommodityAdapter adapter;
	
	private int mPageIndex = 1;
	private int mPageSize = 10;
	
	/**
	 * Stays 0 when the extra is missing, and then no server load happens.
	 */
	private int seminarId = 0;
	
	private List<Commodity> mCommoditys = new ArrayList<Commodity>();
	/**
	 * Rows selected for deletion; the delete click replaces it with the adapter's selection, and
	 * the select-all box appends to it.
	 */
	private List<Commodity> delete_mCommoditys = new ArrayList<Commodity>();
	FscommodityBroadcastReceiver mReceiver;
	
	/**
	 * Passed with every updatelistData call so the adapter knows whether to show selection
	 * controls.
	 */
	private boolean isedit = false;
	/**
	 * Maps row position to checked, and is handed to the adapter by the select-all box.
	 */
	HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_market_commodity);
		setTitle("商品列表");
		initview();
		initdata();
	}

	private void initview(){
		
		pull = findViewById(R.id.pull);
		
		bottomView = findViewById(R.id.bottomView);
		delete_state = findViewById(R.id.delete_state);
		delete_state.setOnClickListener(new MarketOnClickListener());
		
		edit_state = findViewById(R.id.edit_state);
		edit_state.setOnClickListener(new MarketOnClickListener());
		
		add_state = findViewById(R.id.add_state);
		add_state.setOnClickListener(new MarketOnClickListener());
		
		edit = (Button)findViewById(R.id.edit);
		edit.setOnClickListener(new MarketOnClickListener());
	
		done = (Button)findViewById(R.id.submit);
		done.setText("取消");
		done.setOnClickListener(new MarketOnClickListener());
		
		choose = (CheckBox)findViewById(R.id.chosen);
		
		mListView = (PullToRefreshListView) findViewById(R.id.list);
		
	}
	
	private void initdata(){
		seminarId = getIntent().getIntExtra("seminarId", 0);
		
		edit.setText("提交");
	
		adapter = new SeminarCommodityAdapter(this);
		
		// With no seminar the list starts empty and fills only through the broadcast.
		if(seminarId > 0){
			GetSeminarGoods();
		}
		// Pull-to-refresh is off and mPageIndex stays 1, so the one load replaces the list rather
		// than paging.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setAdapter(adapter);
		
		mReceiver = new FscommodityBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		// 添加接收广播Action
		filter.addAction("intent.fscommodity");
		// Only senders holding the app's own signature permission (the app itself) reach it.
		registerReceiver(mReceiver, filter, C.ownBroadcastPermission, null);
		
		adapter.setSeminarListener(new SeminarCommodityAdapter.SeminarListener() {
			

			@Override
			public void onClick(boolean ischeck) {
				// Detaching the listener first stops this programmatic sync from running the
				// select-all or clear-all logic.
				choose.setOnCheckedChangeListener(null);
				choose.setChecked(ischeck);
				choose.setOnCheckedChangeListener(new SeminarOnCheckedChangeListener());
				
			}
		});
		choose.setOnCheckedChangeListener(new SeminarOnCheckedChangeListener());
	}

	/**
	 * Keeps list order, pairing each commodity's id with its isRecommend flag.
	 */
	private List<CommodityRecommend> GetCommsId(){
		List<CommodityRecommend> list = new ArrayList<CommodityRecommend>();
		for(int i=0 ;i < mCommoditys.size() ; i++){
			list.add(new CommodityRecommend(mCommoditys.get(i).id, mCommoditys.get(i).isRecommend));
		}
		return list;
	}
	
	/**
	 * removeAll matches by equals; if nothing is left, the view leaves edit mode, since there is
	 * nothing to select.
	 */
	private void delete(){
		mCommoditys.removeAll(delete_mCommoditys);
		if(mCommoditys.size()==0){
			isedit = false;
			edit_state.setVisibility(View.VISIBLE);
			delete_state.setVisibility(View.GONE);
			edit.setVisibility(View.VISIBLE);
			done.setVisibility(View.GONE);
			choose.setVisibility(View.GONE);
		}
		adapter.updatelistData(mCommoditys, isedit);	
		// Resets the adapter's selection after the rows are gone.
		adapter.clear();
	}
	
	/**
	 * Skips incoming goods whose id is already listed: with existing ids {3,5} and incoming {5,7},
	 * only 7 is appended; the caller's list is trimmed in place.
	 */
	private void AddList(List<Commodity> comms){
		List<Commodity> commss = new ArrayList<Commodity>();
		for (Commodity c : comms) {
			if(isExist(mCommoditys, c.id)){
				commss.add(c);
			}
		}
		comms.removeAll(commss);
		if(mCommoditys == null){
			mCommoditys = new ArrayList<Commodity>();
		}
		mCommoditys.addAll(comms);
		adapter.updatelistData(mCommoditys, isedit);
	}
	
	/**
	 * Linear scan by id; returns false for a null or empty list.
	 */
	private boolean isExist(List<Commodity> list,int id){
		boolean flag = false;
		if(list== null || list.size() == 0){
			return flag;
		}
		for (Commodity c : list) {
			if(c.id == id){
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initdata.
		if (mReceiver != null)
			unregisterReceiver(mReceiver);
	}
	
	/**
	 * pageSize is sent as 50 rather than mPageSize; page 1 replaces mCommoditys, later pages
	 * append, and an empty result leaves the list unchanged.
	 */
	private void GetSeminarGoods(){
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/seminar/AppApi/GetSeminarGoods");
		builder.addParams("Token", MyApplication.token);
		builder.addParams("seminarId", seminarId + "");
		builder.addParams("pageIndex", mPageIndex + "");
		builder.addParams("pageSize", "50");
		builder.build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				Logger.d(response);
				try {
					JSONObject json = new JSONObject(response);

					// Stops the refresh indicator before parsing, so it ends even if parsing
					// throws.
					mListView.onRefreshComplete();
					List<Commodity> commodityList = JsonUtils.readJson2List(
							json.getString("CommodityList"),
							Commodity.class);
					if (commodityList.size() > 0) {
						switch (mPageIndex) {
						case 1:
							mCommoditys = commodityList;
							break;
						default:
							mCommoditys.addAll(commodityList);
							break;
						}
						adapter.updatelistData(mCommoditys, isedit);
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
	
	class MarketOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Cancel: leaves edit mode and clears the selection without touching the list.
			case R.id.submit:
				isedit = false;
				edit_state.setVisibility(View.VISIBLE);
				delete_state.setVisibility(View.GONE);
				edit.setVisibility(View.VISIBLE);
				done.setVisibility(View.GONE);
				choose.setVisibility(View.GONE);
				adapter.updatelistData(mCommoditys, isedit);	
				adapter.clear();
				break;
			case R.id.edit_state:
				isedit = true;
				edit_state.setVisibility(View.GONE);
				delete_state.setVisibility(View.VISIBLE);
				edit.setVisibility(View.GONE);
				done.setVisibility(View.VISIBLE);
				choose.setVisibility(View.VISIBLE);
				adapter.updatelistData(mCommoditys, isedit);
				break;	
			case R.id.delete_state:	
				// Takes whatever rows the adapter currently marks as selected.
				delete_mCommoditys = adapter.getDeleteId();
				if(delete_mCommoditys.size()>0){
					final AlertDialog dialog = new AlertDialog(MarketCommodityActivity.this);
					dialog.setMsg("你确定删除这些商品吗？");
					dialog.setMsgSize(15);
					dialog.setOkOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The removal happens only on dialog confirmation.
							delete();
							dialog.dismiss();
						}
					});
					dialog.show();
				}else{
					toast("请选择要删除的商品！");
				}
				break;
			case R.id.add_state:
				Bundle vb = new Bundle();
				vb.putInt("type", 2);
				// Request code 1; in this class the list grows through
				// FscommodityBroadcastReceiver rather than through an activity result.
				UIHelper.startActivity(mActivity, CategoryActivity.class, vb, 1);
				break;
			case R.id.edit:
				
				if(mCommoditys!=null && mCommoditys.size()>0){
					// 50 goods pass and 51 are rejected.
					if(mCommoditys.size()>50){
						toast("商品数量需少于50个");
						return;
					}
					
					
					Intent intent = new Intent();
					// The cast works because GetCommsId returns an ArrayList.
					intent.putExtra("commoditysid", (Serializable) GetCommsId());
					setResult(RESULT_OK, intent);
					finish();
					
				}else{
					toast("请选择商品");
				}				
				break;
			default:
				break;
			}
		}
		
	}
	
	class SeminarOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checked appends every commodity and marks every position; unchecked empties the
			// selection and unmarks each position.
			for (int i = 0; i < mCommoditys.size(); i++)
			{
			    if (isChecked)
			    {
			    	delete_mCommoditys.add(mCommoditys.get(i));
			        state.put(i, isChecked);
			    }
			    else
			    {
			    	delete_mCommoditys.clear();
			        state.remove(i);
			    }
			}
			// Pushes the new selection to the adapter so the row checkboxes redraw.
			adapter.update(delete_mCommoditys, state);
		}
		
	}
	
	private class FscommodityBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the action registered in initdata is handled.
			if (action.equals("intent.fscommodity")) {

				// Unchecked cast; the sender is expected to put a serializable list of Commodity
				// under "commoditys".
				List<Commodity> comms = (List<Commodity>) intent.getSerializableExtra("commoditys");
				if(comms!=null && comms.size() > 0){
					System.out.println(comms.size());
					AddList(comms);
				}
			}
		}

	}
}
