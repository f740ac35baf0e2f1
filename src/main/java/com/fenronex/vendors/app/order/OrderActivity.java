/*
 * Shows a vendor's orders in tabs, swapping fragments in one container and labelling the tab
 * buttons with counts fetched from the server. Tab clicks go through OrderClickListener, which
 * marks the button with selectedButton and shows the fragment with switchContent; the first tab's
 * fragment is added at start, and the others are built on first use. The third tab switches
 * between completed and refund lists through isRefund, which only the "more" popup changes. Each
 * fragment gets mUpdateIndicator so it can make getData reload the counts, and mOrderStateCount
 * keeps the last counts for relabelling.
 */
package com.fenronex.vendors.app.order;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.login.LoginActivity;
import com.fenronex.vendors.app.model.OrderStateCount;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单 首页
 */
public class OrderActivity extends BaseActivity {

	private Button btnToSend;
	private Button btnHasSend;
	/**
	 * Third tab, shared by the completed list and the refund list; its label follows isRefund.
	 */
	private Button btnToComment;
	private Button btnRefund;
	private Button delivery_order;
	/**
	 * Dot beside the delivery button, hidden when the fetched courierCount is above zero and shown
	 * otherwise.
	 */
	private TextView delivery_redpoint;

	private Fragment toSend;
	private Fragment hasSend;
	private Fragment toComment;
	private Fragment reFund;
	/**
	 * Fragment now shown in the container; switchContent hides it before showing the next one.
	 */
	private Fragment mContent;

	private FragmentManager mFragmentMan;

	private PopupWindow window;
	/**
	 * True means the third tab shows toComment and the popup offers the refund list; false swaps
	 * the two.
	 */
	private boolean isRefund = true;

