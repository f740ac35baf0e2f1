/*
 * Lists sale commodities with image, title, price, struck-through original price, stock and
 * recommendation state. When updateListData gets isedit true, it switches to a multi-select for
 * deletion. Ticks collect the SaleCommodity objects into the list from getIds and record the
 * position in state, which restores the tick after a view is recycled; clear empties both. Taps on
 * the recommend button and on the row go to the listener from setSnapupManageListener, with action
 * 0 and 1. That listener must be set before any tap, because it is called without a null check.
 */
package com.fenronex.vendors.app.home.snapup.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.model.SaleCommodity;
import com.fenronex.vendors.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SnapupManageAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<SaleCommodity> data;
	private boolean isedit;
	/**
	 * Holds the ticked SaleCommodity objects themselves; removal goes through the list's
	 * equals-based remove.
	 */
	private List<SaleCommodity> delete_ids = new ArrayList<SaleCommodity>();
	/**
	 * Ticked rows, keyed by row position. After updateListData without clear, the ticks apply to
	 * whatever items now sit at those positions.
	 */
	HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

	public void updateListData(List<SaleCommodity> data,boolean isedit) {
		this.data = data;
		this.isedit = isedit;
		notifyDataSetChanged();
	}
	public void clear() {
		delete_ids.clear();
		state.clear();
	}
	public List<SaleCommodity> getIds() {
		return delete_ids;
	}
	public SnapupManageAdapter(Context ctx) {
		this.context = ctx;
		inflater = LayoutInflater.from(context);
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
			convertView = inflater.inflate(R.layout.home_snapup_salecommodity_list_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.introduce_btn = (Button) convertView.findViewById(R.id.introduce_btn);
			holder.preview_btn = (Button) convertView.findViewById(R.id.preview_btn);
			holder.chosen = (CheckBox) convertView.findViewById(R.id.chosen);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.originalPrice = (TextView) convertView.findViewById(R.id.originalPrice);
			holder.saleNumber = (TextView) convertView.findViewById(R.id.saleNumber);
			holder.sale_bg=convertView.findViewById(R.id.sale_bg);
			holder.preview_btn = (Button) convertView.findViewById(R.id.preview_btn);
			holder.commodity_zero=(TextView) convertView.findViewById(R.id.commodity_zero);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// isRecommend 1 shows the recommended background. 3 shows the sale_bg overlay with the
		// default background. Any other value shows the default background.
		if (data.get(position).getIsRecommend() == 1) {
			holder.sale_bg.setVisibility(View.GONE);
			holder.introduce_btn.setBackgroundResource(R.drawable.tuijian); 
		}else if (data.get(position).getIsRecommend()==3) {
			holder.sale_bg.setVisibility(View.VISIBLE);
			holder.introduce_btn.setBackgroundResource(R.drawable.tuijianmoren);
		}else {
			holder.sale_bg.setVisibility(View.GONE);
			holder.introduce_btn.setBackgroundResource(R.drawable.tuijianmoren);
		}

		// In edit mode the checkbox replaces the preview button. The listener is detached before
		// setChecked, so restoring a recycled row's tick does not add or remove items.
		if (isedit) {
			holder.chosen.setVisibility(View.VISIBLE);
			holder.preview_btn.setVisibility(View.GONE);
			holder.chosen.setOnCheckedChangeListener(null);
			holder.chosen.setChecked(isCheck(position));
		}else {
			holder.chosen.setVisibility(View.GONE);
			holder.preview_btn.setVisibility(View.VISIBLE);
		}
		holder.name.setText(data.get(position).getTitle());
		holder.price.setText("￥"+data.get(position).getSalePrice());
		holder.originalPrice.setText("￥"+data.get(position).getOriginalPrice());
		holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.saleNumber.setText("库存:"+data.get(position).getSaleCount());
		ImageLoader.getInstance().displayImage(data.get(position).getImgUrl(), holder.img, ImageUtils.getOptions(R.drawable.default_setting_two));
		// Zero or negative stock shows the sold-out marker, and the row stays tappable.
		if (data.get(position).getSaleCount()<=0) {
			holder.commodity_zero.setVisibility(View.VISIBLE);
		}else {
			holder.commodity_zero.setVisibility(View.GONE);
		}
		// Attached in both modes. Outside edit mode the checkbox is hidden and receives no taps,
		// so the lists change only during editing.
		holder.chosen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Example: ticking row 2 adds data.get(2) to delete_ids and stores true under key
				// 2, so isCheck(2) returns true on the next bind.
				if (isChecked) {
					delete_ids.add(data.get(position));
					state.put(position, isChecked);
				}else {
					delete_ids.remove(data.get(position));
					state.remove(position);
				}
			}
		});
		// Action 0 marks a tap on the recommend button and action 1, set below, a tap on the row.
		// Each listener captures the item at bind time.
		holder.introduce_btn.setOnClickListener(new CustomOnItemClickListener(data.get(position),0));
		holder.preview_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SaleCommodity sc = data.get(position);
			}
		});
		convertView.setOnClickListener(new CustomOnItemClickListener(data.get(position), 1));
		return convertView;
	}
	/**
	 * Carries the item and action code chosen at bind time to smListener. Every bind installs new
	 * instances, so a recycled view reports its current item.
	 */
	private class CustomOnItemClickListener implements View.OnClickListener {
		private SaleCommodity sc;
		private int action;

		public CustomOnItemClickListener(SaleCommodity commodity,int action) {
			this.sc = commodity;
			this.action = action;
		}

		@Override
		public void onClick(View v) {
			smListener.onClick(sc,action);
		}
	}
	/**
	 * Callback for the screen that owns the list; action tells which part of the row was tapped.
	 */
	public interface SnapupManageListener {
		public void onClick(SaleCommodity sc,int action);
	}
	private SnapupManageListener smListener;

	public void setSnapupManageListener(SnapupManageListener yourListener) {
		smListener = yourListener;
	}

	class ViewHolder {
		ImageView img;
		Button introduce_btn;
		Button preview_btn;
		CheckBox chosen;
		TextView name;
		TextView price;
		TextView originalPrice;
		TextView saleNumber;
		TextView buycount;
		View sale_bg;
		TextView commodity_zero;
	}
	/**
	 * Positions that were never ticked give false.
	 */
	private boolean isCheck(int position) {
		return state.get(position)==null?false:state.get(position);
	}
}
