/*
 * Fills grid cells with each FirstClassify item's name and icon, sizing every icon to a square one
 * fifth of the screen wide. The items and inflater come from BaseObjectAdapter. Child views are
 * cached in a ViewHolder stored as the cell's tag, so recycled cells skip findViewById.
 */
package com.fenronex.vendors.app.home.preview.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseObjectAdapter;
import com.fenronex.vendors.app.model.FirstClassify;
import com.fenronex.vendors.utils.ImageUtils;
import com.fenronex.vendors.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StorepreviewFastdeliveryAdapter extends BaseObjectAdapter<FirstClassify>{
	private LinearLayout.LayoutParams params;
	public StorepreviewFastdeliveryAdapter(Context context) {
		super(context);
		// Integer division: a 720-pixel-wide screen gives 144-pixel edges. The one params object
		// is shared by every cell.
		int edgeLength = Utils.getScreenWidth(context)/5;
		params = new LinearLayout.LayoutParams(edgeLength, edgeLength);
	}

	@Override
	protected View getView(int position, View convertView) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.griditem_storepreview_fastdelivery, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.storepreview_fastdelivery_iv_icon);
			holder.name = (TextView)convertView.findViewById(R.id.storepreview_fastdelivery_tv_name);
			convertView.setTag(holder);
		} else {
			// A recycled cell was inflated above, so its tag is a ViewHolder.
			holder = (ViewHolder)convertView.getTag();
		}
		// Set on every bind so a recycled cell always gets the computed size.
		holder.icon.setLayoutParams(params);
		FirstClassify itemObj = mDataList.get(position);
		// Appending "" makes the name text, and a null name shows as "null".
		holder.name.setText(itemObj.name+"");
		ImageLoader.getInstance().displayImage(itemObj.iconUrl,holder.icon, ImageUtils.getOptions());
		return convertView;
	}
	
	/**
	 * Holds the icon and name views looked up once per inflated cell.
	 */
	class ViewHolder {
		ImageView icon;
		TextView name;
	}

}
