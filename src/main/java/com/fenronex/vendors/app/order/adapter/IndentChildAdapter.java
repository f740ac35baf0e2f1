package com.fenronex.vendors.app.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.model.Commodity;
import com.fenronex.vendors.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The goods of one order, nested in an IndentParentAdapter row: first image, name, price, count.
 */
public class IndentChildAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Commodity> commodities;

	public IndentChildAdapter(Context context, LayoutInflater inflater, List<Commodity> commodities) {
		this.context = context;
		this.inflater = inflater;
		this.commodities = commodities;
	}

	public void updateList(List<Commodity> commodities) {
		this.commodities = commodities;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return commodities == null ? 0 : commodities.size();
	}

	@Override
	public Object getItem(int position) {
		return commodities.get(position);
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
			convertView = inflater.inflate(R.layout.order_child_list_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Commodity commodity = commodities.get(position);
		holder.name.setText(commodity.name);
		holder.price.setText("￥" + commodity.price);
		holder.count.setText("X" + commodity.count);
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
