/*
 * Draws the individual withdrawal records inside one header group and opens a detail screen when a
 * row is tapped. Each row's status label and time depend on the record's status, and the amount is
 * shown after a currency sign. The tapped record is handed to WithdrawRecordDetailActivity in a
 * Bundle. The context passed in must be an Activity, since the click handler casts it.
 */
package com.fenronex.vendors.app.wallet.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.model.CashMsg;
import com.fenronex.vendors.app.wallet.WithdrawRecordDetailActivity;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.utils.DateUtil;

import java.util.List;

public class WithdrawRecordChildAdapter extends BaseAdapter {
	private List<CashMsg> data;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * records may be null, and getCount then reports zero rows.
	 */
	public WithdrawRecordChildAdapter(Context contet, List<CashMsg> records) {
		this.context = contet;
		inflater = LayoutInflater.from(context);
		data = records;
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
			convertView = inflater.inflate(R.layout.wallet_withdraw_record_child_list_item, null);
			holder.cash_type = (TextView) convertView.findViewById(R.id.wwrcli_cash_type);
			holder.cash_state = (TextView) convertView.findViewById(R.id.wwrcli_cash_state);
			holder.cash_time = (TextView) convertView.findViewById(R.id.wwrcli_cash_time);
			holder.cash_money = (TextView) convertView.findViewById(R.id.wwrcli_cash_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Statuses 1 and 2 show the creation time, and status 3 shows getDotime instead. Any other
		// status leaves the state and time views unchanged.
		switch (data.get(position).getStatue()) {
		case 1:
			holder.cash_state.setText("提现申请");
			holder.cash_time.setText(DateUtil.getStringRecord(data.get(position).getCreateTime()));
			break;
		case 2:
			holder.cash_state.setText("提现失败");
			holder.cash_time.setText(DateUtil.getStringRecord(data.get(position).getCreateTime()));
			break;
		case 3:
			holder.cash_state.setText("提现已到账");
			holder.cash_time.setText(DateUtil.getStringRecord(data.get(position).getDotime()));
			break;
		default:
			break;
		}
		// The amount is appended as-is after the sign, so its format is whatever string conversion
		// getMoney's value produces.
		holder.cash_money.setText("￥" + data.get(position).getMoney());
		// The listener is replaced on every bind and captures the current position, so a recycled
		// row opens the record it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The record is passed as Serializable, which CashMsg implements.
				bundle.putSerializable("cashmsg", data.get(position));
				// The detail screen receives the record under the key cashmsg.
				UIHelper.startActivity((Activity) context, WithdrawRecordDetailActivity.class, bundle);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView cash_state;
		private TextView cash_type;
		private TextView cash_time;
		private TextView cash_money;
	}
}
