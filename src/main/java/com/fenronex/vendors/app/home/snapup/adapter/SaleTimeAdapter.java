/*
 * Shows SaleTime entries as checkbox rows in one of two modes, set by the constructor. With
 * isActivity true, the rows form a multi-select for deletion. A tick adds the item id to the list
 * from getIds and records the position in state, and the boxes show only while updateListData was
 * last given isedit true. Otherwise the rows act as a single choice: the constructor sets the
 * starting id, and getid reads the current one. clear empties the deletion ids and ticks but
 * leaves the single-choice id.
 */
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
import com.fenronex.vendors.app.model.SaleTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SaleTimeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<SaleTime> data;
	/**
	 * Selected id in single-choice mode; -1 means no selection.
	 */
	private int id = -1;
	private List<Integer> delete_ids = new ArrayList<Integer>();
	/**
	 * Ticked rows in multi-select mode, keyed by row position rather than by item. If the data is
	 * replaced without clear, the ticks stay with the positions.
	 */
	HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
	private boolean isedit = false;
	private boolean isActivity = false;
	
	public void updateListData(List<SaleTime> data) {
		this.data = data;
		notifyDataSetChanged();
	}
	public void updateListData(List<SaleTime> data,boolean isedit) {
		this.data = data;
		this.isedit = isedit;
		notifyDataSetChanged();
	}
	public void clear() {
		delete_ids.clear();
		state.clear();
	}
	public List<Integer> getIds() {
		return delete_ids;
	}
	public int getid() {
		return id;
	}
	
	public SaleTimeAdapter(Context ctx) {
		this.context = ctx;
		inflater = LayoutInflater.from(context);
	}
	public SaleTimeAdapter(Context ctx,int id) {
		this.context = ctx;
		this.id = id;
		inflater = LayoutInflater.from(context);
	}
	public SaleTimeAdapter(Context ctx,boolean isActivity) {
		this.context = ctx;
		this.isActivity = isActivity;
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
			convertView = inflater.inflate(R.layout.home_text_checkbox_list_item, null);
			holder.chosen = (CheckBox) convertView.findViewById(R.id.chosen_1);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setTextSize(14);
		holder.chosen.setVisibility(View.VISIBLE);
		if (isActivity) {
			if (isedit) {
				holder.chosen.setVisibility(View.VISIBLE);
				// Removing the listener first stops setChecked on a recycled row from firing the
				// previous row's listener and changing the selection.
				holder.chosen.setOnCheckedChangeListener(null);
				holder.chosen.setChecked(isCheck(position));
			}else {
				holder.chosen.setVisibility(View.GONE);
			}
			holder.chosen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						delete_ids.add(data.get(position).getId());
						state.put(position, isChecked);
					}else {
						// Boxing makes this remove(Object), which deletes the id value.
						// remove(int) would treat the id as an index.
						delete_ids.remove(new Integer(data.get(position).getId()));
						state.remove(position);
					}
				}
			});
		}else {
			// Example: with ids 5 and 7 and id set to 5, ticking row 7 sets id to 7 and refreshes
			// the list. The rebind then unticks row 5 with its listener detached, so id stays 7.
			if (id==data.get(position).getId()) {
				holder.chosen.setOnCheckedChangeListener(null);
				holder.chosen.setChecked(true);
			}else {
				holder.chosen.setOnCheckedChangeListener(null);
				holder.chosen.setChecked(false);
			}
			holder.chosen.setOnCheckedChangeListener(new SaleOnCheckedChangeListener(position));
		}
		holder.name.setText(data.get(position).getName());
		return convertView;
	}
	class SaleOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		private int position;
		public SaleOnCheckedChangeListener(int position) {
			this.position = position;
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				id = data.get(position).getId();
			}else {
				id = -1;
			}
			// Refreshing rebinds every row, so only the row that matches the new id stays ticked.
			notifyDataSetChanged();
		}
	}
	class ViewHolder {
		CheckBox chosen;
		TextView name;
	}
	/**
	 * Positions that were never ticked give false.
	 */
	private boolean isCheck(int position) {
		return state.get(position)==null?false:state.get(position);

	}
}
