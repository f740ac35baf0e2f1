package com.fenronex.vendors.app.home.snapup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.model.Specification;

import java.util.List;

/**
 * Single-choice list of a commodity's specifications. getPosition gives the checked row, or -1.
 */
public class SpecificationAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Specification> data;
	private String commodityName;
	private int checkposition = -1;

	public SpecificationAdapter(Context ctx) {
		this.context = ctx;
		inflater = LayoutInflater.from(context);
	}

	/** spes is null when the commodity has no specification. */
	public void updateListData(List<Specification> spes, String commodityName) {
		this.data = spes;
		this.commodityName = commodityName;
		checkposition = -1;
		notifyDataSetChanged();
	}

	public int getPosition() {
		return checkposition;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.wallet_bank_list_item, null);
			holder.chosen = (CheckBox) convertView.findViewById(R.id.wbli_chosen_right);
			holder.name = (TextView) convertView.findViewById(R.id.wbli_commodityname);
			holder.spe = (TextView) convertView.findViewById(R.id.wbli_commodityspe);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Specification sp = data.get(position);
		holder.name.setText(commodityName + " " + sp.specification);
		holder.spe.setVisibility(View.VISIBLE);
		holder.spe.setText("￥" + sp.price + "  库存:" + sp.goodsCount);
		// Detached first so restoring a recycled row does not fire the old row's listener.
		holder.chosen.setOnCheckedChangeListener(null);
		holder.chosen.setChecked(position == checkposition);
		holder.chosen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkposition = isChecked ? position : -1;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHolder {
		CheckBox chosen;
		TextView name;
		TextView spe;
	}
}
