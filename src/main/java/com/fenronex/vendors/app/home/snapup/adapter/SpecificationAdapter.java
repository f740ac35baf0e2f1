/*
 * Shows a commodity's specifications as rows of name with spec, price and stock, each row with a
 * CheckBox. The single selection is kept as a position in checkposition. Checking a box stores
 * that position and unchecking stores -1, and notifyDataSetChanged then rebinds every row so all
 * other boxes clear. updateListData resets the selection whenever a new list arrives.
 */
package com.fenronex.vendors.app.home.snapup.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseObjectAdapter;
import com.fenronex.vendors.app.model.Specification;

import java.util.List;

/**
 * Single-choice list of a commodity's specifications. getPosition gives the checked row, or -1.
 */
public class SpecificationAdapter extends BaseObjectAdapter<Specification> {
	private String commodityName;
	private int checkposition = -1;

	public SpecificationAdapter(Context ctx) {
		super(ctx);
	}

	/** spes is null when the commodity has no specification. */
	public void updateListData(List<Specification> spes, String commodityName) {
		this.commodityName = commodityName;
		// Reset before changeList so the refresh does not tick a row of the new list using an old
		// position.
		checkposition = -1;
		changeList(spes);
	}

	public int getPosition() {
		return checkposition;
	}

	@Override
	protected View getView(final int position, View convertView) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.wallet_bank_list_item, null);
			holder.chosen = (CheckBox) convertView.findViewById(R.id.wbli_chosen_right);
			holder.name = (TextView) convertView.findViewById(R.id.wbli_commodityname);
			holder.spe = (TextView) convertView.findViewById(R.id.wbli_commodityspe);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Specification sp = mDataList.get(position);
		// For example, name Tea and spec 500g give the label Tea 500g.
		holder.name.setText(commodityName + " " + sp.specification);
		holder.spe.setVisibility(View.VISIBLE);
		// For example, price 12.5 and goodsCount 3 give ￥12.5  库存:3.
		holder.spe.setText("￥" + sp.price + "  库存:" + sp.goodsCount);
		// Detached first so restoring a recycled row does not fire the old row's listener.
		holder.chosen.setOnCheckedChangeListener(null);
		holder.chosen.setChecked(position == checkposition);
		holder.chosen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// position is the final parameter captured at bind time, so it is this row's
				// index.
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
