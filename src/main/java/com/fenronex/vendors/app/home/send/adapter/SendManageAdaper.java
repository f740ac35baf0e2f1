/*
 * Binds couriers to rows with read-only name and phone fields, a pencil toggle for inline editing,
 * and a checkbox that appears only in edit mode. Two lists survive row recycling: delCache holds
 * rows checked for deletion and changeCache holds rows currently editable, and getView rebuilds
 * every recycled row from them. Finishing an inline edit sends the new values through
 * SendManageListener.addSendUser, and taps on rows that are not being edited go to
 * SendManageListener.onClick. The listener must be set before any row is clicked.
 */
package com.fenronex.vendors.app.home.send.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.model.SendUser;
import com.fenronex.vendors.utils.CheckForm;

import java.util.ArrayList;
import java.util.List;

public class SendManageAdaper extends BaseAdapter {
	private LayoutInflater mInflater;

	private Context context;
	private List<SendUser> sendlist;

	private SendManageListener smListener;

	private boolean iseditState = false;
	/**
	 * Handed out by reference through getdelCache, so the activity and this adapter share one
	 * list.
	 */
	private List<SendUser> delCache = new ArrayList<>();
	private List<SendUser> changeCache = new ArrayList<>();

	public SendManageAdaper(Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list itself rather than a copy, then redraws the rows.
	 */
	public void updateListData(List<SendUser> mSendUsers, boolean isedit) {
		this.sendlist = mSendUsers;
		this.iseditState = isedit;
		notifyDataSetChanged();
	}

	public void clearData() {
		this.delCache.clear();
		this.changeCache.clear();
	}

	public List<SendUser> getdelCache() {
		return delCache;
	}

	@Override
	public int getCount() {
		return (sendlist == null ? 0 : sendlist.size());
	}

	@Override
	public Object getItem(int position) {
		// Not reached with a null list, since getCount then reports zero rows.
		return sendlist.get(position);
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
			convertView = mInflater.inflate(R.layout.home_send_manage_list_item, null);
			holder.chosen = (ImageView) convertView.findViewById(R.id.hsmli_chosen);
			holder.editor = (ImageView) convertView.findViewById(R.id.hsmli_editor);
			holder.name = (EditText) convertView.findViewById(R.id.hsmli_name);
			holder.phone = (EditText) convertView.findViewById(R.id.hsmli_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SendUser item = sendlist.get(position);

		// A recycled view may still be editable from another item, so it is made read-only before
		// the caches are checked.
		holder.name.setFocusableInTouchMode(false);
		holder.name.setText(item.getName());
		holder.phone.setFocusableInTouchMode(false);
		holder.phone.setText(item.getPhone());
		
		//已选中状态
		if (delCache.contains(item)) {
			holder.chosen.setSelected(true);
		} else {
			holder.chosen.setSelected(false);
		}
		//去掉选择状态
		holder.chosen.setVisibility(View.GONE);
		// Listeners are replaced on every bind, so each one always refers to the item now shown in
		// this row.
		final ViewHolder capturedHolder = holder;
		holder.chosen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delCache.contains(item)) {
					delCache.remove(item);
					capturedHolder.chosen.setSelected(false);
				} else {
					delCache.add(item);
					capturedHolder.chosen.setSelected(true);
				}
			}

		});
		//编辑状态
		if(changeCache.contains(item)){
			// A row still in changeCache stays editable after scrolling. Clearing its click
			// listeners lets taps edit the text instead of selecting the courier.
			holder.name.setFocusableInTouchMode(true);
			holder.name.setBackgroundResource(R.drawable.btn_red_border);
			holder.phone.setFocusableInTouchMode(true);
			holder.phone.setBackgroundResource(R.drawable.btn_red_border);
			holder.editor.setImageResource(R.drawable.has_chosen_icon);
			holder.name.setOnClickListener(null);
			holder.phone.setOnClickListener(null);
		}else{
			holder.name.setFocusableInTouchMode(false);
			holder.name.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
			holder.phone.setFocusableInTouchMode(false);
			holder.phone.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
			holder.editor.setImageResource(R.drawable.bianji);
			holder.name.setOnClickListener(new CustomOnItemClickListener(item));
			holder.phone.setOnClickListener(new CustomOnItemClickListener(item));
		}
		holder.editor.setVisibility(View.VISIBLE);
		holder.editor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (changeCache.contains(item)) {
					// Second tap on the pencil ends editing and restores the read-only look.
					changeCache.remove(item);
					capturedHolder.name.setFocusableInTouchMode(false);
					capturedHolder.name.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
					capturedHolder.phone.setFocusableInTouchMode(false);
					capturedHolder.phone.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
					capturedHolder.editor.setImageResource(R.drawable.bianji);
					// Sends only when both fields are filled. The SendUser object itself is not
					// changed; the new values come back when the activity reloads the list.
					if(!CheckForm.getInstance().isEmptys(capturedHolder.name,capturedHolder.phone)){
						smListener.addSendUser(capturedHolder.name.getText().toString(), capturedHolder.phone.getText().toString(), item.getId()+"");
					}
					capturedHolder.name.setOnClickListener(new CustomOnItemClickListener(item));
					capturedHolder.phone.setOnClickListener(new CustomOnItemClickListener(item));
				} else {
					// First tap on the pencil makes the fields editable and marks the row in
					// changeCache.
					changeCache.add(item);
					capturedHolder.name.setFocusableInTouchMode(true);
					capturedHolder.name.setBackgroundResource(R.drawable.btn_red_border);
					capturedHolder.phone.setFocusableInTouchMode(true);
					capturedHolder.phone.setBackgroundResource(R.drawable.btn_red_border);
					capturedHolder.editor.setImageResource(R.drawable.has_chosen_icon);
					capturedHolder.name.setOnClickListener(null);
					capturedHolder.phone.setOnClickListener(null);
				}
			}
		});
		//切换状态
		if (iseditState) {
			// Every row hid the checkbox earlier, so only edit mode shows it, and there it
			// replaces the pencil.
			holder.chosen.setVisibility(View.VISIBLE);
			holder.editor.setVisibility(View.GONE);
		}
		// The whole row reports its courier; the activity ignores these taps while in edit mode.
		convertView.setOnClickListener(new CustomOnItemClickListener(item));
		return convertView;
	}

	// 自定义的监视器，用于外部调用传递
	public void setSendManageListener(SendManageListener yourListener) {
		this.smListener = yourListener;
	}

	/**
	 * Carries one courier so that each tapped view reports the courier it was bound to.
	 */
	private class CustomOnItemClickListener implements View.OnClickListener {
		private SendUser mSendUser;

		public CustomOnItemClickListener(SendUser mSendUser) {
			this.mSendUser = mSendUser;
		}

		@Override
		public void onClick(View v) {
			smListener.onClick(mSendUser);
		}
	}

	// 监视器接口
	public interface SendManageListener {
		public void onClick(SendUser mSendUser);

		void addSendUser(String name, String phone, String id);
	}

	class ViewHolder {
		ImageView chosen;
		ImageView editor;
		EditText name;
		EditText phone;
	}

}
