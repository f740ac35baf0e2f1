package com.fenronex.vendors.app.home.snapup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.model.FirstClassify;

import java.util.List;

/**
 * First-level categories of CategoryActivity. The first row starts highlighted (white); a tap moves
 * the highlight, the old row going back to windowBackground.
 */
public class FirstCategoryAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<FirstClassify> mList;
	/** The highlighted row's view. */
	private View lastView = null;

	public FirstCategoryAdapter(Context ctx) {
		this.context = ctx;
		inflater = LayoutInflater.from(context);
	}

	public void updateList(List<FirstClassify> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_category_first_item, null);
			holder.first = (TextView) convertView.findViewById(R.id.first);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (lastView == null && position == 0) {
			lastView = convertView;
		}
		convertView.setBackgroundColor(context.getResources().getColor(
				convertView == lastView ? R.color.white : R.color.windowBackground));
		holder.first.setText(mList.get(position).name);
		return convertView;
	}

	/** Moves the highlight to the tapped row. */
	public void updateClickList(View view, int position) {
		if (lastView != view) {
			if (lastView != null)
				lastView.setBackgroundColor(context.getResources().getColor(R.color.windowBackground));
			lastView = view;
			lastView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
	}

	class ViewHolder {
		TextView first;
	}
}
