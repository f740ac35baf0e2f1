/*
 * Shows a vertically paged intro made of four image pages and a final application form page. The
 * pages are kept in a list that the inner adapter reads by position. The list is filled in
 * onCreate before the adapter is attached. controlViewPagerSpeed can swap in a scroller that takes
 * 2000 ms per page turn.
 */
package com.fenronex.vendors.app.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateInterpolator;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.widget.FixedSpeedScroller;
import com.fenronex.vendors.widget.VerticalViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class JoinActivity extends BaseActivity{

	FixedSpeedScroller mScroller = null;
	private VerticalViewPager mDirectionalViewPager;
	private List<Fragment> mFragmentList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join);
		setTitle("申请入驻");
		
		mDirectionalViewPager=(VerticalViewPager)findViewById(R.id.viewpager);
		
		// List order is page order, so the form fragment added last is always position 4 of 5.
		mFragmentList = new ArrayList<>();
		mFragmentList.add(JoinFragment.newInstance(R.drawable.join_01));
		mFragmentList.add(JoinFragment.newInstance(R.drawable.join_02));
		mFragmentList.add(JoinFragment.newInstance(R.drawable.join_03));
		mFragmentList.add(JoinFragment.newInstance(R.drawable.join_04));
		mFragmentList.add(JoinLastFragment.newInstance());

		// getCount reads the list size, so adding a page to the list above is enough for the pager
		// to show it.
		mDirectionalViewPager.setAdapter(new JoinPagerAdapter(getSupportFragmentManager()));
	}

	// 通过反射替换 ViewPager 的 Scroller 以控制翻页速度
	private void controlViewPagerSpeed() {
		try {
			// The private field is looked up on ViewPager itself. If the lookup or the assignment
			// fails, the exception is printed and the default scroller stays in place.
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			mScroller = new FixedSpeedScroller(this, new AccelerateInterpolator());
			mScroller.setmDuration(2000);
			mField.set(mDirectionalViewPager, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class JoinPagerAdapter extends FragmentPagerAdapter{

		public JoinPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {
			// Returns the same instance that was created in onCreate rather than building a new
			// fragment for each call.
			return mFragmentList.get(position);
		}
		
		@Override
		public int getCount() {
			return mFragmentList.size();
		}
	}
}