	/**
	 * Null until the first count response is parsed, so selectedButton falls back to 0 for the
	 * third tab's label.
	 */
	private OrderStateCount mOrderStateCount = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No saved state is handed on: initview builds the tab fragments afresh, so restored old
		// ones would show beside them.
		super.onCreate(null);
		setContentView(R.layout.order);
		setTitle("我的订单");
		initview();
		getData();
	}

	private void initview() {
		btnToSend = (Button) findViewById(R.id.btnToSend);
		btnHasSend = (Button) findViewById(R.id.btnHasSend);
		btnToComment = (Button) findViewById(R.id.btnToComment);
		delivery_order = (Button) findViewById(R.id.delivery_order);
		delivery_redpoint = (TextView) findViewById(R.id.delivery_redpoint);

		btnToSend.setOnClickListener(new OrderClickListener());
		btnHasSend.setOnClickListener(new OrderClickListener());
		btnToComment.setOnClickListener(new OrderClickListener());
		delivery_order.setOnClickListener(new OrderClickListener());
		findViewById(R.id.btnMore).setOnClickListener(new OrderClickListener());

		toSend = new MyIndentToSend(mUpdateIndicator);

		mFragmentMan = getSupportFragmentManager();
		// The first tab is added and shown here, so switchContent always has a fragment to hide.
		mFragmentMan.beginTransaction().add(android.R.id.tabcontent, toSend).show(toSend).commitAllowingStateLoss();
		mContent = toSend;

		selectedButton(btnToSend);
	}

	/**
	 * Fetches order counts for the logged-in shop and writes them into the tab labels when the
	 * response arrives.
	 */
	private void getData() {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/order/AppApi/GetOrderStateCount");
		builder.addParams("ShopId", String.valueOf(BaseAuth.getCustomer().getShopId()));
		builder.addParams("Type", "2");
		builder.addParams("Token", MyApplication.token);

		builder.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
			}

			@Override
			public void onResponse(String response) {
				Logger.d(response);
				// A response holding code "102" skips parsing and opens the login screen.
				if (!response.contains("\"code\":\"102\"")) {
					try {
						JSONObject json = new JSONObject(response);
						// The counts sit as a JSON string under "orderStateCount". For example, an
						// evaluatedCount of 5 labels the third tab "已完成(5)" while isRefund is
						// true.
						OrderStateCount orderStateCount = (OrderStateCount) JsonUtils.readJson2Object(json.getString("orderStateCount"), OrderStateCount.class);
						mOrderStateCount = orderStateCount;
						if (orderStateCount != null) {
							btnToSend.setText(String.format("待发货(%s)", orderStateCount.shippedCount));
							btnHasSend.setText(String.format("已发货(%s)", orderStateCount.receivedCount));
							if (isRefund) {
								btnToComment.setText(String.format("已完成(%s)", orderStateCount.evaluatedCount));
							} else {
								btnToComment.setText(String.format("退款中(%s)", orderStateCount.refund));
							}
						if(mOrderStateCount.courierCount>0){
							delivery_redpoint.setVisibility(View.GONE);
						}else{
							delivery_redpoint.setVisibility(View.VISIBLE);
						}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					UIHelper.startActivity(mActivity,LoginActivity.class);
				}
			}
		});
	}

	/**
	 * Does nothing when the target is already shown. Otherwise a fragment not yet added is added,
	 * which happens once per tab, and one already added is only shown again. Either way the old
	 * one is hidden, not removed, so each tab keeps its state.
	 */
	private void switchContent(Fragment from, Fragment to) {
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = mFragmentMan.beginTransaction();
			if (!to.isAdded()) {
				transaction.hide(from).add(android.R.id.tabcontent, to).commitAllowingStateLoss();
			} else {
				transaction.hide(from).show(to).commitAllowingStateLoss();
			}
		}
	}

	/**
	 * Clears the selection on all three tabs before selecting btn. The third tab's label is
	 * rewritten on every call because isRefund may have just changed.
	 */
	private void selectedButton(Button btn) {
		btnToSend.setSelected(false);
		btnHasSend.setSelected(false);
		btnToComment.setSelected(false);

		if (isRefund) {
			btnToComment.setText(String.format("已完成(%s)", mOrderStateCount == null?0:mOrderStateCount.evaluatedCount));
		} else {
			btnToComment.setText(String.format("退款中(%s)", mOrderStateCount == null?0:mOrderStateCount.refund));
		}

		btn.setSelected(true);
	}

	/**
	 * Builds the popup once and reuses it afterwards. Its button label is refreshed on each
	 * opening, so it always names the list the third tab is not showing.
	 */
	private void createPop() {
		if (window == null) {
			View contentView = LayoutInflater.from(mActivity).inflate(R.layout.order_more_pop, null);

			window = new PopupWindow(mActivity);
			window.setContentView(contentView);
			window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setFocusable(true);
			window.setOutsideTouchable(true);
			window.setBackgroundDrawable(new ColorDrawable(0xb0000000));
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			btnRefund = (Button) contentView.findViewById(R.id.btnRefund);
			btnRefund.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Entering refund mode relabels the third tab and switches to reFund; leaving it
					// switches back to toComment.
					if (isRefund) {
						isRefund = !isRefund;
						selectedButton(btnToComment);
						if (reFund == null)
							reFund = new MyIndentReFund(mUpdateIndicator);
						switchContent(mContent, reFund);
					} else {
						isRefund = !isRefund;
						selectedButton(btnToComment);
						if (toComment == null)
							toComment = new MyIndentToComment(mUpdateIndicator);
						switchContent(mContent, toComment);
					}

					window.dismiss();
				}
			});
		}

		// While no counts have arrived, the button keeps the label from its layout.
		if (mOrderStateCount != null) {
			if (isRefund) {
				btnRefund.setText(String.format("退款中(%s)", mOrderStateCount.refund));
			} else {
				btnRefund.setText(String.format("已完成(%s)", mOrderStateCount.evaluatedCount));
			}
		}
		window.showAsDropDown(findViewById(R.id.btnMore));
	}

	class OrderClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.delivery_order:
					UIHelper.startActivity(mActivity,DeliveryOrderActivity.class);
					break;
				case R.id.btnToSend:
					selectedButton(btnToSend);

					if (toSend == null)
						toSend = new MyIndentToSend(mUpdateIndicator);
					switchContent(mContent, toSend);
					break;
				case R.id.btnHasSend:
					selectedButton(btnHasSend);

					if (hasSend == null)
						hasSend = new MyIndentHasSend(mUpdateIndicator);
					switchContent(mContent, hasSend);
					break;
				case R.id.btnToComment:
					// In refund mode this tab shows reFund instead of toComment.
					if (isRefund) {
						selectedButton(btnToComment);
						if (toComment == null)
							toComment = new MyIndentToComment(mUpdateIndicator);
						switchContent(mContent, toComment);
					} else {
						selectedButton(btnToComment);
						// reFund is not null here, because isRefund only becomes false in the
						// popup handler, which creates reFund first.
						switchContent(mContent, reFund);
					}
					break;
				case R.id.btnMore:
					createPop();
					break;
			}
		}
	}

	/**
	 * Handed to every tab fragment, so that a change made inside a list can reload the counts with
	 * getData.
	 */
	UpdateIndicator mUpdateIndicator = new UpdateIndicator() {
		@Override
		public void update() { getData(); }
	};

	public interface UpdateIndicator {
		public void update();
	}

}
