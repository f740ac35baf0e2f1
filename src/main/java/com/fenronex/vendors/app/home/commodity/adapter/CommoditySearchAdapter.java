/*
 * Binds search results to rows with an image, name, prices and sale count, and lets the user mark
 * rows for deletion. A single mode flag, flipped by setToggle, hides or shows every row's
 * checkbox. Checking a box adds the goods id to a shared list, and unchecking it removes the id.
 * getDeleteIds turns that list into a comma-separated string, and tapping a row opens the edit
 * screen for that goods id.
 */
package com.fenronex.vendors.app.home.commodity.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseObjectAdapter;
import com.fenronex.vendors.app.home.commodity.CommodityEditActivity;
import com.fenronex.vendors.app.model.Commodity;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索页适配器（下）
 *
 */
public class CommoditySearchAdapter extends BaseObjectAdapter<Commodity> {

	/** 性质判定（编辑和选择） */
	private boolean mMode = true;
	
	/**
	 * Ids of the checked goods. The list is kept across rebinds and mode changes; getView reads it
	 * to restore each checkbox, and the checkbox listener writes to it.
	 */
	private List<Integer> mChosenIds = new ArrayList<Integer>();
	
	public CommoditySearchAdapter(Context context) {
		super(context);
	}

	/**
	 * 切换编辑和删除模式
	 * @return
	 */
	public boolean setToggle() {
		// Flips the mode and redraws every row so the checkboxes appear or vanish, then returns
		// the new mode, where true means hidden.
		mMode = !mMode;
        notifyDataSetChanged();
        return mMode;
	}

	/**
	 * 获取所有选中项的id
	 * @return
	 */
	public String getDeleteIds() {
		// Strips the brackets from the list's toString and removes the space after each comma.
		// Example: ids [12, 7] give "[12, 7]", then "12, 7", then "12,7"; an empty list gives an
		// empty string.
		return mChosenIds.toString().substring(1,mChosenIds.toString().length()-1).replace(", ", ",");
	}
	
	@Override
	protected View getView(final int position, View convertView) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.commodity_search_list_item, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.commodity_iv_icon);
			holder.name = (TextView)convertView.findViewById(R.id.commodity_tv_name);
			holder.price = (TextView)convertView.findViewById(R.id.commodity_tv_price);
			holder.originalPrice = (TextView)convertView.findViewById(R.id.commodity_tv_originalPrice);
			holder.saleNumber = (TextView)convertView.findViewById(R.id.commodity_tv_saleNumber);
			holder.preview = (Button) convertView.findViewById(R.id.commodity_btn_preview);
			holder.chosen = (CheckBox) convertView.findViewById(R.id.commodity_chosen);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Commodity itemObj = mDataList.get(position);
		
		holder.name.setText(itemObj.name);
		holder.price.setText("￥" + itemObj.price);
		holder.originalPrice.setText("￥" + itemObj.originalPrice);
		holder.saleNumber.setText(itemObj.saleNumber + "人");
		ImageLoader.getInstance().displayImage(itemObj.imgurl,holder.icon,
						ImageUtils.getOptions());
		// 性质判定并设置
		holder.chosen.setOnCheckedChangeListener(null);
		// The box is unchecked first and then checked if the id is in the chosen list. The
		// listener was cleared just before, so restoring the state does not fire a listener a
		// recycled view still holds for its previous item.
		holder.chosen.setChecked(false);
		for (Integer item : mChosenIds) {
			// item is unboxed here, so ids are compared by value.
			if (item == itemObj.id) {
				holder.chosen.setChecked(true);
			}
		}
		holder.chosen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
						mChosenIds.add(itemObj.id);
						
				} else {
						// The id is boxed so that List.remove(Object) drops the matching value;
						// remove(int) would treat the id as a position.
						mChosenIds.remove(Integer.valueOf(itemObj.id));
				}
			}
		});
		// true hides the checkboxes, and false shows them for choosing.
		if (mMode) {
			holder.chosen.setVisibility(View.GONE);
		} else {
			holder.chosen.setVisibility(View.VISIBLE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				data.putInt("GoodsId", itemObj.id);
				data.putInt("Source", 1);
				UIHelper.startActivity((Activity)mContext, CommodityEditActivity.class,data);
			}
		});
		
		return convertView;
	}

	/**
	 * 视图对象
	 *
	 */
	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView price;
		TextView originalPrice;
		TextView saleNumber;
		Button preview;
		CheckBox chosen;
	}
}
