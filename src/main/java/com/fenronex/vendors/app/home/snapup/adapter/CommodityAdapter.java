/*
 * Binds a list of Commodity items to rows that show an image, name, price, struck-through original
 * price and stock, and it handles row taps. The constructor's type picks what a tap does. With
 * type 2, a tap toggles a chosen mark and collects the item in the list returned by getComm. Any
 * other type opens ChooseSpecificationActivity for the item. Rows appear only after updateListData
 * supplies data, since getCount returns 0 while the list is null. Items with goodsCount of zero or
 * less only raise a toast when tapped.
 */
package com.fenronex.vendors.app.home.snapup.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.home.snapup.ChooseSpecificationActivity;
import com.fenronex.vendors.app.model.Commodity;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.utils.ImageUtils;
import com.fenronex.vendors.utils.StringUtils;
import com.fenronex.vendors.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommodityAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds the items chosen in type 2 mode; row taps fill and empty it, and getComm reads it
	 * back. It is separate from mCommoditys, so replacing the displayed list through
	 * updateListData keeps the earlier choices.
	 */
	private List<Commodity> commoditys= new ArrayList<Commodity>();
	public void updateListData(List<Commodity> mCommoditys) {
		this.mCommoditys = mCommoditys;
		notifyDataSetChanged();
	}
	public List<Commodity> getComm() {
		return commoditys;
	}
	private List<Commodity> mCommoditys;
	/**
	 * Marks the row whose preview button is hidden. -1 matches no position, and nothing in this
	 * class assigns it, so every row shows the button.
	 */
	private int checkposition = -1;
	private int type =0;
	public CommodityAdapter(Context ctx,int type) {
		this.context = ctx;
		this.type= type;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mCommoditys == null ? 0 : mCommoditys.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommoditys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.home_snapup_commodity_list_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.iv_commodity_chosen=(ImageView) convertView.findViewById(R.id.iv_commodity_chosen);
			holder.preview_btn = convertView.findViewById(R.id.preview_btn);
			holder.delete = convertView.findViewById(R.id.delete_btn);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.originalPrice = (TextView) convertView.findViewById(R.id.originalPrice);
			holder.salenumber=(TextView) convertView.findViewById(R.id.salenumber);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Commodity vCommodity = mCommoditys.get(position);
		holder.preview_btn.setFocusable(false);
		holder.name.setText(vCommodity.name);
		holder.price.setText("￥"+vCommodity.price);
		holder.originalPrice.setText("￥"+vCommodity.originalPrice);
		holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.salenumber.setText(vCommodity.goodsCount+"");
		ImageLoader.getInstance().displayImage(vCommodity.imgurl, holder.img, ImageUtils.getOptions(R.drawable.default_setting_two));
		holder.preview_btn.setTag(vCommodity);
		holder.delete.setVisibility(View.GONE);
		if(position == checkposition){
			holder.preview_btn.setVisibility(View.GONE);
		}else {
			holder.preview_btn.setVisibility(View.VISIBLE);
		}
		// the stock count is the fourth ':'-separated field of the specification
		if(!StringUtils.isEmpty(vCommodity.specification)){
			String[] tempStr = vCommodity.specification.split(":");
			// Runs only when the split gives at least five fields; for example "a:b:c:12:d" yields
			// 12. An empty or non-numeric fourth field yields 0. The result is written back into
			// the item, so the sold-out check on tap uses it. The stock text above was set from
			// the value held before this step.
			if(tempStr.length>4){
				int num = 0;
				if(!StringUtils.isEmpty(tempStr[3]) && Utils.isNumeric(tempStr[3])){
					num = Integer.parseInt(tempStr[3]);
				}
				vCommodity.goodsCount = num;
			}
		}
		// Selection is matched by id against commoditys, so the mark follows the item through view
		// recycling and list refreshes.
		if(type==2) {
			if(findId(vCommodity.id)){
				holder.iv_commodity_chosen.setVisibility(View.VISIBLE);
			}
			else {
				holder.iv_commodity_chosen.setVisibility(View.GONE);
			}
			
		}

		// Captured so that a tap toggles the mark on the holder bound at this moment; each bind
		// gives the recycled view a new listener.
		final ViewHolder clickHolder = holder; 
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked before either mode, so a sold-out item can be neither chosen nor opened.
				if(vCommodity.goodsCount <=0){
					UIHelper.toastMessage(context, "该商品已售罄，请选择其他商品");
					return;
				}
				if (type == 2) {
				// The visible mark decides between add and remove, so the mark and the selection
				// list change together.
				if(clickHolder.iv_commodity_chosen.getVisibility() == View.VISIBLE){
					clickHolder.iv_commodity_chosen.setVisibility(View.GONE);
					commoditys.remove(vCommodity);
					}else {
						clickHolder.iv_commodity_chosen.setVisibility(View.VISIBLE);
						commoditys.add(vCommodity);
					}
				}else {
				Bundle vb = new Bundle();
				// context must be an Activity, or this cast throws.
				vb.putSerializable("commodity",mCommoditys.get(position));
				UIHelper.startActivity((Activity) context, ChooseSpecificationActivity.class,vb);
				}
			}
		});
		return convertView;
	}
	/**
	 * Linear scan that compares ids and returns false when nothing is selected.
	 */
	private boolean findId(int id) {
		for (int i = 0; i < commoditys.size(); i++) {
			if (id==commoditys.get(i).id) {
				return true;
			}
		}
		return false;
	}
	class ViewHolder {
		ImageView img;
		ImageView iv_commodity_chosen;
		TextView name;
		TextView price;
		TextView salenumber;
		TextView originalPrice;
		View preview_btn;
		View delete;
	}

}
