/*
 * Binds a list of commodities to rows showing image, name, price and a struck-through original
 * price, and in edit mode adds a checkbox per row for picking items to delete. Checking a row adds
 * its commodity to delete_mCommoditys and records its position in state; unchecking removes both.
 * The SeminarListener hears true when every row is checked and false when a row is unchecked from
 * that full set. A caller can hand in its own selection through update and read it back with
 * getDeleteId.
 */
package com.fenronex.vendors.app.home.market.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.model.Commodity;
import com.fenronex.vendors.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SeminarCommodityAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private List<Commodity> mCommoditys = new ArrayList<Commodity>();
	/**
	 * Commodities picked in edit mode, kept in the order they were checked.
	 */
	private List<Commodity> delete_mCommoditys = new ArrayList<Commodity>();
	private boolean isedit = false;
	
	/**
	 * Checked rows keyed by list position; a position is present only while checked, so its size
	 * is the count of checked rows.
	 */
	HashMap<Integer, Boolean> state=new HashMap<Integer, Boolean>();

	public SeminarCommodityAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list and the edit flag together and redraws, so rows pick up both on the next
	 * bind.
	 */
	public void  updatelistData(List<Commodity> mCommoditys,boolean isEdit){
		this.mCommoditys = mCommoditys;
		this.isedit = isEdit;
		notifyDataSetChanged();
	}
	/**
	 * Takes the caller's list and map as the live selection, so later checks and clear() change
	 * those same objects.
	 */
	public void  update(List<Commodity> mCommoditys,HashMap<Integer, Boolean> state){
		this.delete_mCommoditys = mCommoditys;
		this.state = state;
		notifyDataSetChanged();
	}
	/**
	 * Returns the live selection list, not a snapshot.
	 */
	public List<Commodity> getDeleteId(){
		return delete_mCommoditys;
	}
	/**
	 * Empties the selection without redrawing; checkboxes already on screen keep their marks until
	 * the next bind.
	 */
	public void clear(){
		delete_mCommoditys.clear();
		state.clear();
	}
	@Override
	public int getCount() {
		// A null list counts as empty rather than failing.
		return mCommoditys==null?0:mCommoditys.size();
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
	        final ViewHolder holder;
	        if (convertView == null) {
	            holder = new ViewHolder();
	            convertView = inflater.inflate(R.layout.home_market_commodity_list_item, null);/*每个条目的布局*/
	            holder.img = (ImageView) convertView.findViewById(R.id.img);
	            holder.name = (TextView) convertView.findViewById(R.id.name);
	            holder.price = (TextView) convertView.findViewById(R.id.price);
	            holder.originalPrice = (TextView) convertView.findViewById(R.id.originalPrice);
	            holder.chosen = ((CheckBox) convertView.findViewById(R.id.chosen));	       
	            convertView.setTag(holder);/*将holder保存起来*/
	            
	        }else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        if(isedit){
	        	holder.chosen.setVisibility(View.VISIBLE);
	        	// The old listener is removed first because a recycled row still carries the
	        	// listener for its previous position, and setChecked below would fire it and edit
	        	// the selection for the wrong item.
	        	holder.chosen.setOnCheckedChangeListener(null);
	        	holder.chosen.setChecked(isCheck(position));
	        	/*checkbox的监听事件，选择后，对条目的存取*/
	        	holder.chosen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							delete_mCommoditys.add(mCommoditys.get(position));
							state.put(position, isChecked);
							// With 5 commodities, checking the fifth makes state hold 5 entries,
							// so the listener hears true.
							if(state.size() == mCommoditys.size()){
								smListener.onClick(true);
							}
							
						}else {
							delete_mCommoditys.remove(mCommoditys.get(position));
							state.remove(position);
							// From 5 checked, unchecking one leaves 4 == 5 - 1, so the listener
							// hears false once, when leaving the all-checked state.
							if(state.size() == mCommoditys.size() - 1){
								smListener.onClick(false);
							}
						}
						
					}
				});
	        }else{
	        	holder.chosen.setVisibility(View.GONE);
	        }
	        holder.name.setText(mCommoditys.get(position).name);
	        holder.price.setText("￥"+mCommoditys.get(position).price);
	        holder.originalPrice.setText("￥"+mCommoditys.get(position).originalPrice);
	        // Set on every bind, so recycled rows always show the strike-through.
	        holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );	
	        ImageLoader.getInstance().displayImage(
					mCommoditys
							.get(position).imgurl,
					holder.img, ImageUtils.getOptions(R.drawable.default_setting_two));

	        return convertView;
	    }
	    private boolean isCheck(int position){
	    	
	    	// A position with no entry counts as unchecked.
	    	return state.get(position)==null?false:state.get(position);
	    	
	    }
	    class ViewHolder {
	        TextView name;
	        TextView price;
	        TextView originalPrice;	   	
	        ImageView img;
	        CheckBox chosen;	        
	    }
	    
	    
	    SeminarListener smListener;
	    
	   public void setSeminarListener(SeminarListener yourListener){
		   smListener = yourListener;
	   }
	   
	   public interface SeminarListener{
		   void onClick(boolean selected);
	   }

}
