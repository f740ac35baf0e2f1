/*
 * Binds each Classify to a category_grid_item cell, loading iconUrl through Universal Image Loader
 * and showing name. A ViewHolder kept in the view's tag lets recycled cells skip findViewById, so
 * lookups run only when a cell is first inflated. The data comes from the base class's changeList
 * or addList.
 */
package com.fenronex.vendors.app.home.commodity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseObjectAdapter;
import com.fenronex.vendors.app.model.Classify;
import com.fenronex.vendors.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 商品管理一级分类网格适配器（图标 + 名称）
 */
public class CategoryListAdapter extends BaseObjectAdapter<Classify> {

	public CategoryListAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getView(int position, View convertView) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.category_grid_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.category_image);
			holder.name = (TextView) convertView.findViewById(R.id.category_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// mDataList is not null here, because getCount returns 0 while it is null, so no cell is
		// requested.
		Classify itemObj = mDataList.get(position);
		ImageLoader.getInstance().displayImage(itemObj.iconUrl, holder.image, ImageUtils.getOptions());
		holder.name.setText(itemObj.name);
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView name;
	}
}
