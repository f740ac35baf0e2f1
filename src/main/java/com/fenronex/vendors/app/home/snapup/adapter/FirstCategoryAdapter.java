/*
 * Shows the first-level category names and tracks the highlighted row by holding that row's View
 * object, not its position. getView paints each bound view white or windowBackground by comparing
 * it with lastView. updateClickList, given the tapped row's view, repaints the old and new rows
 * directly without a full refresh.
 */
package com.fenronex.vendors.app.home.snapup.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseObjectAdapter;
import com.fenronex.vendors.app.model.FirstClassify;

import java.util.List;

/**
 * First-level categories of CategoryActivity. The first row starts highlighted (white); a tap moves
 * the highlight, the old row going back to windowBackground.
 */
public class FirstCategoryAdapter extends BaseObjectAdapter<FirstClassify> {
	/** The highlighted row's view. */
	private View lastView = null;

	public FirstCategoryAdapter(Context ctx) {
		super(ctx);
	}

	/**
	 * Replaces the list but keeps lastView, so the highlight stays on whichever view held it.
	 */
	public void updateList(List<FirstClassify> list) {
		changeList(list);
	}

	@Override
	protected View getView(int position, View convertView) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_category_first_item, null);
			holder.first = (TextView) convertView.findViewById(R.id.first);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Row 0 claims the highlight only while nothing is highlighted yet, so this default
		// applies once per adapter.
		if (lastView == null && position == 0) {
			lastView = convertView;
		}
		convertView.setBackgroundColor(mContext.getResources().getColor(
				convertView == lastView ? R.color.white : R.color.windowBackground));
		holder.first.setText(mDataList.get(position).name);
		return convertView;
	}

	/** Moves the highlight to the tapped row. */
	public void updateClickList(View view, int position) {
		// Tapping the row that is already highlighted changes nothing.
		if (lastView != view) {
			if (lastView != null)
				lastView.setBackgroundColor(mContext.getResources().getColor(R.color.windowBackground));
			lastView = view;
			lastView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
	}

	class ViewHolder {
		TextView first;
	}
}
