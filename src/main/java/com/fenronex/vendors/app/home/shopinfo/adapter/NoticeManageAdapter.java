/*
 * Backs a list of notices whose rows switch between a browse mode and an edit mode, both set by
 * updateListData. In edit mode each row shows a checkbox, and ticking it records the position in
 * state and the Notice itself in delete_ids. The caller reads that selection through getIds and
 * empties it with clear. In browse mode a row click opens a screen chosen by the notice status.
 * Both selection collections outlive later updateListData calls, so only clear resets them.
 */
package com.fenronex.vendors.app.home.shopinfo.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.home.shopinfo.AddNoticeActivity;
import com.fenronex.vendors.app.model.Notice;
import com.fenronex.vendors.app.wallet.AuthFailActivity;
import com.fenronex.vendors.app.wallet.WaitAuthActivity;
import com.fenronex.vendors.common.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoticeManageAdapter extends BaseAdapter {
	private LayoutInflater inflate;
	private Context context;
	private List<Notice> noticelist;
	private boolean isedit = false;
	/**
	 * Holds the ticked Notice objects themselves; getIds returns this same list, not a copy.
	 */
	private List<Notice> delete_ids = new ArrayList<>();

	public NoticeManageAdapter(Context ctx) {
		context = ctx;
		inflate = LayoutInflater.from(context);
	}

	/**
	 * Swaps in the list by reference along with the mode, then redraws; getItem needs this to have
	 * been called with a non-null list.
	 */
	public void updateListData(List<Notice> notice, boolean edit) {
		noticelist = notice;
		isedit = edit;
		notifyDataSetChanged();
	}

	public List<Notice> getIds() {
		return delete_ids;
	}

	public void clear() {
		state.clear();
		delete_ids.clear();
	}

	@Override
	public int getCount() {
		return noticelist == null ? 0 : noticelist.size();
	}

	@Override
	public Object getItem(int position) {
		return noticelist.get(position);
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
			convertView = inflate.inflate(
					R.layout.home_shopinfo_notice_list_item, null);
			holder.chosen = (CheckBox) convertView.findViewById(R.id.chosen);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.tag = (TextView) convertView.findViewById(R.id.tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// a recycled view still carries the listener of its previous position
		holder.chosen.setOnCheckedChangeListener(null);
		if (isedit) {
			holder.chosen.setVisibility(View.VISIBLE);
			holder.tag.setVisibility(View.GONE);
			// The tick comes from the position map, so a recycled row shows its new position's
			// state rather than its old one.
			holder.chosen.setChecked(isCheck(position));
		} else {
			holder.chosen.setVisibility(View.GONE);
			holder.tag.setVisibility(View.VISIBLE);
		}
		// This runs after the mode branch, so in either mode the tag ends up visible only for type
		// 2 notices.
		if (noticelist.get(position).getType() == 2) {
			holder.tag.setVisibility(View.VISIBLE);
		} else {
			holder.tag.setVisibility(View.GONE);
		}
		holder.name.setText(noticelist.get(position).getTitle());
		holder.chosen
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Unticking removes the first equal Notice from delete_ids and drops the
						// position key, so isCheck falls back to false.
						if (isChecked) {
							delete_ids.add(noticelist.get(position));
							state.put(position, isChecked);
						} else {
							delete_ids.remove(noticelist.get(position));
							state.remove(position);
						}
					}
				});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks do nothing in edit mode. Status 3 opens the failure screen with the
				// notice, status 4 opens the waiting screen with type 3, and any other status
				// opens the edit screen with request 1. Each path needs context to be an Activity.
				if (!isedit) {
					if (noticelist.get(position).getStatus() == 3) {
						Bundle vb = new Bundle();
						vb.putSerializable("notice", noticelist.get(position));
						UIHelper.startActivity((Activity) context,
								AuthFailActivity.class, vb);
					} else if (noticelist.get(position).getStatus() == 4) {
						Bundle vb = new Bundle();
						vb.putInt("type", 3);
						UIHelper.startActivity((Activity) context,
								WaitAuthActivity.class, vb);
					} else {
						Bundle vb = new Bundle();
						vb.putSerializable("notice", noticelist.get(position));
						UIHelper.startActivity((Activity) context,
								AddNoticeActivity.class, vb, 1);
					}
				}
			}
		});
		return convertView;
	}

	HashMap<Integer, Boolean> state = new HashMap<>();

	/**
	 * A missing key reads as false, so a position that was never ticked, or was unticked, shows
	 * unchecked.
	 */
	public boolean isCheck(int position) {
		return state.get(position) == null ? false : state.get(position);
	}

	class ViewHolder {
		CheckBox chosen;
		TextView name, tag;
	}
}
