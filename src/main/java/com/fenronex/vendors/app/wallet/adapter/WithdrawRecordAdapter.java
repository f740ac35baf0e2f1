/*
 * Shows withdrawal records grouped under header strings. Each outer row shows one string from data
 * and embeds a ListView of the CashMsg records stored under that string in maps. updateListdata
 * replaces both together, so each entry in data is expected to be a key of maps.
 */
package com.fenronex.vendors.app.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.model.CashMsg;
import com.fenronex.vendors.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class WithdrawRecordAdapter extends BaseAdapter {

    private List<String> data;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Maps each header string to its records. A key with no entry yields null, which the child
     * adapter shows as an empty list.
     */
    private HashMap<String, List<CashMsg>> maps = new HashMap<String,List<CashMsg>>();

    public WithdrawRecordAdapter(Context contet) {
        this.context = contet;
        inflater = LayoutInflater.from(context);
    }

    public void updateListdata(List<String> data, HashMap<String, List<CashMsg>> maps) {
        this.data = data;
        this.maps = maps;
        notifyDataSetChanged();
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
            convertView = inflater.inflate(R.layout.wallet_withdraw_record_list_item, null);
            holder.record_month=(TextView)convertView.findViewById(R.id.wwrli_record_month);
            holder.list=(ListView)convertView.findViewById(R.id.wwrli_record_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.record_month.setText(data.get(position));
        // A new child adapter is built on every bind, so a recycled row always shows the records
        // for its current header rather than a previous one.
        holder.list.setAdapter(new WithdrawRecordChildAdapter(context,maps.get(data.get(position))));
        // Runs after setAdapter so it works on the child list's new contents.
        Utils.setListViewHeightBasedOnChildren(holder.list);
        return convertView;
    }

    class ViewHolder {
        private TextView record_month;
        private ListView list;
    }
}
