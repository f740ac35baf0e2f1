/*
 * Supplies the nine tiles of the home menu grid. Each position takes its label from names and its
 * icon from drawableIds, and a tap opens the screen chosen by the same position in
 * HomeBtnClickListener. getView binds either a recycled row or a newly inflated one through a
 * ViewHolder, then attaches a fresh listener that holds the position. The two arrays and the
 * switch cases must stay in the same order. The context must be an Activity, because the click
 * handler casts it before starting the next screen.
 */
package com.fenronex.vendors.app.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.home.AuthManageActivity;
import com.fenronex.vendors.app.home.comment.CommentManageActivity;
import com.fenronex.vendors.app.home.commodity.ClassSelectionActivity;
import com.fenronex.vendors.app.home.dryclean.DrycleanManageActivity;
import com.fenronex.vendors.app.home.market.MarketManageActivity;
import com.fenronex.vendors.app.home.preview.ShopPreviewActivity;
import com.fenronex.vendors.app.home.send.SendManageActivity;
import com.fenronex.vendors.app.home.shopinfo.ShopInfoActivity;
import com.fenronex.vendors.app.home.snapup.SnapupManageActivity;
import com.fenronex.vendors.common.UIHelper;

/**
 * 类描述	：菜单功能列表adapter
 */
public class HomeMenuAdapter extends BaseAdapter {
	
	/**
	 * Kept for the click listener, which casts it to Activity; a non-Activity context makes every
	 * tap throw ClassCastException.
	 */
	private Context context;
	private LayoutInflater mInflater;

	/**
	 * Icons by position, index-aligned with names. It needs at least as many entries as names,
	 * since getView indexes it with every position below names.length.
	 */
	private int []drawableIds = new int[]{
			R.drawable.ic_home_menu_certification, 
			R.drawable.ic_home_menu_commodity, 
			R.drawable.ic_home_menu_dryclean, 
			R.drawable.ic_home_menu_preview, 
			R.drawable.ic_home_menu_shopinfo,
			R.drawable.ic_home_menu_buyspree,
			R.drawable.ic_home_menu_feature,
			R.drawable.ic_home_menu_comment,
			R.drawable.ic_home_menu_shopper
			};

	/**
	 * Labels by position. Its length is the item count, and each index must match the same index
	 * in drawableIds and the same case in the click switch; index 3, for example, pairs with
	 * drawableIds[3] and case 3.
	 */
	private String [] names = new String[]{
			"认证管理",
			"商品管理",
			"干洗管理",
			"店铺预览",
			"店铺信息",
			"限量抢购",
			"特色市场",
			"讨论回复",
			"配送员管理"
	};
	

	public HomeMenuAdapter(Context context){
		this.context = context;
		
		this.mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the label String, not a model object.
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, which stays stable because the arrays never change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
		// Only a new row is inflated and gets a holder in its tag; a recycled row reuses the views
		// found earlier, so findViewById is not repeated on each bind.
		if (convertView == null ) {
			viewHolder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.home_menu_item, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);

			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		viewHolder.name.setText(names[position]);

		viewHolder.icon.setImageResource(drawableIds [position]);
		
		// A recycled row may last have shown another position, so the listener is replaced on
		// every bind; keeping the old one would open the screen of the row it showed before.
		convertView.setOnClickListener(new HomeBtnClickListener(position));
		return convertView;
	}
	
	class ViewHolder {
		TextView name;
		ImageView icon;
	}
	
	class HomeBtnClickListener implements View.OnClickListener{
		private int position = 0;
		public HomeBtnClickListener(int position){
			this.position = position;
		}

		@Override
		public void onClick(View v) {
            // Positions 0 to 8 map one-to-one onto the menu entries; any other position matches no
            // case and does nothing.
            switch (this.position) {
                case 0:// 认证管理
                    UIHelper.startActivity((Activity) context, AuthManageActivity.class);
                    break;
                case 1:// 商品管理
                    UIHelper.startActivity((Activity) context, ClassSelectionActivity.class);
                    break;
                case 2:// 干洗管理
                    UIHelper.startActivity((Activity) context, DrycleanManageActivity.class);
                    break;
                case 3:// 店铺预览
                    UIHelper.startActivity((Activity) context, ShopPreviewActivity.class);
                    break;
                case 4:// 店铺信息
                    UIHelper.startActivity((Activity) context, ShopInfoActivity.class);
                    break;
                case 5:// 限量抢购
                    UIHelper.startActivity((Activity) context, SnapupManageActivity.class);
                    break;
                case 6:// 特色市场
                    UIHelper.startActivity((Activity) context, MarketManageActivity.class);
                    break;
                case 7:// 讨论回复
                    UIHelper.startActivity((Activity) context, CommentManageActivity.class);
                    break;
                case 8:// 配送员管理
                    UIHelper.startActivity((Activity) context, SendManageActivity.class);
                    break;
            }
		}
		
	}
}
