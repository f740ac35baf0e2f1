/*
 * Lists commodities with a tap-to-select toggle and hands the selected ones on to the next editing
 * screen. The selection lives in mTmpCommodityList, apart from the adapter's data list. Each tap
 * adds or removes the row's item and restyles that row at once, and getView reapplies the selected
 * look from the same list whenever a row is rebound. doNext puts the selection, a title and the
 * first classify id into a Bundle and starts CategoryEditNextActivity for a result with request
 * code 1.
 */
package com.fenronex.vendors.app.home.commodity.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseObjectAdapter;
import com.fenronex.vendors.app.home.commodity.CategoryEditNextActivity;
import com.fenronex.vendors.app.model.Commodity;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChosenCommodityAdapter extends BaseObjectAdapter<Commodity> {

    /**
     * Selected items in tap order. Membership is tested with contains and remove, which rely on
     * Commodity.equals.
     */
    private List<Commodity> mTmpCommodityList = new ArrayList<>();

    public ChosenCommodityAdapter(Context context) {
        super(context);
    }

    public void doNext(String title, int firstClassifyId) {
        Bundle in = new Bundle();
        in.putString("title", title);
        in.putInt("FirstClassifyId", firstClassifyId);
        in.putSerializable("commodity_list", (Serializable) mTmpCommodityList);
        // mContext must be an Activity, or this cast throws.
        UIHelper.startActivity((Activity) mContext, CategoryEditNextActivity.class, in, 1);
    }

    @Override
    protected View getView(final int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.chosen_commodity_item, null);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.rly_commodity_item);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_commodity_head);
            holder.name = (TextView) convertView.findViewById(R.id.tv_commodity_name);
            holder.chosen = (ImageView) convertView.findViewById(R.id.iv_commodity_chosen);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may still look selected from its previous item, so it is reset to
        // unselected here. It is set back only if this item is selected.
        holder.chosen.setVisibility(View.GONE);
        holder.layout.setBackgroundResource(R.color.white);
        final Commodity itemObj = mDataList.get(position);
        holder.name.setText(itemObj.name);
        ImageLoader.getInstance().displayImage(itemObj.imgurl, holder.icon, ImageUtils.getOptions());
        final ViewHolder itemHolder = holder;
        // The listener captures this row's holder and item and is replaced on every bind, so a tap
        // always toggles the item currently shown in the row.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mTmpCommodityList.contains(itemObj)) {
                    mTmpCommodityList.remove(itemObj);
                    itemHolder.layout.setBackgroundResource(R.color.white);
                    itemHolder.chosen.setVisibility(View.GONE);
                } else {
                    mTmpCommodityList.add(itemObj);
                    itemHolder.layout.setBackgroundResource(R.color.list_divider);
                    itemHolder.chosen.setVisibility(View.VISIBLE);
                }
            }
        });
        if (mTmpCommodityList.contains(itemObj)) {
            holder.layout.setBackgroundResource(R.color.list_divider);
            holder.chosen.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Keeps the row's child views in its tag, so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        RelativeLayout layout;
        ImageView icon;
        TextView name;
        ImageView chosen;
    }
}
