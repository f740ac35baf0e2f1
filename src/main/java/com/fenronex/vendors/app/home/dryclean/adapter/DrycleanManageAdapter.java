/*
 * Shows a list of commodities with name, image and price, and in edit mode lets each price be
 * typed in an EditText. A caller loads data with updatelistData, which picks the row layout by
 * type and resets the per-position text, and can then flip modes with updatelistState. Two maps
 * record edits as they are typed: priceStrs holds prices that differ from the model, keyed by
 * commodity id, for the caller to read through getpriceStrs. strs holds the current text of each
 * row by position, so that a rebuilt row shows what was typed.
 */
package com.fenronex.vendors.app.home.dryclean.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.model.Commodity;
import com.fenronex.vendors.utils.ImageUtils;
import com.fenronex.vendors.utils.StringUtils;
import com.fenronex.vendors.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class DrycleanManageAdapter extends BaseAdapter{

	private Context context;
	private List<Commodity> washlist;
	private LayoutInflater mInflater;
	private boolean isedit;
	/**
	 * Maps commodity id to edited price text. Example: model price 12, typed "15", gives put(id,
	 * "15"), and typing back to "12" removes it; clearing the field matches neither branch, so an
	 * earlier "15" stays.
	 */
	private HashMap<Integer, String> priceStrs = new HashMap<>();
	/**
	 * Maps list position to the last text seen in that row's field, including empty text, which
	 * getView treats as absent.
	 */
	private HashMap<Integer, String> strs = new HashMap<>();
	/**
	 * A value of 1 selects the listitem_dryclean layout with description and coloured card; any
	 * other value selects home_dryclean_manage_list_item.
	 */
	private int type;


	public DrycleanManageAdapter(Context contxt) {
		context = contxt;
		mInflater=LayoutInflater.from(context);
	}
	
	/**
	 * Must be called before rows are drawn, because getItem and getView index washlist directly.
	 */
	public void updatelistData(List<Commodity> washlist,boolean isedit,int type) {
		this.washlist = washlist;
		this.isedit=isedit;
		this.type = type;
		// Every load clears the position-keyed text, in view mode too, because positions may now
		// refer to other commodities. priceStrs is kept.
		strs.clear();
		notifyDataSetChanged();
	}
	/**
	 * Both maps survive the switch, so text typed earlier reappears at the same position when edit
	 * mode returns.
	 */
	public void updatelistState(boolean isedit) {
		this.isedit=isedit;
		notifyDataSetChanged();
	}
	/**
	 * Returns the adapter's own map, so later edits show up in what the caller holds.
	 */
	public HashMap<Integer, String> getpriceStrs() {
		return priceStrs;
	}
	@Override
	public int getCount() {
		// A null list yields zero rows rather than an exception.
		return washlist==null?0:washlist.size();
	}

	@Override
	public Object getItem(int position) {
		return washlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and the holder is never stored as a tag, so nothing
		// from a previous row carries over.
		ViewHolder holder = new ViewHolder();
		if (type == 1) {
			convertView = mInflater.inflate(R.layout.listitem_dryclean, null);
			holder.describe = (TextView) convertView.findViewById(R.id.desrcibe);
			holder.dry_bg = convertView.findViewById(R.id.dry_bg);
			holder.price_lv = convertView.findViewById(R.id.price_lv);
			holder.price_lv.setVisibility(View.VISIBLE);
		} else {
			convertView = mInflater.inflate(R.layout.home_dryclean_manage_list_item, null);
		}
		holder.name = (TextView) convertView.findViewById(R.id.hdmli_name);
		holder.price_tv = (TextView) convertView.findViewById(R.id.hdmli_price_tv);
		holder.price_et = (EditText) convertView.findViewById(R.id.hdmli_price_et);
		holder.img = (ImageView) convertView.findViewById(R.id.hdmli_img);
		if (type != 1) {
			// Example: on a 1080 px wide screen the image is 360 by 360, while type 1 gets 1080 by
			// 360.
			holder.img.setLayoutParams(new LinearLayout.LayoutParams(Utils.getScreenWidth(context) / 3, Utils.getScreenWidth(context) / 3));
		} else {
			holder.img.setLayoutParams(new RelativeLayout.LayoutParams(Utils.getScreenWidth(context), Utils.getScreenWidth(context) / 3));
		}
		holder.price_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The comparison is on text made from price+"", so an equal number written another
				// way counts as an edit.
				if(s!=null&&s.toString().equals(washlist.get(position).price+"")){
					priceStrs.remove(washlist.get(position).id);
				}else if(s!=null&&!StringUtils.isEmpty(s.toString())){
					priceStrs.put(washlist.get(position).id, s.toString());
				}
				strs.put(position, s.toString());
			}
		});
		// The watcher is already attached, so the setText calls below fire afterTextChanged; a text
		// equal to the model price drops its entry, so untouched rows stay out of priceStrs.
		if(isedit){
			holder.price_tv.setVisibility(View.GONE);
			holder.price_et.setVisibility(View.VISIBLE);
			// A missing or empty entry falls back to the model price, so a field the user emptied
			// shows the original price when rebuilt.
			if(strs.get(position)==null ||StringUtils.isEmpty(strs.get(position))){
				holder.price_et.setText(washlist.get(position).price+"");
			}else{
				holder.price_et.setText(strs.get(position));
			}
		}else{
			holder.price_et.setVisibility(View.GONE);
			holder.price_tv.setVisibility(View.VISIBLE);
			// View mode always shows the model price, never the edited text.
			holder.price_tv.setText("￥："+washlist.get(position).price);
		}
		holder.name.setText(washlist.get(position).name);
		if (type == 1) {
			ImageLoader.getInstance().displayImage(washlist.get(position).backImage, holder.img, ImageUtils.getOptions(R.drawable.default_kmi_icon));
			holder.describe.setText(washlist.get(position).describes);
			holder.dry_bg.setBackground(createDrawable(10, 8, "#ffffff", washlist.get(position).backColor));
		} else {
			ImageLoader.getInstance().displayImage(washlist.get(position).imgurl, holder.img, ImageUtils.getOptions(R.drawable.default_kmi_icon));
		}
		return convertView;
	}

	/**
	 * Builds a rounded rectangle filled with fillColor and outlined with strokeColor, both parsed
	 * by Color.parseColor, which throws IllegalArgumentException on an unparsable string; width
	 * and radius are in pixels.
	 */
	private GradientDrawable createDrawable(int strokeWidth, int roundRadius, String strokeColor, String fillColor) {

		GradientDrawable gd = new GradientDrawable();
		// 圆角半径
		gd.setCornerRadius(roundRadius);
		gd.setColor(Color.parseColor(fillColor));
		// 第一个参数为描边宽度，第二个参数为边颜色
		gd.setStroke(strokeWidth, Color.parseColor(strokeColor));
		return gd;
	}


	class ViewHolder{
		EditText price_et;
		TextView price_tv;
		TextView name;
		ImageView img;
		TextView describe;
		View dry_bg;
		View price_lv;
		View add_rv;
	}

}
