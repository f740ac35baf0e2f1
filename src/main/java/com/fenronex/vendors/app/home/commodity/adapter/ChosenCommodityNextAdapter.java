/*
 * Shows the chosen commodities with name, price, original price and image, and switches between a
 * browse mode and a delete mode. mMode starts true. setToggle flips it, rebinds every row and
 * returns the new value, and getView shows a row's delete button only while mMode is false. Delete
 * removes the item at that position from the data list. Tapping a row starts CommodityEditActivity
 * for the item's id with Source 2 and request code 1.
 */
package com.fenronex.vendors.app.home.commodity.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseObjectAdapter;
import com.fenronex.vendors.app.home.commodity.CommodityEditActivity;
import com.fenronex.vendors.app.model.Commodity;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChosenCommodityNextAdapter extends BaseObjectAdapter<Commodity> {

    /**
     * true hides the delete buttons and false shows them.
     */
    private boolean mMode = true;

    public ChosenCommodityNextAdapter(Context context) {
        super(context);
    }

    public boolean setToggle() {
        mMode = !mMode;
        notifyDataSetChanged();
        return mMode;
    }

    @Override
    protected View getView(final int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.chosen_commodity_next_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.commodity_iv_icon);
            holder.name = (TextView) convertView.findViewById(R.id.commodity_tv_name);
            holder.price = (TextView) convertView.findViewById(R.id.commodity_tv_price);
            holder.originalPrice = (TextView) convertView
                    .findViewById(R.id.commodity_tv_originalPrice);
            holder.delete = (ImageButton) convertView.findViewById(R.id.commodity_ibtn_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset to hidden because a recycled row may have been bound in delete mode; it is shown
        // again just below when mMode is false.
        holder.delete.setVisibility(View.GONE);
        final Commodity itemObj = mDataList.get(position);
        holder.name.setText(itemObj.name);
        // Prices are shown as given after a full-width yuan sign, with no rounding or formatting.
        holder.price.setText("￥" + itemObj.price);
        holder.originalPrice.setText("￥" + itemObj.originalPrice);
        ImageLoader.getInstance().displayImage(itemObj.imgurl, holder.icon, ImageUtils.getOptions());
        if (!mMode) {
            holder.delete.setVisibility(View.VISIBLE);
        }

        // 删除商品
        holder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is the one captured at this row's last bind. notifyDataSetChanged
                // rebinds every row, so after the shift each listener picks up its new position.
                mDataList.remove(position);
                notifyDataSetChanged();
            }
        });

        // 编辑商品
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("GoodsId", itemObj.id);
                bundle.putInt("Source", 2);
                UIHelper.startActivity((Activity) mContext, CommodityEditActivity.class, bundle, 1);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView price;
        TextView originalPrice;
        ImageButton delete;
    }
}
