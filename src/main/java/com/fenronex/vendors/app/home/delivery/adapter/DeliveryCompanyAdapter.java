/*
 * Binds a list of couriers to grid cells, each showing a name and one of two images picked by the
 * courier's choice flag (1 means chosen). Tapping a cell flips that flag directly on the Courier
 * object and swaps the image in place, without rebinding the grid. The first tap also calls the
 * DeliveryManageListener. getIds hands back the same list that updateListData received, so the
 * caller sees every toggled flag when it reads the list.
 */
package com.fenronex.vendors.app.home.delivery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.model.Courier;
import com.fenronex.vendors.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 快递管理列表
 */
public class DeliveryCompanyAdapter extends BaseAdapter {
	private BaseActivity activity;
	/**
	 * 用来得到列表显示的数据集合
	 */
	private List<Courier> data;
	/**
	 * 加载布局用
	 */
	private LayoutInflater inflater;
	private DeliveryManageListener dListener;

	/**
	 * 标记是否已点击切换过
	 */
	private boolean isclick = false;
	private int id = 0;
	private int width = 0;
	RelativeLayout.LayoutParams params;

	public DeliveryCompanyAdapter(BaseActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		// One shared LayoutParams object, 134 by 134 pixels and centred horizontally, is applied
		// to every cell image.
		params = new RelativeLayout.LayoutParams(134, 134);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
	}

	/**
	 * 用来更新列表项的函数
	 */
	public void updateListData(List<Courier> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	/**
	 * Returns the held list reference itself, so the flags changed by taps are the ones the caller
	 * reads.
	 */
	public List<Courier> getIds() {
		return data;
	}

	public int getId() {
		return id;
	}

	@Override
	public int getCount() {
		// Before the first updateListData the list is null, and the grid shows no cells.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id; there is no separate key per courier.
		return position;
	}

	class ViewHolder {
		ImageView image;
		TextView name;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A recycled cell keeps its ViewHolder in the view tag, which avoids repeating the
		// findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.home_snapup_category_second_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.image.setLayoutParams(params);
		holder.name.setText(data.get(position).getCourierName());
		// A flag of 1 shows the chosen image; any other value shows the not-chosen one.
		String url = data.get(position).getIschooice() == 1 ? data.get(position).getChooiceImg() : data.get(position)
				.getNoChooiceImg();
		ImageLoader.getInstance().displayImage(url, holder.image, ImageUtils.getOptions(R.drawable.default_kmi_icon));
		// A new listener is set on every bind, so a recycled cell always acts on the position it
		// currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is written straight into the Courier and only this cell's image is
				// reloaded; notifyDataSetChanged is not called.
				if (data.get(position).getIschooice() == 1) {
					data.get(position).setIschooice(0);
					ImageLoader.getInstance().displayImage(data.get(position).getNoChooiceImg(), holder.image,
							ImageUtils.getOptions(R.drawable.default_kmi_icon));
				} else {
					data.get(position).setIschooice(1);
					ImageLoader.getInstance().displayImage(data.get(position).getChooiceImg(), holder.image,
							ImageUtils.getOptions(R.drawable.default_kmi_icon));
				}

				// The listener fires only on the first tap in the adapter's life, even if later
				// taps undo it. setDeliveryManageListener must be called before that tap.
				if (!isclick) {
					isclick = true;
					dListener.onClick();
				}
			}
		});
		return convertView;
	}

	public void setDeliveryManageListener(DeliveryManageListener yourListener) {
		dListener = yourListener;
	}

	public interface DeliveryManageListener {
		public void onClick();
	}

}
