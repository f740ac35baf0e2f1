/*
 * Binds Convenience items into grid cells showing a name and an icon. Cells are reused through a
 * ViewHolder kept in each cell's tag, and the items and inflater come from BaseObjectAdapter.
 * Unlike the commodity and FirstClassify adapters here, the icon size is left to the layout.
 */
package com.fenronex.vendors.app.home.preview.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseObjectAdapter;
import com.fenronex.vendors.app.model.Convenience;
import com.fenronex.vendors.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StorepreviewConvenienceAdapter extends BaseObjectAdapter<Convenience>{
	public StorepreviewConvenienceAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getView(int position, View convertView) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.griditem_storepreview_convenience, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.convenience_item_iv_icon);
			holder.name = (TextView)convertView.findViewById(R.id.convenience_item_tv_name);
			convertView.setTag(holder);
		} else {
			// Recycled cells are all inflated by this method, so their tag is always a ViewHolder.
			holder = (ViewHolder)convertView.getTag();
		}
		Convenience itemObj = mDataList.get(position);
		// Appending "" makes the name a String, so a null name displays as the text "null".
		holder.name.setText(itemObj.name+"");
		ImageLoader.getInstance().displayImage(itemObj.iconUrl,holder.icon, ImageUtils.getOptions());
		return convertView;
	}
	
	/**
	 * Caches the icon and name views that are found once at inflation.
	 */
	class ViewHolder {
		ImageView icon;
		TextView name;
	}

}
