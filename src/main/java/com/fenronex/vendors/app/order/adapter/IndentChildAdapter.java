/*
 * Draws the goods of one order as rows. The list is supplied at construction and replaced through
 * updateList. getView reuses recycled rows through a ViewHolder kept in each view's tag, so the
 * findViewById lookups run only when a row is first inflated.
 */
package com.fenronex.vendors.app.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseObjectAdapter;
import com.fenronex.vendors.app.model.Commodity;
import com.fenronex.vendors.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The goods of one order, nested in an IndentParentAdapter row: first image, name, price, count.
 */
public class IndentChildAdapter extends BaseObjectAdapter<Commodity> {

	/**
	 * Sets the inherited inflater and list directly, keeping the caller's list itself rather than
	 * a copy.
	 */
	public IndentChildAdapter(Context context, LayoutInflater inflater, List<Commodity> commodities) {
		super(context);
		mInflater = inflater;
		mDataList = commodities;
	}

	public void updateList(List<Commodity> commodities) {
		changeList(commodities);
	}

	@Override
	protected View getView(int position, View convertView) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.order_child_list_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// position indexes mDataList directly, so it must be below the list's size.
		Commodity commodity = mDataList.get(position);
		holder.name.setText(commodity.name);
		holder.price.setText("￥" + commodity.price);
		// The count is joined as text, so a count of 3 shows as "X3".
		holder.count.setText("X" + commodity.count);
		// imgurl may hold several URLs separated by commas, and only the first is loaded:
		// "a.jpg,b.jpg" shows a.jpg. A null imgurl skips the image load.
		if (commodity.imgurl != null) {
			ImageLoader.getInstance().displayImage(commodity.imgurl.split(",")[0], holder.icon,
					ImageUtils.getOptions(R.drawable.default_kmi_icon));
		}
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name, price, count;
	}
}
