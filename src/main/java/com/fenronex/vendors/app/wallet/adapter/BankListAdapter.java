/*
 * Shows a list of banks in which at most one row's checkbox is ticked at a time, and gives callers
 * the ticked row's index through getPosition. updateListdata swaps in the list and redraws.
 * getView draws each row from the shared checkposition field. Each checkbox listener writes that
 * field back and triggers a full redraw, so every other row is drawn unticked.
 */
package com.fenronex.vendors.app.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.model.Bank;

import java.util.List;

public class BankListAdapter extends BaseAdapter {

    private List<Bank> data;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Index into data of the ticked row, or -1 when no row is ticked.
     */
    private int checkposition = -1;

    public BankListAdapter(Context contet) {
        this.context = contet;
        inflater = LayoutInflater.from(context);
    }

    public void updateListdata(List<Bank> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Returns the ticked row index, or -1 when nothing is selected, so callers must check for -1
     * before indexing the bank list.
     */
    public int getPosition(){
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.wallet_bank_list_item, null);
            holder.chosen = (CheckBox) convertView.findViewById(R.id.wbli_chosen_right);
            holder.name = (TextView) convertView.findViewById(R.id.wbli_commodityname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(data.get(position).getBankName());
        if (position == checkposition) {
            // The listener is detached before setChecked so that restoring a recycled checkbox
            // does not fire the previous row's listener and overwrite checkposition.
            holder.chosen.setOnCheckedChangeListener(null);
            holder.chosen.setChecked(true);
            holder.chosen.setOnCheckedChangeListener(new BankOnCheckedChangeListener(position));
        } else {
            holder.chosen.setOnCheckedChangeListener(null);
            holder.chosen.setChecked(false);
            holder.chosen.setOnCheckedChangeListener(new BankOnCheckedChangeListener(position));
        }

        return convertView;
    }

    class ViewHolder {
        private TextView name;
        private CheckBox chosen;
    }

    class BankOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        private int posotion;

        public BankOnCheckedChangeListener(int position) {
            this.posotion = position;
        }

        /**
         * Ticking row 5 while row 2 is ticked sets checkposition to 5, and the redraw unticks row
         * 2. Unticking row 5 sets it back to -1.
         */
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!isChecked) {
                checkposition = -1;
            } else {
                checkposition = posotion;
            }
            notifyDataSetChanged();
        }
    }
}
