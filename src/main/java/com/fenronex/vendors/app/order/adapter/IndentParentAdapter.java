/*
 * Renders order rows showing the receiver, the buyer, the payment type, a nested list of goods,
 * totals and action buttons. The source value fixed at construction picks which of the contact,
 * logistics and deliver buttons appear, for values 2, 3 and 4. Every tap goes to the IMyIndent
 * callback: a row or goods tap calls onItemClick with the order position, contact passes the
 * receiver's phone, and logistics or deliver passes the order. Each row holder owns one
 * IndentChildAdapter, which is refilled on each bind. The nested ListView is then resized so all
 * goods show inside the outer list. updateList replaces the orders and redraws.
 */
package com.fenronex.vendors.app.order.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.model.MyIndent;
import com.fenronex.vendors.app.order.IMyIndent;
import com.fenronex.vendors.utils.DateUtil;
import com.fenronex.vendors.utils.ImageUtils;
import com.fenronex.vendors.utils.StringUtils;
import com.fenronex.vendors.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IndentParentAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<MyIndent> myIndents;
	private IMyIndent callback;
	/**
	 * Only the values 2, 3 and 4 change button visibility in getView.
	 */
	private int source;
	
	public IndentParentAdapter(Context context,int source,List<MyIndent> myIndents,IMyIndent callback) {
		this.context = context;
		this.source = source;
		inflater = LayoutInflater.from(context);
		this.myIndents = myIndents;
		this.callback = callback;
	}
	
	@Override
	public int getCount() {
		return myIndents == null ? 0 : myIndents.size();
	}

	@Override
	public Object getItem(int position) {
		return myIndents.get(position);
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
			convertView = inflater.inflate(R.layout.order_parent_list_item,null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.paytype = (TextView) convertView.findViewById(R.id.paytype);
			holder.list = (ListView) convertView.findViewById(R.id.list);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.realpay = (TextView) convertView.findViewById(R.id.realpay);
			// Created once per inflated row with no list; getView feeds it the order's goods on
			// each bind.
			holder.adapter = new IndentChildAdapter(context, inflater, null);
			holder.contact = (Button) convertView.findViewById(R.id.contact);
			holder.logistics = (Button) convertView.findViewById(R.id.logistics);
			holder.deliver = (Button) convertView.findViewById(R.id.deliver);
			holder.waitReceiver = (TextView) convertView.findViewById(R.id.waitReceiver);
			holder.waitComment = (TextView) convertView.findViewById(R.id.waitComment);
			holder.done = (ImageView) convertView.findViewById(R.id.done);
			holder.customer_img=(ImageView) convertView.findViewById(R.id.customer_img);
			holder.customer_name = (TextView) convertView.findViewById(R.id.customer_name);
			holder.time=convertView.findViewById(R.id.time);
			holder.get_time=(TextView) convertView.findViewById(R.id.get_time);
			holder.user_buy_counts=(TextView) convertView.findViewById(R.id.user_buy_counts);
			holder.order_time=(TextView) convertView.findViewById(R.id.order_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Hidden first on every bind because only source 4 shows it again.
		holder.done.setVisibility(View.GONE);
		final MyIndent indent = myIndents.get(position);
		// Name, phone and address are set from the shipping address, and cleared without one.
		if(indent.getShippingAddress()!=null){
			holder.name.setText("收货人："+indent.getShippingAddress().name);
			holder.phone.setText("" + indent.getShippingAddress().phone);
			// A null address shows as empty, and commas are removed, so "A,B,C" shows as "ABC".
			holder.address.setText("收货地址："+(indent.getShippingAddress().address ==null?"":indent.getShippingAddress().address.replace(",", "")));
		}else{
			holder.name.setText("");
			holder.phone.setText("");
			holder.address.setText("");
		}
		holder.customer_name.setText(indent.getNickname());//用户昵称
		if(!StringUtils.isEmpty(indent.getHeadImgUrl())){
			ImageLoader.getInstance().displayImage(indent.getHeadImgUrl(), holder.customer_img, ImageUtils.getOptions());
		}
		holder.number.setText("订单编号   "+indent.getNumber());
		// The pay type is trimmed, so " 1 " shows cash on delivery in red and "2" shows online
		// payment in orange; other values leave the text as it was.
		if(!StringUtils.isEmpty(indent.getPayType())&&indent.getPayType().trim().equals("1")){
			holder.paytype.setText("货到付款");
			holder.paytype.setTextColor(context.getResources().getColor(R.color.text_red));
		}if(!StringUtils.isEmpty(indent.getPayType())&&indent.getPayType().trim().equals("2")){
			holder.paytype.setText("在线支付");
			holder.paytype.setTextColor(context.getResources().getColor(R.color.text_orangeyellow));
		}
		
		// A count of 1 shows the first-order mark, larger counts show the number, and 0 or less
		// hides the badge.
		if(indent.getUserOrderCount()>0){
			holder.user_buy_counts.setVisibility(View.VISIBLE);
			if(indent.getUserOrderCount()==1){
				holder.user_buy_counts.setText("首");//此人首次下单
			}else {
				holder.user_buy_counts.setText(indent.getUserOrderCount()+"");
			}
			
		}else {
			holder.user_buy_counts.setVisibility(View.GONE);
		}
		
		holder.count.setText(indent.getTotalCount());//商品件数
		// With freight, for example reality 50 and freight 5, this gives "￥50(运费 ￥5)", with the
		// part from "(" drawn at 0.8 size.
		if(indent.getFreight()>0){
			holder.realpay.setText(setStyle("￥"+indent.getRealityMoney()+"(运费 ￥"+indent.getFreight()+")"));
		}else {
			holder.realpay.setText("￥"+indent.getRealityMoney());
		}
		
		holder.get_time.setText(indent.getSongdaTime());//显示预约送达时间
		holder.order_time.setText(DateUtil.getTimeFormat1(indent.getOrder_time()));//显示下单时间
		holder.list.setAdapter(holder.adapter);
		// A tap on any goods item reports the parent order's position, not childPosition.
		holder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int childPosition, long id) {
				callback.onItemClick(position);
			}
		});
		holder.adapter.updateList(indent.getCommodityList());
		// This comes after updateList so the measured height matches the new number of goods.
		Utils.setListViewHeightBasedOnChildren(holder.list);
		
		// The cases only make buttons visible, and source 4 also hides the time view; other values
		// leave the layout's own visibility.
		switch(source){
		case 2:
			holder.contact.setVisibility(View.VISIBLE);
			holder.deliver.setVisibility(View.VISIBLE);
			break;
		case 3:
			holder.contact.setVisibility(View.VISIBLE);
			holder.logistics.setVisibility(View.VISIBLE);
			break;
		case 4:
			holder.logistics.setVisibility(View.VISIBLE);
			holder.logistics.setText("查看物流");
			holder.done.setVisibility(View.VISIBLE);
			holder.time.setVisibility(View.GONE);
			break;
		}
		
		// A tap on the whole row calls the same callback as a tap on a goods item.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onItemClick(position);
			}
		});
		
		// Reads the shipping address at tap time; an order without one has no phone to dial.
		holder.contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(indent.getShippingAddress()!=null)
					callback.contact(indent.getShippingAddress().phone);
			}
		});
		
		// Passes the order object captured when the row was bound.
		holder.logistics.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				callback.logistics(indent);
			}
		});
		
		holder.deliver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.deliver(indent);
			}
		});
		
		return convertView;
	}
	
	/**
	 * The text must contain "(", since a -1 index from indexOf would make setSpan throw; the only
	 * caller always adds one.
	 */
	private SpannableStringBuilder setStyle(String str){
		int index=str.indexOf("(");
		SpannableStringBuilder style=new SpannableStringBuilder(str);
		style.setSpan(new RelativeSizeSpan(1.0f),0,index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//size为1.0倍
		style.setSpan(new RelativeSizeSpan(0.8f),index,str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//size为0.8倍
		return style;
	}
	
	/**
	 * Keeps the given list reference, so later changes to that list show after the next redraw.
	 */
	public void updateList(List<MyIndent> myIndents){
		this.myIndents = myIndents;
		notifyDataSetChanged();
	}

	/**
	 * Besides the views, each holder keeps its own child adapter, so reused rows do not create a
	 * new one.
	 */
	class ViewHolder {
		ImageView done,customer_img;
		TextView name,phone,address,number,paytype,count,realpay,waitReceiver,waitComment,customer_name,get_time,user_buy_counts,order_time;
		ListView list;
		IndentChildAdapter adapter;
		Button contact,logistics,deliver;
		View time;
	}
}
