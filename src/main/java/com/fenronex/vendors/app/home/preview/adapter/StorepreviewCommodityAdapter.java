/*
 * Binds Commodity items into grid cells that show an icon, a name, a price and an original price.
 * Each icon is forced to a square one fifth of the screen wide. The data list and the inflater
 * come from BaseObjectAdapter. A ViewHolder kept in each cell's tag caches the child views, so
 * recycled cells skip the findViewById lookups.
 */
package com.fenronex.vendors.app.home.preview.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseObjectAdapter;
import com.fenronex.vendors.app.model.Commodity;
import com.fenronex.vendors.utils.ImageUtils;
import com.fenronex.vendors.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StorepreviewCommodityAdapter extends BaseObjectAdapter<Commodity>{
	private LinearLayout.LayoutParams params;
	public StorepreviewCommodityAdapter(Context context) {
		super(context);
		// Integer division: on a 1080-pixel-wide screen each edge is 216 pixels. This single
		// params object is applied to every cell's icon.
		int edgeLength = Utils.getScreenWidth(context)/5;
		params = new LinearLayout.LayoutParams(edgeLength, edgeLength);
	}

	@Override
	protected View getView(int position, View convertView) {
		ViewHolder holder;
		// A holder is created only when a view is inflated here, so every view this adapter
		// recycles carries a ViewHolder as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.griditem_storepreview_commodity, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.storepreview_commodity_iv_icon);
			holder.name = (TextView)convertView.findViewById(R.id.storepreview_commodity_tv_name);
			holder.price = (TextView)convertView.findViewById(R.id.storepreview_commodity_tv_price);
			holder.originalPrice = (TextView)convertView.findViewById(R.id.storepreview_commodity_tv_originalPrice);
			holder.minus = (ImageView)convertView.findViewById(R.id.storepreview_commodity_iv_minus);
			holder.plus = (ImageView)convertView.findViewById(R.id.storepreview_commodity_iv_plus);
			holder.isSoldout = (TextView)convertView.findViewById(R.id.storepreview_commodity_tv_soldout);
			holder.count = (TextView)convertView.findViewById(R.id.storepreview_commodity_tv_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Applied on every bind, so new and recycled cells get the same icon size.
		holder.icon.setLayoutParams(params);
		// Minus, sold-out and count are set INVISIBLE on each bind. INVISIBLE, unlike GONE, keeps
		// the space these views take in the layout.
		holder.minus.setVisibility(View.INVISIBLE);
		holder.isSoldout.setVisibility(View.INVISIBLE);
		holder.count.setVisibility(View.INVISIBLE);
		Commodity itemObj = mDataList.get(position);
		ImageLoader.getInstance().displayImage(itemObj.imgurl, holder.icon, ImageUtils.getOptions());
		holder.name.setText(itemObj.name);
		// The price and original price are both prefixed with the fullwidth yen sign before
		// display.
		holder.price.setText("￥"+itemObj.price);
		holder.originalPrice.setText("￥"+itemObj.originalPrice);
		return convertView;
	}
	
	/**
	 * Holds the cell's child views, found once when the cell is inflated.
	 */
	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView price;
		TextView originalPrice;
		ImageView minus;
		ImageView plus;
		TextView isSoldout;
		TextView count;
	}

}
