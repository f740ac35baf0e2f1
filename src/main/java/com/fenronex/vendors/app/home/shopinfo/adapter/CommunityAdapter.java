/*
 * Lists Community names in the platform's simple_list_item_1 row. The data arrives through
 * updatelistdata, which hands the list to the base class's changeList.
 */
package com.fenronex.vendors.app.home.shopinfo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenronex.vendors.app.base.BaseObjectAdapter;
import com.fenronex.vendors.app.model.Community;

import java.util.List;

/**
 * Rows of the communities the shop serves, one name a row. A null list shows no rows.
 */
public class CommunityAdapter extends BaseObjectAdapter<Community> {

	public CommunityAdapter(Context context) {
		super(context);
	}

	public void updatelistdata(List<Community> list) {
		changeList(list);
	}

	@Override
	protected View getView(int position, View convertView) {
		// A recycled row is reused as it is; only its text is replaced.
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mDataList.get(position).getName());
		return convertView;
	}
}
