/*
 * Runs a shop's limited-time sale goods screen: it loads the shop's sale time slots, shows one
 * radio button per slot, and lists the goods of the chosen slot with paged pull-to-refresh.
 * Control starts at onCreate, goes to getTime, then to GetGoodsListByTime and setSaleTime. Slot
 * clicks, pulls, recommend results and returns from child screens all call GetGoodsListByTime
 * again, using the shared mPageIndex and saleid. The isedit flag switches the edit/done buttons,
 * the two bottom bars and the adapter between normal and edit views, and deletion is only offered
 * in edit mode.
 */
package com.fenronex.vendors.app.home.snapup;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.base.C;
import com.fenronex.vendors.app.dialog.AlertDialog;
import com.fenronex.vendors.app.dialog.NewCategoryDialog;
import com.fenronex.vendors.app.home.snapup.adapter.SnapupManageAdapter;
import com.fenronex.vendors.app.model.SaleCommodity;
import com.fenronex.vendors.app.model.SaleTime;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;
import com.fenronex.vendors.utils.StringUtils;
import com.fenronex.vendors.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 
 * @description 限量抢购管理
 */

public class SnapupManageActivity extends BaseActivity  implements PullToRefreshBase.OnRefreshListener2<ListView>{

	/**
	 * edit enters edit mode and done (the submit button) leaves it; only one of them is visible at
	 * a time.
	 */
	private Button edit,done;//编辑
	private SnapupManageAdapter adapter;		//适配器
	/**
	 * fs_manage_bar is the bottom bar for normal mode and fs_manage_bar_1 the bar for edit mode;
	 * the handlers below show one and hide the other.
	 */
	private LinearLayout fs_manage_bar,fs_manage_bar_1;
	private PullToRefreshListView mListView;		//下拉列表
	private LinearLayout edit_fs,add_fs;//管理底部菜单
	
	private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	private List<SaleTime> saletimes=new ArrayList<SaleTime>();	//时间段
	private RadioGroup.LayoutParams lpRg;
	private RadioGroup mClassifyRG;//时间段
	private View nodata,nodata1,horizontalview;//无记录提示页面
	private Button nodata_btn;
	
	/**
	 * Pages are 1-based. Every fresh load resets this to 1, and only a pull-up raises it.
	 */
	private int mPageIndex = 1;//列表当前页
	private int mPageSize = C.invariant.PAGESIZE;//列表每页最大值

	/**
	 * Holds the id of the slot whose goods are shown; it stays 0 until GetGoodsListByTime first
	 * runs. Requests, the checked slot button and child screens all read it.
	 */
	private int saleid=0;//抢购id
	private List<SaleCommodity> mCommoditys=new ArrayList<SaleCommodity>();//商品列表
	private boolean isedit=false;//是否编辑
	
