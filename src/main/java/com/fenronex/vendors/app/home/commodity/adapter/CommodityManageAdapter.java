/*
 * Binds each Commodity in the shared list to a management row that shows its image, name, current
 * price, struck-through original price and count, and wires three actions on that row. Tapping the
 * row opens the edit screen for that goods id. The delete button asks for confirmation before it
 * sends a delete request. The shelf button sends a request that flips isPut between 0 and 1. Both
 * requests go through the OkHttp GET builder with the app token, and only their success callbacks
 * change adapter state: a delete removes the item and refreshes the list, while a shelf change
 * updates the item and the tapped button directly.
 */
package com.fenronex.vendors.app.home.commodity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseObjectAdapter;
import com.fenronex.vendors.app.dialog.DeleteCommodityTipsDailog;
import com.fenronex.vendors.app.home.commodity.CommodityEditActivity;
import com.fenronex.vendors.app.model.Commodity;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import okhttp3.Call;

/**
 * 商品管理列表适配器
 */
public class CommodityManageAdapter extends BaseObjectAdapter<Commodity>{

	public CommodityManageAdapter(Context context) {
		super(context);
	}

	/**
	 * 布局填充
	 */
	@Override
	protected View getView(final int position, View convertView) {
		// Each inflated row keeps its child views in a ViewHolder stored as the view's tag, so a
		// recycled convertView skips the findViewById lookups.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.commodity_manage_edit_item, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.img);
			holder.name = (TextView)convertView.findViewById(R.id.name);
			holder.price = (TextView)convertView.findViewById(R.id.price);
			holder.originalPrice = (TextView)convertView.findViewById(R.id.originalPrice);
			holder.delete = (ImageButton)convertView.findViewById(R.id.delete_btn);
			holder.isput = (Button)convertView.findViewById(R.id.btn_commodity_isput);
			holder.salenumber = (TextView)convertView.findViewById(R.id.salenumber);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// The item is captured as final so every listener below acts on this row's item, even
		// after the view is recycled for another position.
		final Commodity itemObj = mDataList.get(position);
		ImageLoader.getInstance().displayImage(itemObj.imgurl,holder.icon,ImageUtils.getOptions());
		holder.name.setText(itemObj.name);
		holder.price.setText("￥" + itemObj.price);
		holder.originalPrice.setText("￥" + itemObj.originalPrice);
		// setFlags replaces the paint's whole flag set, so afterwards the paint carries only the
		// strike-through flag.
		holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中线
		// Appending an empty string turns the count into text; setText with a bare int would be
		// read as a string resource id.
		holder.salenumber.setText(itemObj.goodsCount+"");
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { //点击修改商品信息
				Bundle data = new Bundle();
				// The edit screen receives the goods id and a Source of 1, the same extras the
				// search list sends.
				data.putInt("GoodsId", itemObj.id);
				data.putInt("Source", 1);
				UIHelper.startActivity((Activity)mContext, CommodityEditActivity.class,data);
			}
		});
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete request is built only inside the dialog's onDelete callback, so
				// nothing is sent until the user confirms.
				new DeleteCommodityTipsDailog(mContext,new DeleteCommodityTipsDailog.OnDeleteClickListener() {
					@Override
					public void onDelete() { //删除商品
						OkHttpUtils.getInstance();
						GetBuilder builder = OkHttpUtils.get();
						builder.url("/goods/AppApi/DeleteGoods");
						builder.addParams("Token", MyApplication.token);
						builder.addParams("Source", "2");
						builder.addParams("Id", itemObj.id+"");
						builder.build()
							.execute(new StringCallback() {
								@Override
								public void onResponse(String response) {
									// The captured item is removed by object rather than by
									// position, so rows that shifted while the request ran do not
									// change which item goes; notifyDataSetChanged then redraws
									// the list.
									mDataList.remove(itemObj);
									notifyDataSetChanged();
								}
								@Override
								public void onError(Call call, Exception e) {
									UIHelper.toastMessage(mContext,"商品删除失败");
								}
							});
						
					}
				});
			}
		});
		// Only 0 and 1 are matched: 0 gives a white "下架商品" button on the pressed background, and 1
		// gives a black "上架商品" button on the normal background.
		switch (itemObj.isPut) { //根据isput字段更改按钮UI
			case 0:
				holder.isput.setText("下架商品");
				holder.isput.setTextColor(mContext.getResources().getColor(R.color.white));
				holder.isput.setBackgroundResource(R.drawable.btn_isput_press);
				break;
			case 1:
				holder.isput.setText("上架商品");
				holder.isput.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.isput.setBackgroundResource(R.drawable.btn_isput_normal);
				break;
		}
		holder.isput.setOnClickListener(new View.OnClickListener() { //上架下架商品
			@Override
			public void onClick(View v) {
				// A click requests the opposite value, so 0 sends isPut=1 and 1 sends isPut=0,
				// together with the item's class id and goods id.
				switch (itemObj.isPut) {
					case 0: //上架商品
						isPut(v, 1, itemObj.classId, itemObj.id, position);
						break;
					case 1://下架商品
						isPut(v, 0, itemObj.classId, itemObj.id, position);
						break;
				}
			}
		});
		return convertView;
	}
	
	/**
	 * v is the tapped shelf button; on success it is restyled in place rather than through
	 * notifyDataSetChanged.
	 */
	private void isPut(final View v,final int isput,String classid,int goodsid,final int position){
		// The item is taken now, so a list that shifts while the request runs does not move the flag.
		final Commodity item = mDataList.get(position);
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/goods/AppApi/AddCommodity");
		builder.addParams("Token", MyApplication.token);
		builder.addParams("isPut", String.valueOf(isput));
		builder.addParams("ClassId", classid);
		builder.addParams("GoodsId", String.valueOf(goodsid));
		builder.build()
			.execute(new StringCallback() {
				@Override
				public void onResponse(String response) {
					// On success the button takes the look getView gives the new value, and the
					// item's isPut is updated so later clicks and rebinds request the opposite
					// change. Example: an item at 0 is clicked, so isput is 1, the button turns
					// black with "上架商品", and isPut becomes 1.
					switch (isput) {
					case 0:
						UIHelper.toastMessage(mContext, "下架成功");
						((Button)v).setText("下架商品");
						((Button)v).setTextColor(mContext.getResources().getColor(R.color.white));
						((Button)v).setBackgroundResource(R.drawable.btn_isput_press);
						item.isPut = 0;
						break;
					case 1:
						UIHelper.toastMessage(mContext, "上架成功");
						((Button)v).setText("上架商品");
						((Button)v).setTextColor(mContext.getResources().getColor(R.color.black));
						((Button)v).setBackgroundResource(R.drawable.btn_isput_normal);
						item.isPut = 1;
						break;
				}
				}
				@Override
				public void onError(Call call, Exception e) {
					// On failure only a toast appears; the item and the button keep their previous
					// state.
					switch (isput) {
					case 0:
						UIHelper.toastMessage(mContext, "下架失败");
						break;
					case 1:
						UIHelper.toastMessage(mContext, "上架失败");
						break;
				}
				}
			});
	}

	/**
	 * Holds one row's child views; getView creates one per inflated row and stores it as the row's
	 * tag.
	 */
	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView price;
		TextView originalPrice;
		TextView salenumber;
		ImageButton delete;
		Button isput;
	}
}
