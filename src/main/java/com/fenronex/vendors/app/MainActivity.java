/*
 * Builds the main screen as a three-tab bar whose pages are whole activities run inside this one
 * by a LocalActivityManager, and forwards each lifecycle callback to them. Each tab indicator has
 * a normal and a selected layout. makeIndicatorView stores both in mTabViews, and the change
 * listener and setCurrentTab then show one and hide the other.
 */
package com.fenronex.vendors.app;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.home.HomeActivity;
import com.fenronex.vendors.app.order.OrderActivity;
import com.fenronex.vendors.app.setting.SettingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class MainActivity extends BaseActivity{
	LocalActivityManager activityGroup;
	TabHost mTabHost;
	
	// 用来保存TabWidget中自定义View中的两个显示正常效果的View,分别对应三个Tab个数
	List<Map<String, View>> mTabViews = new ArrayList<Map<String, View>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_main);
		
		// The true flag asks for single mode, in which the manager keeps at most one embedded
		// activity resumed at a time. dispatchCreate passes the saved state on to the manager
		// before initTab hands it to the TabHost.
		activityGroup = new LocalActivityManager(this, true);
		activityGroup.dispatchCreate(savedInstanceState);
		
		initTab();
	}

	// The tab activities follow MainActivity's life, so the shown tab is resumed with it.
	@Override
	protected void onResume() {
		super.onResume();
		activityGroup.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityGroup.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityGroup.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityGroup.dispatchDestroy(isFinishing());
	}
	
	/**
	 * 初始化TabHost
	 */
	private void initTab(){
		// android.R.id.tabhost is the framework id a TabHost needs. Calling setup with the manager
		// is what lets the tabs below use Intents as their content.
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(activityGroup);
		
		// Tags must be the numeric strings 0, 1, 2 in this order. The listener parses each tag as
		// an index into mTabViews, and makeIndicatorView appends to that list as each indicator is
		// built.
		mTabHost.addTab(mTabHost.newTabSpec("0").setIndicator(makeIndicatorView("订单", 0)).setContent(new Intent(mActivity, OrderActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("1").setIndicator(makeIndicatorView("服务", 1)).setContent(new Intent(mActivity, HomeActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("2").setIndicator(makeIndicatorView("设置", 2)).setContent(new Intent(mActivity, SettingActivity.class)));
		
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Walks every tab so that exactly one shows its selected layout. For example,
				// switching to tag 2 shows tab 2's selected layout and shows the normal layout of
				// tabs 0 and 1.
				for(int i = 0; i < mTabViews.size(); i++){
					if(Integer.valueOf(tabId) == i) {
						mTabViews.get(i).get("normal").setVisibility(View.GONE);
						mTabViews.get(i).get("selected").setVisibility(View.VISIBLE);
					} else {
						mTabViews.get(i).get("normal").setVisibility(View.VISIBLE);
						mTabViews.get(i).get("selected").setVisibility(View.GONE);
					}
				}
			}
		});
		// The listener is attached only after the tabs were added, so the first tab's selected
		// look is applied here directly rather than by a change event.
		setCurrentTab(0);
	}
	
	/**
	 * 改变默认选中Tab
	 */
	private void setCurrentTab(int index){
		mTabHost.setCurrentTab(index);
		mTabViews.get(index).get("normal").setVisibility(View.GONE);
		mTabViews.get(index).get("selected").setVisibility(View.VISIBLE);
	}
	
	/**
	 * TabHost中添加自定义View
	 * 
	 */
	private View makeIndicatorView(String strTabname, int tab) {
		
		//Tab中填充布局
		View view = LayoutInflater.from(mActivity).inflate(R.layout.tab_widget, null);

		// 设置Tab上文字标题
		TextView normal_text = (TextView) view.findViewById(R.id.normal_text);
		TextView selected_text = (TextView) view.findViewById(R.id.selected_text);
		normal_text.setText(strTabname);
		selected_text.setText(strTabname);
		
		// 设置Tab上的默认图片，选中背景图片
		ImageView normalImg = (ImageView) view.findViewById(R.id.normal_image);
		ImageView selectedImg = (ImageView) view.findViewById(R.id.selected_image);

		// An index outside 0 to 2 falls to default and leaves both images as the layout defines
		// them.
		switch (tab) {
		case 0:
			normalImg.setImageResource(R.drawable.ic_tabmain_shop_n);
			selectedImg.setImageResource(R.drawable.ic_tabmain_shop_p);
			break;
		case 1:
			normalImg.setImageResource(R.drawable.ic_tabmain_service_n);
			selectedImg.setImageResource(R.drawable.ic_tabmain_service_p);
			break;
		case 2:
			normalImg.setImageResource(R.drawable.ic_tabmain_setting_n);
			selectedImg.setImageResource(R.drawable.ic_tabmain_setting_p);
			break;
		default:
			break;
		}

		//Tab按钮布局
		View normalLayout = view.findViewById(R.id.normal_layout);
		normalLayout.setVisibility(View.VISIBLE);
		View selectedLayout = view.findViewById(R.id.selected_layout);
		selectedLayout.setVisibility(View.GONE);

		//保存Tab两种布局状态
		Map<String, View> map = new HashMap<String, View>();
		map.put("normal", normalLayout);//正常显示状态
		map.put("selected", selectedLayout);//选中时显示状态

		mTabViews.add(map);
		return view;
	}
}