	/**
	 * Filled from adapter.getIds() when delete is pressed, then read by delete() and formarIds.
	 */
	private List<SaleCommodity> delete_ids=new ArrayList<SaleCommodity>();
	HashMap<Integer,Boolean> state=new HashMap<Integer,Boolean>();
	/**
	 * While true, recommend taps are ignored, so only one recommend request is pending at a time.
	 * Both callbacks of recommend reset it.
	 */
	private boolean isIntroducing=false;//是否正在提交推荐
	/**
	 * Remembers the last recommend type so the reply callback can choose its toast: 1 gives a
	 * submit message and 2 gives a cancel message.
	 */
	private int introduce=0;//推荐操作类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_snapup_manage);		
		setTitle("限量抢购");
		initview();
		getTime();
	}
	/**
	 * Wires all click targets to SnapupClickListener and sets the list to page in both pull
	 * directions. It also hooks the adapter's per-item actions.
	 */
	private void initview() {
		nodata=findViewById(R.id.nodata);
		nodata1=findViewById(R.id.nodata1);
		nodata_btn=(Button) findViewById(R.id.nodata_btn);
		edit=(Button) findViewById(R.id.edit);
		done=(Button) findViewById(R.id.submit);
		done.setText("完成");
		delete=(Button) findViewById(R.id.delete);	
		edit_fs=(LinearLayout) findViewById(R.id.edit_fs);
		add_fs=(LinearLayout) findViewById(R.id.add_fs);
		nodata_btn.setOnClickListener(new SnapupClickListener());
		edit.setOnClickListener(new SnapupClickListener());
		done.setOnClickListener(new SnapupClickListener());
		delete.setOnClickListener(new SnapupClickListener());
		edit_fs.setOnClickListener(new SnapupClickListener());
		add_fs.setOnClickListener(new SnapupClickListener());
		
		horizontalview=findViewById(R.id.horizontalview);
		mClassifyRG = (RadioGroup) findViewById(R.id.classify_list);
		mListView = (PullToRefreshListView) findViewById(R.id.list);
		nodata=findViewById(R.id.nodata);
		fs_manage_bar=(LinearLayout) findViewById(R.id.fs_manage_bar);
		fs_manage_bar_1=(LinearLayout) findViewById(R.id.fs_manage_bar_1);
		
		adapter = new SnapupManageAdapter(mActivity);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);		//设置上拉和下拉
		mListView.setOnRefreshListener(this);
		mListView.setAdapter(adapter);
		adapter.setSnapupManageListener(new SnapupManageAdapter.SnapupManageListener() {
			@Override
			public void onClick(SaleCommodity commodity, int action) {
				switch (action) {
				// Action 0 flips the recommend flag: a commodity with isRecommend 1 sends type 2,
				// and any other value sends type 1.
				case 0:
					if(!isIntroducing){
						if(commodity.getIsRecommend()==1){
							recommend(commodity.getId(), 2);
						}
						else{
							recommend(commodity.getId(), 1);
						}
					}
					break;
				case 1:
					// Action 1 opens the commodity editor only outside edit mode. Request code 1
					// makes onActivityResult reload this slot when the editor returns.
					if(!isedit){
						Bundle vb1=new Bundle();
						vb1.putInt("id", saleid);
						vb1.putSerializable("salecommodity", commodity);
						UIHelper.startActivity(mActivity, AddSnapupCommodity.class, vb1,1);
					}
					break;
				default:
					break;
				}
			}
		});
	}
	
	/** 获取抢购时间段*/
	private void getTime(){
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/salegoods/AppApi/GetSaleTime");
		builder.addParams("shopId", BaseAuth.getCustomer().shopId+"");
		builder.addParams("source", "2");
		builder.addParams("Token", MyApplication.token);
		
		builder.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				try {
					JSONObject jo = new JSONObject(response);
					List<SaleTime> times=JsonUtils.readJson2List(jo.getString("SaleTimeList"), SaleTime.class);
					if(times.size()>0){
						mListView.setVisibility(View.VISIBLE);
						nodata.setVisibility(View.GONE);
						nodata1.setVisibility(View.GONE);
						edit.setVisibility(View.VISIBLE);
						saletimes=times;
						// This call runs before setSaleTime because GetGoodsListByTime stores the
						// first slot's id in saleid before its request. setSaleTime then checks
						// that slot's button.
						GetGoodsListByTime(saletimes.get(0).getId());
						setSaleTime();
					}
					else{
						mListView.setVisibility(View.GONE);
						nodata.setVisibility(View.GONE);
						nodata1.setVisibility(View.VISIBLE);
						nodata_btn.setText("创办活动");
						edit.setVisibility(View.GONE);
						done.setVisibility(View.GONE);
						fs_manage_bar_1.setVisibility(View.GONE);
						fs_manage_bar.setVisibility(View.GONE);
						isedit=false;
					}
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
	
	/**
	 * Requests one page of goods for slot id and records id as the current saleid. Page 1 replaces
	 * the list, and later pages are appended.
	 */
	private void GetGoodsListByTime(int id){
		saleid=id;
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/salegoods/AppApi/GetSaleGoodsList");
		builder.addParams("Token", MyApplication.token);
		builder.addParams("source", "2");
		builder.addParams("pageIndex", mPageIndex+"");
		builder.addParams("pageSize", mPageSize+"");
		builder.addParams("saleId", id+"");
		builder.addParams("shopId", BaseAuth.getCustomer().shopId+"");
		
		builder.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				// Ends the pull indicator before parsing, so it stops even when parsing throws.
				mListView.onRefreshComplete();
				try {
					JSONObject jo = new JSONObject(response);
					List<SaleCommodity> mlists= JsonUtils.readJson2List(jo.getString("CommodityList"), SaleCommodity.class);
					if(mPageIndex==1){
						if (mlists.size()>0) {
							mListView.setVisibility(View.VISIBLE);
							nodata.setVisibility(View.GONE);
							nodata1.setVisibility(View.GONE);
							// The buttons and bars follow isedit, so a reload during edit mode
							// keeps the edit controls.
							if(isedit){
								edit.setVisibility(View.GONE);
								done.setVisibility(View.VISIBLE);
								fs_manage_bar_1.setVisibility(View.VISIBLE);
								fs_manage_bar.setVisibility(View.GONE);
							}
							else{
								edit.setVisibility(View.VISIBLE);
								done.setVisibility(View.GONE);
								fs_manage_bar_1.setVisibility(View.GONE);
								fs_manage_bar.setVisibility(View.VISIBLE);
							}
							horizontalview.setBackgroundResource(R.color.white);
							mCommoditys=mlists;
							adapter.updateListData(mCommoditys,isedit);
						} else {
							// An empty first page hides the list and edit controls but keeps
							// fs_manage_bar, so goods can still be added to this slot.
							mListView.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
							nodata1.setVisibility(View.GONE);
							edit.setVisibility(View.GONE);
							done.setVisibility(View.GONE);
							fs_manage_bar_1.setVisibility(View.GONE);
							fs_manage_bar.setVisibility(View.VISIBLE);
							horizontalview.setBackgroundResource(R.color.windowBackground);
						}
					}
					else{
						// Later pages are appended even when empty, and mPageIndex still keeps its
						// raised value.
						mCommoditys.addAll(mlists);
						adapter.updateListData(mCommoditys,isedit);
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
	/**设置时间段，确定商品归属*/
	private void setSaleTime(){
		mClassifyRG.removeAllViews();
		mClassifyRG.check(-1);
		int w=Utils.getScreenWidth(mActivity);
		if(saletimes!=null){
			//设置TopBar的Classify
			if(saletimes.size()==1){
				lpRg = new RadioGroup.LayoutParams(w, RadioGroup.LayoutParams.MATCH_PARENT);
			}else if(saletimes.size()==2){
				lpRg = new RadioGroup.LayoutParams(w/2, RadioGroup.LayoutParams.MATCH_PARENT);
				lpRg.weight=1;
			}else if(saletimes.size()==3){
				lpRg = new RadioGroup.LayoutParams(w/3, RadioGroup.LayoutParams.MATCH_PARENT);
			}else if(saletimes.size()==4){
				lpRg = new RadioGroup.LayoutParams(w/4, RadioGroup.LayoutParams.MATCH_PARENT);
			}else{
				lpRg = new RadioGroup.LayoutParams(w/5, RadioGroup.LayoutParams.MATCH_PARENT);
			}
			for (int i = 0; i < saletimes.size(); i++) {
				final SaleTime saletime = saletimes.get(i);
				RadioButton vRb = (RadioButton) LayoutInflater.from(mActivity).inflate(R.layout.shop_radiobutton, null);
				vRb.setBackgroundResource(R.drawable.chosen_saletime);
				vRb.setTextColor(getResources().getColor(R.color.white));
				vRb.setPadding(0, 20, 0, 30);
				vRb.setText(saletime.getName());
				// The view id is the slot id, so the button whose id equals saleid is checked
				// below.
				vRb.setId(saletime.getId());
				vRb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Changing slot clears the adapter and restarts at page 1 before loading
						// the new slot.
						adapter.clear();
						mPageIndex=1;
						GetGoodsListByTime(saletime.getId());
					}
				});
				mClassifyRG.addView(vRb, lpRg);
				if(saleid==saletime.getId()){
					vRb.setChecked(true);
				}
			}
		}
	}
	@Override//下拉刷新
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPageIndex=1;
		// Pulling down reloads page 1 of the current slot, and pulling up asks for the next page.
		GetGoodsListByTime(saleid);
	}
	@Override//上拉加载
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPageIndex++;
		GetGoodsListByTime(saleid);
	}
	private Button delete;//删除
	class SnapupClickListener  implements  View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.edit://编辑
				isedit=true;
				edit.setVisibility(View.GONE);
				done.setVisibility(View.VISIBLE);
				adapter.updateListData(mCommoditys,isedit);
				fs_manage_bar.setVisibility(View.GONE);
				fs_manage_bar_1.setVisibility(View.VISIBLE);
				break;
			case R.id.nodata_btn:
			{
				final NewCategoryDialog dialog=new NewCategoryDialog(SnapupManageActivity.this);
				dialog.settitle("新增活动名称");
				dialog.setMsgLength();
				dialog.setOkOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An empty name shows a toast and leaves the dialog open. A valid name
						// closes the dialog and creates the activity.
						if(!StringUtils.isEmpty(dialog.getMsg())){
							dialog.dismiss();
							AddOrEditShopActivity(dialog.getMsg());
						}
						else{
							toast("请输入分类名称！");
						}
					}
				});
				dialog.show();
				break;
			}
			case R.id.add_fs://抢购活动列表
				// Request code 2 makes onActivityResult reload the slots on RESULT_OK.
				UIHelper.startActivity(mActivity, ActivityListActivity.class,2);
				break;
			case R.id.edit_fs://添加抢购商品
				Bundle vb1=new Bundle();
				vb1.putInt("id", saleid);
				UIHelper.startActivity(mActivity, AddSnapupCommodity.class, vb1,1);
				break;
			case R.id.delete://删除
				// Delete works only in edit mode and asks for confirmation. The request is sent
				// only after OK is pressed.
				if(isedit){
					delete_ids=adapter.getIds();
					if(delete_ids.size()>0){
						final AlertDialog dialog=new AlertDialog(SnapupManageActivity.this);
						dialog.setMsg("你确定删除这些商品吗？");
						dialog.setMsgSize(15);
						dialog.setOkOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								delete();
								dialog.dismiss();
							}
						});
						dialog.show();
					}
					else{
						toast("请选择要删除的商品！");
					}
				}
				break;
			case R.id.submit://完成
				// Leaves edit mode: the adapter is given the list with isedit false, then cleared
				// through adapter.clear().
				isedit=false;
				edit.setVisibility(View.VISIBLE);
				done.setVisibility(View.GONE);
				fs_manage_bar_1.setVisibility(View.GONE);
				fs_manage_bar.setVisibility(View.VISIBLE);
				adapter.updateListData(mCommoditys,isedit);
				adapter.clear();
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Sends the chosen goods as a comma-joined id string together with the current slot id. On
	 * success the list is updated locally rather than reloaded.
	 */
	private void delete(){
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/salegoods/AppApi/DeleteSaleGoods");
		builder.addParams("Token", MyApplication.token);
		builder.addParams("saleGoodsId", formarIds(delete_ids));
		builder.addParams("id", saleid+"");
		
		builder.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				// A reply whose code is not 100 is a failure: its msg is shown and nothing is removed.
				if (!UIHelper.isReplyOk(mActivity, response, "删除失败")) {
					return;
				}
				// On success the screen leaves edit mode before the local list is updated.
				isedit=false;
				edit.setVisibility(View.VISIBLE);
				done.setVisibility(View.GONE);
				fs_manage_bar_1.setVisibility(View.GONE);
				fs_manage_bar.setVisibility(View.VISIBLE);
				toast("删除成功！");
				// List.remove(Object) drops the first element equal to each chosen commodity, so
				// matching follows SaleCommodity.equals.
				for (int i = 0; i < delete_ids.size(); i++) {
					mCommoditys.remove(delete_ids.get(i));
				}
				adapter.clear();
				adapter.updateListData(mCommoditys,isedit);
			}

			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
			}

		});
	}
	/**
	 * Joins the goods ids with commas: ids 3, 7 and 9 give "3,7,9" after the last comma is
	 * removed. A null or empty list returns null.
	 */
	private String formarIds(List<SaleCommodity> ids){
		if(ids==null||ids.size()==0) return null;
		StringBuilder s=new StringBuilder();
		for (int i = 0; i < ids.size(); i++) {
			s.append(ids.get(i).getId()).append(",");
		}
		s.deleteCharAt(s.length()-1);
		return s.toString();
	}
	/**
	 * Sends the recommend change for one commodity. isIntroducing is set first, so further taps
	 * are ignored until either callback runs.
	 */
	private void recommend(int id,int mtype){
		isIntroducing=true;
		introduce=mtype;
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/salegoods/AppApi/RecommendSaleGoods");
		builder.addParams("Token", MyApplication.token);
		builder.addParams("saleGoodsId", id+"");
		builder.addParams("opts", mtype+"");
		builder.addParams("saleType", "1");
		builder.addParams("shopId", BaseAuth.getCustomer().shopId+"");
		
		builder.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				isIntroducing=false;
				// A reply whose code is not 100 is a failure: its msg is shown instead.
				if (!UIHelper.isReplyOk(mActivity, response, "提交失败")) {
					return;
				}
				if(introduce==1){
					toast("提交成功！");
				}
				else if(introduce==2){
					toast("取消成功！");
				}
				// Reloads from page 1, as every other reload does.
				mPageIndex = 1;
				GetGoodsListByTime(saleid);
			}

			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
				isIntroducing=false;
			}
		});
	}
	/**
	 * Creates a shop activity with the given name. The reply is not checked: any response leaves
	 * edit mode and reloads the slots, which can turn the empty screen into the slot view.
	 */
	private void AddOrEditShopActivity(String name){
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/shop/AppApi/AddOrEditShopActivity");
		builder.addParams("shopId", BaseAuth.getCustomer().shopId+"");
		builder.addParams("name", name);
		builder.addParams("Token", MyApplication.token);
		
		builder.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				isedit=false;
				getTime();
			}

			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
			}

		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//添加或编辑抢购商品后返回
		if(requestCode==1&&data!=null){
			if(data.getIntExtra("id", 0)>0){
				saleid=data.getIntExtra("id", 0);
			}
			mPageIndex = 1;
			setSaleTime();
			GetGoodsListByTime(saleid);
		}
		//创建 修改销售活动
		else if(requestCode==2&&resultCode==RESULT_OK){
			mPageIndex = 1;
			getTime();
		}
	}
}
