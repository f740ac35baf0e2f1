/*
 * Shows a read-only list of the service communities passed in the intent, under the title 服务小区,
 * through CommunityAdapter.
 */
package com.fenronex.vendors.app.home.shopinfo;

import android.os.Bundle;
import android.widget.ListView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.home.shopinfo.adapter.CommunityAdapter;
import com.fenronex.vendors.app.model.Community;

import java.util.List;

public class CommunityListActivity extends BaseActivity {
	
	private ListView mListView;
	private CommunityAdapter adapter;
	
	private List<Community> community;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_shopinfo_community);
		setTitle("服务小区");
		// This is an unchecked cast of the "community" extra. If the extra is absent, the list is
		// null.
		community = (List<Community>) getIntent().getSerializableExtra("community");
		initview();
	}
	
	
	private void initview(){
		mListView = (ListView) findViewById(R.id.list);
		adapter = new CommunityAdapter(mActivity);
		mListView.setAdapter(adapter);
		// Hands the list to the adapter after setAdapter, so the ListView draws whatever the
		// adapter holds, null included.
		adapter.updatelistdata(community);
	}
}
