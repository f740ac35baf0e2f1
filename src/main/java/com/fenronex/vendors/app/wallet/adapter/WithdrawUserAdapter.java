/*
 * Lists withdrawal accounts and colours each card by status and position. In edit mode it shows
 * checkboxes that collect account ids for deletion. updatelistData sets the list and the edit flag
 * together. Checkbox listeners fill delete_ids and the position-keyed state map, GetIds hands the
 * ids to the caller, and clear empties both. Tapping a row routes by account status and by how the
 * hosting screen was launched.
 */
package com.fenronex.vendors.app.wallet.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.model.Account;
import com.fenronex.vendors.app.wallet.AddWithdrawUserActivity;
import com.fenronex.vendors.app.wallet.AuthFailActivity;
import com.fenronex.vendors.common.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WithdrawUserAdapter extends BaseAdapter {
	private List<Account> data;
	private LayoutInflater inflater;
	private Context context;
	private boolean isedit = false;
	/**
	 * Checked state by row position, used to restore ticks when rows are rebound. Positions with
	 * no entry count as unticked.
	 */
	HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
	/**
	 * Ids of ticked accounts, in the order they were ticked.
	 */
	List<Integer> delete_ids = new ArrayList<Integer>();

	public WithdrawUserAdapter(Context contxt) {
		this.context = contxt;
		inflater = LayoutInflater.from(context);
	}

	public void updatelistData(List<Account> data, boolean isedit) {
		this.data = data;
		this.isedit = isedit;
		notifyDataSetChanged();
	}

	public List<Integer> GetIds() {
		return delete_ids;
	}

	public void clear() {
		delete_ids.clear();
		state.clear();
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.wallet_withdraw_user_list_item, null);
			holder.account_bg = convertView.findViewById(R.id.wwuli_account_bg);
			holder.name = (TextView) convertView.findViewById(R.id.wwuli_name);
			holder.number = (TextView) convertView.findViewById(R.id.wwuli_number);
			holder.statue = (TextView) convertView.findViewById(R.id.wwuli_statue);
			holder.chosen = (CheckBox) convertView.findViewById(R.id.wwuli_chosen);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(data.get(position).getBankName());
		// only the last four digits of the account are shown
		holder.number.setText("**** **** **** "
				+ data.get(position).getAccount().substring(data.get(position).getAccount().length() - 4,
						data.get(position).getAccount().length()));
		// Statuses 2 and 3 always get the grey card. Other accounts take red, blue or orange for
		// positions 0, 1 or 2, and rows from position 3 on are given no background here.
		if (data.get(position).getAccoutStatue() == 3 || data.get(position).getAccoutStatue() == 2) {
			holder.account_bg.setBackground(createDrawable(0, 5, context.getResources().getColor(R.color.withdraw_gray)));
		} else {
			switch (position) {
			case 0:
				holder.account_bg.setBackground(
						createDrawable(0, 5, context.getResources().getColor(R.color.withdraw_red)));
				break;
			case 1:
				holder.account_bg.setBackground(
						createDrawable(0, 5, context.getResources().getColor(R.color.withdraw_blue)));
				break;
			case 2:
				holder.account_bg.setBackground(
						createDrawable(0, 5, context.getResources().getColor(R.color.withdraw_orange)));
				break;
			default:
				break;
			}
		}
		switch (data.get(position).getAccoutStatue()) {
		case 1:
			holder.statue.setText("");
			break;
		case 2:
			holder.statue.setText("正在审核中");
			break;
		case 3:
			holder.statue.setText("审核失败");
			break;
		default:
			break;
		}
		if (isedit) {
			holder.chosen.setVisibility(View.VISIBLE);
			// Detaching the listener first stops setChecked, while restoring a recycled row, from
			// adding or removing ids for the wrong account.
			holder.chosen.setOnCheckedChangeListener(null);
			holder.chosen.setChecked(isCheck(position));
			holder.chosen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						delete_ids.add(data.get(position).getId());
						state.put(position, isChecked);
					} else {
						// Boxing the id makes List.remove(Object) remove that id by value. Passing
						// the int would call remove(int) and drop the entry at that index instead.
						delete_ids.remove(new Integer(data.get(position).getId()));
						state.remove(position);
					}
				}

			});
		} else {
			holder.chosen.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Status 3 opens AuthFailActivity with the account and type 11. Status 2 only
				// shows a toast, and nothing opens.
				if (data.get(position).getAccoutStatue() == 3) {
					Bundle b = new Bundle();
					b.putSerializable("account", data.get(position));
					b.putInt("type", 11);
					UIHelper.startActivity((Activity) context, AuthFailActivity.class, b);
				} else if (data.get(position).getAccoutStatue() == 2) {
					UIHelper.toastMessage(context, "该账户正在审核中，不能进行操作！");
				} else if (((Activity) context).getIntent().getIntExtra("source", 0) == 1) {
					Intent intent = new Intent();
					intent.putExtra("account", data.get(position));
					((Activity) context).setResult(Activity.RESULT_OK, intent);
					UIHelper.finish((Activity) context);
				} else {
					Bundle b = new Bundle();
					b.putSerializable("account", data.get(position));
					UIHelper.startActivity((Activity) context, AddWithdrawUserActivity.class, b);
				}

			}
		});
		return convertView;
	}

	private boolean isCheck(int position) {
		return state.get(position) == null ? false : state.get(position);
	}

	/**
	 * Every call here passes radius 5 px and stroke width 0, so each card is a rounded fill whose
	 * stroke uses the same colour.
	 */
	private GradientDrawable createDrawable(int strokeWidth, int roundRadius, int fillColor) {
		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadius(roundRadius);
		gd.setColor(fillColor);
		gd.setStroke(strokeWidth, fillColor);
		return gd;
	}

	class ViewHolder {
		private TextView name;
		private TextView number;
		private TextView statue;
		private CheckBox chosen;
		private View account_bg;
	}
}
