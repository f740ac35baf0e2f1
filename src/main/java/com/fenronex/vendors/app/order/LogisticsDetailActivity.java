/*
 * Shows a read-only view of one order: its number, item count, product list and a delivery
 * timeline. init inflates the detail layout and puts it inside the pull-to-refresh view's inner
 * ScrollView. setData then fills the header and timeline from the MyIndent passed in the "indent"
 * extra. The timeline runs newest first: finished, sent, ordered. The courier row dials the
 * order's phone number when tapped. OrderCommodityAdapter reads bean's commodity list directly, so
 * bean must be set before the list is drawn.
 */
package com.fenronex.vendors.app.order;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.model.Commodity;
import com.fenronex.vendors.app.model.MyIndent;
import com.fenronex.vendors.utils.DateUtil;
import com.fenronex.vendors.utils.ImageUtils;
import com.fenronex.vendors.utils.StringUtils;
import com.fenronex.vendors.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LogisticsDetailActivity extends BaseActivity {
	private PullToRefreshScrollView pull_refresh_scrollview;
	private ScrollView mScrollView;
	private LinearLayout mllyContainer;
	private TextView order_id;
	private TextView commodity_count;
	/**
	 * Set once in init and read by initData, the courier row's click handler and the adapter.
	 */
	private MyIndent bean;
	private ListView lv_order_commoditys;
	private OrderCommodityAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_logistic_detail);
		setTitle("物流信息");
		init();
	}

	private void init() {
		bean = (MyIndent) getIntent().getSerializableExtra("indent");
		View contentView = LayoutInflater.from(mActivity).inflate(
				R.layout.order_logistic_indent_detail, null);
		order_id = (TextView) contentView.findViewById(R.id.order_id);
		commodity_count = (TextView) contentView
				.findViewById(R.id.commodity_count);
		lv_order_commoditys = (ListView) contentView.findViewById(R.id.list);
		adapter = new OrderCommodityAdapter();
		lv_order_commoditys.setAdapter(adapter);
		// Called again in setData after notifyDataSetChanged, so it runs against the current rows.
		Utils.setListViewHeightBasedOnChildren(lv_order_commoditys);
		lv_order_commoditys
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});
		mllyContainer = (LinearLayout) contentView.findViewById(R.id.container);
		pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		mScrollView = pull_refresh_scrollview.getRefreshableView();
		// The inflated content goes inside the refreshable ScrollView rather than the activity
		// layout. Its views are found through contentView, not findViewById.
		mScrollView.addView(contentView);
		setData();
	}

	private void setData() {
		initData();
		adapter.notifyDataSetChanged();
		Utils.setListViewHeightBasedOnChildren(lv_order_commoditys);
		mScrollView.postInvalidate();
	}

	private void initData() {
		order_id.setText("订单号：" + bean.getNumber());
		commodity_count.setText("商品数量：" + bean.getTotalCount());
		mllyContainer.removeAllViews();
		// isfirst takes the current child count. The finish row, added first into the just-cleared
		// container, gets 0 and is drawn in red. Example: with finish and send times set, finish
		// gets 0, courier gets -1, and order gets 2, so it stays in default colours. With no
		// finish time, order gets 1 and no row is red.
		if (!StringUtils.isEmpty(bean.getFinish_time())) {
			addChildView(
					"订单已完成，感谢您在K米便利购物，欢迎下次光临",
					DateUtil.getTimeFormat1(Long.valueOf(bean.getFinish_time())),
					true, mllyContainer.getChildCount());
		}
		if (!StringUtils.isEmpty(bean.getSend_time())) {
			// The courier row passes -1 for the second icon and the tap-to-call handler, without
			// the red text.
			addChildView(
					buildString(bean.getName(),
							bean.getPhone(),
							getResources().getColor(R.color.text_black),
							getResources().getColor(R.color.text_red)),
					DateUtil.getTimeFormat1(Long.valueOf(bean.getSend_time())),
					true, -1);
		}
		// The value is concatenated into a string before the emptiness check.
		if (!StringUtils.isEmpty(bean.getOrder_time() + "")) {
			// Passed isnotend false, the only row that does not switch its line view to visible.
			addChildView("您已提交订单，等待商家确认",
					DateUtil.getTimeFormat1(Long.valueOf(bean.getOrder_time())),
					false, mllyContainer.getChildCount());
		}
	}

	/**
	 * Unlike the editing screen, this version colours prefix, name and middle together. With
	 * length_1 = 8, a 3-character name and length_2 = 8, normalColor covers 0 to 19 and the
	 * underlined phone in spanColor runs from 19 to the end.
	 */
	private SpannableStringBuilder buildString(String name, String phone,
			int normalColor, int spanColor) {
		String text_1 = "订单已由配送员：";
		String text_2 = "配送 ,手机号：";
		int length_1 = text_1.toString().length();
		int length_2 = text_2.toString().length();
		String text = text_1 + name + text_2 + phone;
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		ssb.setSpan(new ForegroundColorSpan(normalColor), 0, length_1
				+ name.toString().length() + length_2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(
				new UnderlineSpan(),
				length_1 + name.toString().length() + length_2,
				text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(spanColor), length_1
				+ name.toString().length() + length_2, text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}

	// isfirst: 0 highlights the entry in red, -1 marks the courier entry that dials the phone on click
	private void addChildView(CharSequence message, String Time,
			boolean isnotend, int isfirst) {
		// Each row starts with the first icon and switches to the second when isfirst is 0 or
		// less.
		View v = LayoutInflater.from(mActivity).inflate(
				R.layout.order_include_logistics_item, null);
		ImageView icon = (ImageView) v.findViewById(R.id.icon);
		icon.setImageDrawable(getResources().getDrawable(R.drawable.chakanwuliu01));
		TextView msg = (TextView) v.findViewById(R.id.msg);
		msg.setText(message);
		TextView time = (TextView) v.findViewById(R.id.time);
		time.setText(Time);
		TextView line = (TextView) v.findViewById(R.id.line);
		if (isnotend) {
			line.setVisibility(View.VISIBLE);
		}
		if(isfirst <= 0){
			icon.setImageDrawable(getResources().getDrawable(R.drawable.chakanwuliu02));
			if(isfirst == 0){
				msg.setTextColor(getResources().getColor(R.color.text_red));
				time.setTextColor(getResources().getColor(R.color.text_red));
			}
		}
		// The phone is read from bean at click time and dialled only when it is non-empty.
		if (isfirst == -1) {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!StringUtils.isEmpty(bean.getPhone())) {
						Utils.call(mActivity, bean.getPhone());
					}

				}
			});
		}
		mllyContainer.addView(v);
	}

	/**
	 * Shows bean's commodity list, recycling rows through a ViewHolder stored in each row's tag.
	 */
	private final class OrderCommodityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as empty, so the ListView shows no rows instead of failing.
			if (LogisticsDetailActivity.this.bean.getCommodityList() == null) {
				return 0;
			} else {
				return LogisticsDetailActivity.this.bean.getCommodityList()
						.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return LogisticsDetailActivity.this.bean.getCommodityList().get(
					position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and its views looked up only when there is no recycled view. A
			// recycled row reuses the holder from its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.order_child_list_item, null);
				holder.iv_item_icon = (ImageView) convertView
						.findViewById(R.id.icon);
				holder.tv_item_name = (TextView) convertView
						.findViewById(R.id.name);
				holder.tv_item_price = (TextView) convertView
						.findViewById(R.id.price);
				holder.tv_item_count = (TextView) convertView
						.findViewById(R.id.count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Commodity commodity = LogisticsDetailActivity.this.bean
					.getCommodityList().get(position);
			holder.tv_item_price.setText("￥" + commodity.price);
			holder.tv_item_count.setText("X" + commodity.count);
			holder.tv_item_name.setText(commodity.name);
			// imgurl may hold several comma-separated URLs; only the first is loaded, with the
			// default icon as the fallback image.
			if (commodity.imgurl != null) {
				ImageLoader.getInstance().displayImage(commodity.imgurl.split(",")[0],
						holder.iv_item_icon,
						ImageUtils.getOptions(R.drawable.default_kmi_icon));
			}
			return convertView;
		}

		class ViewHolder {
			ImageView iv_item_icon;
			TextView tv_item_name;
			TextView tv_item_price;
			TextView tv_item_count;
		}
	}
}
