/*
 * Shows second-level categories as rows with a fixed-height icon and a name, and a tap opens
 * ChooseCommodityActivity for that category's id and name. In the default type 0, the last entry
 * is drawn as an all-categories tile, using a bundled image and a fixed label instead of its own
 * icon and name. A chosen mark appears on entries whose id is a key of state. Rows appear only
 * after updateList supplies a list.
 */
package com.fenronex.vendors.app.home.snapup.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.home.snapup.ChooseCommodityActivity;
import com.fenronex.vendors.app.model.SecondClassify;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.utils.ImageUtils;
import com.fenronex.vendors.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class SecondCategoryAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int type = 0;
	HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

	private List<SecondClassify> mList = null;

	public SecondCategoryAdapter(Context ctx) {
		this.context = ctx;
		inflater = LayoutInflater.from(context);
	}
	public SecondCategoryAdapter(Context ctx,int type) {
		this.context = ctx;
		this.type = type;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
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
			convertView = inflater.inflate(R.layout.home_snapup_category_second_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.iv_commodity_chosen=(ImageView) convertView.findViewById(R.id.iv_commodity_chosen);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SecondClassify item = mList.get(position);
		RelativeLayout.LayoutParams para;
		// The cast needs the icon's parent to be a RelativeLayout. The height is 85 dp converted
		// to pixels for the screen density, and the width follows the image.
		para = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
		para.height = Utils.dip2px(context, 85);
		para.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		holder.image.setLayoutParams(para);
		// in the default mode the last entry stands for "all categories"
		if (type == 0 && position == getCount()-1) {
			// getCount is the list size, so this is the final item. Only its picture and label
			// change; the tap handler below still sends that item's own id and name.
			holder.image.setImageResource(R.drawable.quanbufenlei);
			holder.name.setText("全部");
		}else {
			ImageLoader.getInstance().displayImage(item.iconUrl, holder.image, ImageUtils.getOptions(R.drawable.default_kmi_icon));
			holder.name.setText(item.name);
		}
		// state is keyed by category id rather than by position, so the marks follow the
		// categories if the list is reordered.
		if(state.containsKey(item.id)){
			holder.iv_commodity_chosen.setVisibility(View.VISIBLE);
			}
			else {
				holder.iv_commodity_chosen.setVisibility(View.GONE);
			}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle vBundle = new Bundle();
				// The type key is added only when type is 2; other types send no type key.
				if (type == 2) {
					vBundle.putInt("type", type);
				}
				vBundle.putInt("classifyId", item.id);
				vBundle.putString("classifyname", item.name);
				// context must be an Activity, or this cast throws.
				UIHelper.startActivity((Activity) context, ChooseCommodityActivity.class,vBundle,1);

			}
		});
		return convertView;
	}
	public void updateList(List<SecondClassify> list) {
		mList = list;
		notifyDataSetChanged();
	}
	class ViewHolder {
		ImageView image;
		ImageView iv_commodity_chosen;
		TextView name;
	}

}
