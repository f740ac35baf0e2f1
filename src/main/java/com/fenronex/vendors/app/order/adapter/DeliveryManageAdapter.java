/*
 * Renders courier pickup records as list rows, each with a status button and, in edit mode, a
 * checkbox for picking records to delete. updateListData swaps in the list and edit flag and
 * redraws. Checked records collect in delete_ids, which getIds returns. Checked positions collect
 * in state, which getView reads back to restore checkboxes on reused rows, and clear() empties
 * both. Tapping the status of a record with status 0 sends its id to the listener from
 * setlistener, unless isFore was set at construction; isFore also shows the appointment time in
 * the name line.
 */
package com.fenronex.vendors.app.order.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.model.UserCourier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeliveryManageAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<UserCourier> data;
	private boolean isedit;//是否是编辑模式
	DeliveryListener listener;
	/**
	 * Holds only checked positions, keyed by their index in the current data list; a missing key
	 * reads as unchecked in isCheck.
	 */
	HashMap<Integer,Boolean> state=new HashMap<Integer, Boolean>();
	/**
	 * Records picked for deletion, in the order they were checked; getIds returns this same list
	 * object.
	 */
	List<UserCourier> delete_ids=new ArrayList<UserCourier>();
	boolean isFore=false;//为true时显示预约时间，且不可点击取件

	public DeliveryManageAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	public DeliveryManageAdapter(Context context,boolean isfore) {
		this.context = context;
		this.isFore=isfore;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Selections in state and delete_ids are left untouched here and remain until clear() is
	 * called.
	 */
	public void updateListData(List<UserCourier> datas,boolean isedit){
		this.data=datas;
		this.isedit=isedit;
		notifyDataSetChanged();
	}
	
	public List<UserCourier> getIds(){
		return delete_ids;
	}
	/**
	 * After this, no row restores as checked and getIds returns an empty list.
	 */
	public void clear(){
		state.clear();
		delete_ids.clear();
	}

	@Override
	public int getCount() {
		// A null list, before any updateListData call, counts as zero rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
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
			convertView = inflater.inflate(R.layout.order_delivery_order_list_item,null);
			holder.courier_bg = convertView.findViewById(R.id.courier_bg);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.statue = (Button) convertView.findViewById(R.id.statue);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.time=(TextView) convertView.findViewById(R.id.time);
			holder.chosen = (CheckBox) convertView.findViewById(R.id.chosen);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// isFore swaps the first line from the account name to the appointment time, in a smaller
		// 12sp text.
		if(!isFore){
			holder.name.setText("用户账号："+data.get(position).getUserName());
		}else {
			holder.name.setText("预约时间："+data.get(position).getGetPackageTime());
			holder.name.setTextSize(12);
		}
		holder.number.setText(data.get(position).getCourierName());//显示快递员名称
		// A white fill with 5-pixel corners and a zero-width stroke, rebuilt on every bind.
		holder.courier_bg.setBackground(createDrawable(0,5,context.getResources().getColor(R.color.white)));
		holder.count.setText(data.get(position).getPackageCount()+"");
		holder.phone.setText("联系方式："+data.get(position).getPhone());
		holder.address.setText("取件地址："+data.get(position).getAddress());
		// Status 1 shows the picked-up style; any other value shows the waiting style, with the
		// appointment line visible only when isFore is false.
		if(data.get(position).getStatue()==1){//判断是否已经被取件
			holder.time.setVisibility(View.GONE);
			holder.statue.setBackgroundResource(R.drawable.yishouqin);
			holder.statue.setText("已取件");
			holder.statue.setTextColor(context.getResources().getColor(R.color.text_darkgray));
		}else {
			if(isFore){
				holder.time.setVisibility(View.GONE);
				holder.statue.setText("等待取件");
				holder.statue.setTextColor(context.getResources().getColor(R.color.white));
			}else {
				holder.time.setVisibility(View.VISIBLE);
				holder.time.setText("预约取件时间："+data.get(position).getGetPackageTime());
				holder.statue.setText("未取件");
				holder.statue.setTextColor(context.getResources().getColor(R.color.white));
			}
			holder.statue.setBackgroundResource(R.drawable.mashangqiang);
		}
		
		// Outside edit mode the checkbox is only hidden, so its last listener stays attached but
		// cannot be tapped.
		if(isedit){
			holder.chosen.setVisibility(View.VISIBLE);
			holder.chosen.setOnCheckedChangeListener(null);
			//view是复用的，先移除监听再恢复选中状态，避免触发旧的监听
			holder.chosen.setChecked(isCheck(position));
			holder.chosen.setOnCheckedChangeListener(new DeliveryCheckListener(position));
		}else {
			holder.chosen.setVisibility(View.GONE);
		}	
		// A new listener on each bind captures this row's position; it calls listener only when
		// isFore is false and status is 0, so setlistener must have been called before such a tap.
		holder.statue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isFore){
					if(data.get(position).getStatue()==0){
						listener.update(data.get(position).getId());
					}
				}
				
			}
		});
		return convertView;
	}
	
	public void setlistener(DeliveryListener listener){
		this.listener=listener;
	}
	
	/**
	 * Made fresh on each bind so that a reused checkbox reports the row it currently shows.
	 */
	class DeliveryCheckListener implements CompoundButton.OnCheckedChangeListener{
		private int position;
		public DeliveryCheckListener (int pos){
			this.position=pos;
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The listener is detached while the box is forced back to unchecked, so the reset
			// does not call this method again.
			if(data.get(position).getStatue()==0){//判断是否已经被取件，未被取件的不能被删除，直接还原状态
				Toast.makeText(context, "未取件的订单不能删除", 1000).show();
				buttonView.setOnCheckedChangeListener(null);
				buttonView.setChecked(false);
				buttonView.setOnCheckedChangeListener(new DeliveryCheckListener(position));
			}else {
				if(isChecked){
					delete_ids.add(data.get(position));
					state.put(position, isChecked);
				}else {
					// List.remove(Object) finds the record through UserCourier.equals.
					delete_ids.remove(data.get(position));
					state.remove(position);
				}
			}
		}
	}
	
	class ViewHolder {
		TextView name,number,address,count,phone,time;
		Button statue;
		CheckBox chosen;
		View courier_bg;
	}
	
	public interface DeliveryListener{
		
		public void update(int id);
	}

	/**
	 * 返回该位置是否被选中
	 * @param pos
	 * @return
	 */
	private boolean isCheck(int pos){
		// The map returns null for unchecked positions, and unboxing that null would throw, hence
		// the check.
		return state.get(pos)==null?false:state.get(pos);
	}
	
	private GradientDrawable createDrawable(int stroke,int radius,int color) {  
        GradientDrawable gd = new GradientDrawable();  
        gd.setCornerRadius(radius);  
        gd.setColor(color);  
        gd.setStroke(stroke, color);  
        return gd;  
    }  
}
