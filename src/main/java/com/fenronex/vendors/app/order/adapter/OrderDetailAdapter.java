/*
 * Lists the goods of one order detail, one row per CommodityBean. The adapter starts with no data
 * of its own; updatelistdata hands a list to changeList, and getView recycles rows through a
 * ViewHolder stored in each row's tag.
 */
package com.fenronex.vendors.app.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseObjectAdapter;
import com.fenronex.vendors.app.model.CommodityBean;

import java.util.List;

/**
 * The goods of the order shown in OrderDetailActivity: name, specification, price, count.
 */
public class OrderDetailAdapter extends BaseObjectAdapter<CommodityBean> {

	public OrderDetailAdapter(Context context) {
		super(context);
	}

	public void updatelistdata(List<CommodityBean> data) {
		changeList(data);
	}

	@Override
	protected View getView(int position, View convertView) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.order_detail_commodity_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommodityBean bean = mDataList.get(position);
		holder.name.setText(bean.getName());
		// A null specification is shown as empty text.
		holder.desc.setText(bean.getSpecification() == null ? "" : bean.getSpecification());
		// The double price is joined as Java prints it: 12.5 shows as "￥12.5" and 10 as "￥10.0".
		holder.price.setText("￥" + bean.getPrice());
		holder.count.setText("X" + bean.getCount());
		return convertView;
	}

	class ViewHolder {
		TextView name, desc, price, count;
	}
}
