/*
 * Shows stock rows whose count can be changed only with plus and minus buttons, and collects the
 * edited goods for upload. Each change writes the new count into the row's Commodity, setting both
 * the first spec's goodsCount and the total goodsCount. It then records or updates a GoodsGuiGe
 * entry for that goods id in mTmpCommodity. getGoodsGuiGe serialises those entries with Gson under
 * a goodsList key, or returns null when nothing has been changed.
 */
package com.fenronex.vendors.app.home.commodity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseObjectAdapter;
import com.fenronex.vendors.app.model.Commodity;
import com.fenronex.vendors.app.model.GoodsGuiGe;
import com.fenronex.vendors.utils.ImageUtils;
import com.fenronex.vendors.utils.StringUtils;
import com.fenronex.vendors.widget.ContainsEmojiEditText;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InventoryManageAdapter extends BaseObjectAdapter<Commodity> {

	public InventoryManageAdapter(Context context) {
		super(context);
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
		Button minus;
		Button plus;
		ContainsEmojiEditText edit;
		TextView salenum;
	}
	
	/**
	 * Holds only the edited goods, one entry per goods id; changeList maintains it and
	 * getGoodsGuiGe reads it.
	 */
	private List<GoodsGuiGe> mTmpCommodity = new ArrayList<GoodsGuiGe>();
	
	public String getGoodsGuiGe() {
		String gsonString;
		if (mTmpCommodity.size() == 0) {
			gsonString = null;
		}else {
			Gson gson = new Gson();
			// Wraps the Gson array in an object with a single goodsList key, so one edited goods
			// gives {"goodsList":[ ... ]} containing that one entry.
			gsonString = "{\"goodsList\":" + gson.toJson(mTmpCommodity) + "}";
		}
		return gsonString;
	}
	
	@Override
	protected View getView(int position, View convertView) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.inventory_manage_item, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.commodity_iv_icon);
			holder.name = (TextView) convertView.findViewById(R.id.commodity_tv_name);
			holder.minus = (Button) convertView.findViewById(R.id.computing_minus);
			holder.plus = (Button) convertView.findViewById(R.id.computing_plus);
			holder.edit = (ContainsEmojiEditText) convertView.findViewById(R.id.computing_count);
			holder.salenum = (TextView)convertView.findViewById(R.id.commodity_salenum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The count field takes no focus or clicks, so the user cannot type into it and the
		// buttons are its only input.
		holder.edit.setFocusable(false);
		holder.edit.setFocusableInTouchMode(false);
		holder.edit.setClickable(false);

		final Commodity itemObj = mDataList.get(position);
		holder.salenum.setText("已出售："+itemObj.saleNumber+" 件");
		// The red span starts at index 4, just past the four-character prefix "已出售：". Example:
		// saleNumber 12 gives "已出售：12 件", and characters 4 to 8, "12 件", turn red.
		SpannableStringBuilder style = new SpannableStringBuilder(holder.salenum.getText().toString());
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED); //颜色
		style.setSpan(redSpan, 4, holder.salenum.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.salenum.setText(style);
		ImageLoader.getInstance().displayImage(itemObj.imgurl,holder.icon,ImageUtils.getOptions());
		holder.name.setText(itemObj.name);
		try {
			// Shows the first spec's count, which plus and minus change, so a row bound again keeps
			// the edited count. Without specs the exception is caught and the view is left unchanged.
			String count = String.valueOf(itemObj.spelist.get(0).goodsCount);
			holder.edit.setText(StringUtils.isEmpty(count)?"0":count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This final copy of the holder lets the click listeners reach this row's count field.
		final ViewHolder holder1 = holder;
		holder.plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is read back from the field, and text that does not parse counts as 0.
				int num = getEditValue(holder1.edit);
				num++;
				holder1.edit.setText(String.valueOf(num));
				changeCount(itemObj.id,num);
			}
		});
		holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = getEditValue(holder1.edit);
                // At 0 the minus button does nothing, so the count never goes below zero.
                if(num!=0){
                    num--;
                    holder1.edit.setText(String.valueOf(num));
                    changeCount(itemObj.id,num);
                }
            }
        });
		return convertView;
	}
	
	/**
	 * Updates the entry for this goods id with the commodity's current spec list and total count,
	 * or appends a new entry when none matches; both branches append in the same way.
	 */
	private void changeList(int id,Commodity d){
        if(mTmpCommodity.size()>0){
            for(GoodsGuiGe c:mTmpCommodity){
                if(c.getGoodsId()==id){
                	c.setSpecificationList(d.spelist);
                	c.setTotalCount(d.goodsCount);
                    return;
                }
            }
            GoodsGuiGe g = new GoodsGuiGe(id,d.goodsCount,d.spelist);
            mTmpCommodity.add(g);
        }else{
        	GoodsGuiGe g = new GoodsGuiGe(id,d.goodsCount,d.spelist);
        	mTmpCommodity.add(g);
        }
    }
	
	/**
	 * Finds the first commodity with this id and sets its first spec's count and its total count
	 * to the same value, so the commodity needs at least one spec. The commodity is then passed to
	 * changeList to be recorded.
	 */
	private void changeCount(int id,int count){
        for(Commodity c:mDataList){
            if(c.id==id){
            	c.spelist.get(0).goodsCount = count;
            	c.goodsCount = count;
            	changeList(c.id,c);
                break;
            }
        }
    }
	
	/**
	 * Empty or non-numeric text raises NumberFormatException, which is caught, so the method
	 * returns 0.
	 */
	private int getEditValue(EditText edit){
        int num = 0;
        try{
            num = Integer.valueOf(edit.getText().toString());
        }catch(NumberFormatException e){
        }
        return num;
    }

}
