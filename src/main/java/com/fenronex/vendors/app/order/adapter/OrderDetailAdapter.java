package com.fenronex.vendors.app.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.model.CommodityBean;

import java.util.List;

/**
 * The goods of the order shown in OrderDetailActivity: name, specification, price, count.
 */
public class OrderDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CommodityBean> data;

	public OrderDetailAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void updatelistdata(List<CommodityBean> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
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
			convertView = inflater.inflate(R.layout.order_detail_commodity_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommodityBean bean = data.get(position);
		holder.name.setText(bean.getName());
		holder.desc.setText(bean.getSpecification() == null ? "" : bean.getSpecification());
		holder.price.setText("￥" + bean.getPrice());
		holder.count.setText("X" + bean.getCount());
		return convertView;
	}

	class ViewHolder {
		TextView name, desc, price, count;
	}
}
