package com.fenronex.vendors.app.home.shopinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenronex.vendors.app.model.Community;

import java.util.List;

/**
 * Rows of the communities the shop serves, one name a row. A null list shows no rows.
 */
public class CommunityAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Community> list;

	public CommunityAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void updatelistdata(List<Community> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getName());
		return convertView;
	}
}
