/*
 * Binds a list of TotalPriceInfo records to list rows, one row per record, showing finish time,
 * income, per-order price, order count, visitors and rate. Callers pass a new list to updateList,
 * which swaps the reference and asks the view to redraw. getView reuses recycled rows through a
 * ViewHolder tag, so the views are looked up by id only when a row is first inflated.
 */
package com.fenronex.vendors.app.home.income.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.model.TotalPriceInfo;

import java.util.List;

public class IncomeDataDetailAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater mInflater;

	private List<TotalPriceInfo> infos;

	public IncomeDataDetailAdapter(Context ctx) {
		this.context = ctx;
		mInflater = LayoutInflater.from(ctx);
	}

	/**
	 * The list is kept by reference and not copied. Passing null empties the view, because
	 * getCount then returns 0.
	 */
	public void updateList(List<TotalPriceInfo> infos) {
		this.infos = infos;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return infos == null ? 0 : infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the list does not apply the row root's layout
			// parameters.
			convertView = mInflater.inflate(R.layout.home_income_data_detail_list_item, null);
			holder.time = (TextView) convertView.findViewById(R.id.hiddli_time);
			holder.money = (TextView) convertView.findViewById(R.id.hiddli_income);
			holder.price = (TextView) convertView.findViewById(R.id.hiddli_price);
			holder.count = (TextView) convertView.findViewById(R.id.hiddli_conut);
			holder.visitor = (TextView) convertView.findViewById(R.id.hiddli_visitor);
			holder.deal = (TextView) convertView.findViewById(R.id.hiddli_deal);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder as a tag, so it skips the findViewById
			// calls.
			holder = (ViewHolder) convertView.getTag();
		}
		TotalPriceInfo info = infos.get(position);
		holder.time.setText(info.finishTime);

		// Numbers are joined with "" to make strings, because setText with a bare int would treat
		// it as a resource id.
		holder.money.setText(info.dateInCome + "");
		holder.price.setText(info.dataKeDanPrice);
		holder.visitor.setText(info.accessCount + "");
		// The rate is shown with a percent sign appended, so 12 becomes "12%".
		holder.deal.setText(info.dataRate + "%");
		holder.count.setText(info.ordersCount + "");
		return convertView;
	}

}
