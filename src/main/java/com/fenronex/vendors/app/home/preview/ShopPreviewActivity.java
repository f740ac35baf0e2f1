/*
 * Shows the shop preview screen: onCreate sets the layout and title, binds every view through
 * initview, then sends a GET for the current customer's shop preview. The scroll view pulls only
 * from the top; the title bar hides while pulling, shows again on reset, and fades its background
 * in as the content scrolls down. Helpers request store-home data and the first page of
 * commodities, logging each response and parsing it as JSON. setAdData splits a JSON ad list by
 * type, and the process methods size and fill the image carousels.
 */
package com.fenronex.vendors.app.home.preview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshObservableScrollView;
import com.handmark.pulltorefresh.library.weight.ObservableScrollView;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.home.preview.adapter.HomeImageAdapter;
import com.fenronex.vendors.app.model.AD;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;
import com.fenronex.vendors.utils.Utils;
import com.fenronex.vendors.widget.CircleFlowIndicator;
import com.fenronex.vendors.widget.ViewFlow;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class ShopPreviewActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ObservableScrollView> {
	private PullToRefreshObservableScrollView mPullToRefreshScrollView;
	private TextView hsp_animStop;
	private TextView hsph_buy_02_tv2;
	private TextView hsph_buy_01_tv2;
	private TextView hsph_buy_04_tv2;
	private TextView hsph_buy_03_tv2;
	private TextView hsph_buy_02_tv1;
	private TextView hsph_buy_01_tv1;
	private TextView hsph_buy_04_tv1;
	private TextView hsph_buy_03_tv1;
	private TextView hsph_notification_message;
	private LinearLayout hsph_snapup_linear;
	private LinearLayout hsp_hotsale_linear;
	private LinearLayout hsp_store_linear;
	private LinearLayout hsp_adv_linear_3;
	private LinearLayout hsph_buy_04;
	private LinearLayout hsph_buy_03;
	private LinearLayout hsph_buy_02;
	private LinearLayout hsph_buy_01;
	private LinearLayout hsph_adv_linear_2;
	private LinearLayout hsph_notification_layout;
	private GridView hsph_convenience_grid;
	private GridView hsp_store_grid;
	private GridView hsp_commodity_grid;
	private ImageView hsph_buy_03_img;
	private ImageView hsph_buy_02_img;
	private ImageView hsph_buy_01_img;
	private ImageView hsph_buy_04_img;
	private ImageView hsp_open_shop_detail_img;
	/**
	 * Title bar whose visibility follows the pull state and whose background alpha follows the
	 * scroll offset.
	 */
	private View mRootTitleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_shop_preview);
		setTitle("我的小铺");
		initview();
		
		// The shop id is turned into a string by appending it to "".
		OkHttpUtils	.getInstance()
		.get()
		.url("/shop/AppApi/ShopPreview")
		.addParams("shopId", BaseAuth.getCustomer().shopId+"")
		.build()
		.execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
			}

			@Override
			public void onError(Call call, Exception e) {
			}
		});
	}
	private void initview(){
		mRootTitleView = findViewById(R.id.hsph_topbar);
		mPullToRefreshScrollView = (PullToRefreshObservableScrollView) findViewById(R.id.hsp_pull_to_refresh_scrollview);
		// Only the pull-down gesture is allowed, so refreshes come only through
		// onPullDownToRefresh.
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshScrollView.setOnRefreshListener(this);
		mPullToRefreshScrollView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ObservableScrollView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ObservableScrollView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				// Any state other than these two leaves the title bar as it is.
				switch (state){
				case RESET:
					mRootTitleView.setVisibility(View.VISIBLE);
					break;
				case PULL_TO_REFRESH:
					mRootTitleView.setVisibility(View.GONE);
					break;
				}
			}
			
		});
		ObservableScrollView scrollView = mPullToRefreshScrollView.getRefreshableView();
		// Scroll offsets are queued to a Handler and turned into an alpha value for the title
		// background there.
		scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener(){
			private int lastY = 0;
			// Message code that handleMessage checks before acting; onScrollChanged sends with
			// this same code.
			private int touchEventId = -546543;
			// Created inside initview, so the Handler runs its messages on the thread that called
			// initview.
			Handler handler  = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// The message carries the vertical offset t from onScrollChanged, boxed as an
					// Integer.
					lastY = (Integer)msg.obj;
					if (msg.what == touchEventId){
						if ( lastY > 0 ){
							// Offsets are capped at 345, so alpha tops out at 345*2/3 = 230; t =
							// 150 gives 100, and t of 0 or less gives a fully clear background.
							lastY = lastY > 345 ? 345 : lastY;
							mRootTitleView.getBackground().setAlpha(0 + (lastY*2/3));
						}else{
							mRootTitleView.getBackground().setAlpha(0);
						}
					}
				}

			};
			
			
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// Only the vertical offset t is forwarded; the horizontal values are ignored.
				handler.sendMessage(handler.obtainMessage(touchEventId, t));
			}
		}
		);
		hsph_notification_layout = (LinearLayout) findViewById(R.id.hsph_notification_layout);
		hsph_adv_linear_2 = (LinearLayout) findViewById(R.id.hsph_adv_linear_2);
		hsph_snapup_linear = (LinearLayout) findViewById(R.id.hsph_snapup_linear);
		hsph_buy_01 = (LinearLayout) findViewById(R.id.hsph_buy_01);
		hsph_buy_02 = (LinearLayout) findViewById(R.id.hsph_buy_02);
		hsph_buy_03 = (LinearLayout) findViewById(R.id.hsph_buy_03);
		hsph_buy_04 = (LinearLayout) findViewById(R.id.hsph_buy_04);
		hsp_adv_linear_3 = (LinearLayout) findViewById(R.id.hsp_adv_linear_3);
		hsp_store_linear = (LinearLayout) findViewById(R.id.hsp_store_linear);
		hsp_hotsale_linear = (LinearLayout) findViewById(R.id.hsp_hotsale_linear);
		hsph_notification_message = (TextView) findViewById(R.id.hsph_notification_message);
		hsph_buy_01_tv1 = (TextView) findViewById(R.id.hsph_buy_01_tv1);
		hsph_buy_01_tv2 = (TextView) findViewById(R.id.hsph_buy_01_tv2);
		hsph_buy_02_tv1 = (TextView) findViewById(R.id.hsph_buy_02_tv1);
		hsph_buy_02_tv2 = (TextView) findViewById(R.id.hsph_buy_02_tv2);
		hsph_buy_03_tv1 = (TextView) findViewById(R.id.hsph_buy_03_tv1);
		hsph_buy_03_tv2 = (TextView) findViewById(R.id.hsph_buy_03_tv2);
		hsph_buy_04_tv1 = (TextView) findViewById(R.id.hsph_buy_04_tv1);
		hsph_buy_04_tv2 = (TextView) findViewById(R.id.hsph_buy_04_tv2);
		hsp_animStop = (TextView) findViewById(R.id.hsp_animStop);
		hsph_convenience_grid = (GridView) findViewById(R.id.hsph_convenience_grid);
		hsp_store_grid = (GridView) findViewById(R.id.hsp_store_grid);
		hsp_commodity_grid = (GridView) findViewById(R.id.hsp_commodity_grid);
		hsph_buy_01_img = (ImageView) findViewById(R.id.hsph_buy_01_img);
		hsph_buy_02_img = (ImageView) findViewById(R.id.hsph_buy_02_img);
		hsph_buy_03_img = (ImageView) findViewById(R.id.hsph_buy_03_img);
		hsph_buy_04_img = (ImageView) findViewById(R.id.hsph_buy_04_img);
		hsp_open_shop_detail_img = (ImageView) findViewById(R.id.hsp_open_shop_detail_img);
	}
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ObservableScrollView> refreshView) {
		// Nothing on this screen reloads yet, so a pull ends at once instead of staying refreshing.
		refreshView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ObservableScrollView> refreshView) {
	}
	/**
	 * Fetches store-home data for this shop, sending the app's token and device id with fixed
	 * DataType and Type values.
	 */
	private void StoreHome(){
		OkHttpUtils	.getInstance()
		.get()
		.url("/shopfirst/AppApi/StoreHome_2")
		.addParams("DataType", "2")
		.addParams("Type", "1")
		.addParams("Token", MyApplication.token)
		.addParams("DeviceID", MyApplication.deviceId)
		.addParams("ShopId", BaseAuth.getCustomer().shopId+"")
		.build()
		.execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				try {
					// A response that is not valid JSON is caught here and only its stack trace is
					// printed.
					JSONObject json = new JSONObject(response);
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
	 * Asks for page 1 with 6 items and Sort value 3, so at most six commodities come back.
	 */
	private void CommodityList() {
		OkHttpUtils	.getInstance()
		.get()
		.url("/goods/AppApi/CommodityList")
		.addParams("ShopId", BaseAuth.getCustomer().shopId+"")
		.addParams("Sort", "3")
		.addParams("PageIndex", "1")
		.addParams("PageSize", "6")
		.build()
		.execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				try {
					JSONObject json = new JSONObject(response);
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
	 * If the JSON has no AdList key or it fails to parse, the exception is printed and no carousel
	 * is touched.
	 */
	private void setAdData(JSONObject json) {
		// 设置店铺广告
		try {
			List<AD> adlist = JsonUtils.readJson2List(json.getString("AdList"), AD.class);

			List<AD> advertLevel01 = new ArrayList<AD>();
			List<AD> advertLevel02 = new ArrayList<AD>();
			List<AD> advertLevel03 = new ArrayList<AD>();
			// Type 4 ads go to the first carousel and type 16 to the third; ads of any other type
			// are dropped.
			for (AD aditem : adlist) {
				if(aditem.getAdvertType()==4){
					//轮播广告
					advertLevel01.add(aditem);
				}else if(aditem.getAdvertType()==16){
					advertLevel03.add(aditem);
				}
			}
			
			
			processAdvertLevel01(advertLevel01);
			processAdvertLevel02(advertLevel02);
			processAdvertLevel03(advertLevel03);
			
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	private void processAdvertLevel01(List<AD> adlist){
		// Integer division runs first: a 1080-pixel-wide screen gives 1080/15 = 72, times 8 = 576
		// pixels high.
		int height = (Utils.getScreenWidth(ShopPreviewActivity.this) / 15) * 8;
		try {
			View adlayout = findViewById(R.id.ad_guide);
			adlayout.getLayoutParams().height = height;
			if (adlist != null && adlist.size() != 0) {
				adlayout.setVisibility(View.VISIBLE);
				
				ViewFlow viewFlow = (ViewFlow) findViewById(R.id.viewflow);
				viewFlow.getLayoutParams().height = height;
				viewFlow.setAdapter(new HomeImageAdapter(ShopPreviewActivity.this, adlist));
				// The buffer is the ad count capped at 6, so 9 ads give 6 and 4 ads give 4.
				viewFlow.setmSideBuffer(adlist.size() <= 6 ? adlist.size() : 6); // 实际图片张数，
				CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
				viewFlow.setFlowIndicator(indic);
				viewFlow.setSelection(3000); // 设置初始位置
				// 启动自动播放
				if(adlist.size()>1){
					viewFlow.startAutoFlowTimer();
				}else{
					indic.setVisibility(View.GONE);
				}
			} else {
				adlayout.setVisibility(View.GONE);
			}
		} catch (Exception ex) {

		}
	}
	private void processAdvertLevel02(List<AD> adlist){
		
	}
	private void processAdvertLevel03(List<AD> adlist){
		// On a 1080-pixel-wide screen, 1080/25 truncates to 43, times 4 = 172 pixels high.
		int height = (Utils.getScreenWidth(this) / 25) * 4;
		try {
			View hotsellayout = findViewById(R.id.hsp_adv_linear_3);
			// Hidden first, so a null or empty list leaves the section gone.
			hotsellayout.setVisibility(View.GONE);
			if (adlist != null && adlist.size() != 0) {
				hotsellayout.setVisibility(View.VISIBLE);
				View adlayout = findViewById(R.id.hsp_ad_guide_3);
				adlayout.getLayoutParams().height = height;
				adlayout.setVisibility(View.VISIBLE);

				ViewFlow viewFlow = (ViewFlow) findViewById(R.id.hsp_viewflow_3);
				viewFlow.getLayoutParams().height = height;
				viewFlow.setAdapter(new HomeImageAdapter(this,adlist));
				viewFlow.setmSideBuffer(adlist.size() <= 6 ? adlist.size() : 6); // 实际图片张数，
				CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.hsp_viewflowindic_3);
				viewFlow.setFlowIndicator(indic);
				// Same start position as the first carousel.
				viewFlow.setSelection(3000); // 设置初始位置
				// 启动自动播放
				if(adlist.size()>1){
					viewFlow.startAutoFlowTimer();
				}else{
					indic.setVisibility(View.GONE);
				}
			}
		} catch (Exception ex) {

		}
	}
	
}
