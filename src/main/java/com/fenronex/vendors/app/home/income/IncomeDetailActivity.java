/*
 * Shows the figures of one TotalPriceInfo, passed in the intent under "PriceInfo", as pairs of
 * today and total values. initview binds every view before initData writes into them. When the
 * extra is missing, the labels keep their layout text. Two buttons lead elsewhere: the data detail
 * button opens IncomeDataDetailActivity, and the layout's edit button, relabeled 钱包, opens
 * WalletActivity.
 */
package com.fenronex.vendors.app.home.income;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.model.TotalPriceInfo;
import com.fenronex.vendors.app.wallet.WalletActivity;
import com.fenronex.vendors.common.UIHelper;

/**
 ** 功能简述 入账查询详情
 */
public class IncomeDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Most fields come in pairs of today and total values; the buy-again figure has a single view.
	 */
	private TextView hid_today_income;
	private TextView hid_total_income;
	private TextView hid_today_closing;
	private TextView hid_total_closing;
	private TextView hid_buy_again;
	private TextView hid_today_unitprice;
	private TextView hid_total_unitprice;
	private TextView hid_today_order;
	private TextView hid_total_order;
	private TextView hid_today_first;
	private TextView hid_total_first;
	private TextView hid_today_visitors;
	private TextView hid_today_buyers;
	private TextView hid_total_visitors;
	private TextView hid_total_buyers;
	private Button hid_data_detail;
	private TextView hid_today_zaixian;
	private TextView hid_total_zaixian;
	private TextView hid_today_xianjin;
	private TextView hid_total_xianjin;
	private TotalPriceInfo mTotalPriceInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_income_detail);
		setTitle("账单查询");
		initview();
		// This is read after initview, so every text view exists before initData fills it.
		mTotalPriceInfo = (TotalPriceInfo) getIntent().getSerializableExtra(
				"PriceInfo");
		if (null != mTotalPriceInfo) {
			initData();
		}

		// The layout's edit button is reused with a new label, and this activity handles its click
		// in onClick.
		Button button = (Button) findViewById(R.id.edit);
		button.setText("钱包");
		button.setOnClickListener(this);
	}

	// 填充数据
	private void initData() {
		// Each value becomes text through string concatenation, with no rounding or formatting, so
		// the getter's value appears as its type prints it.
		hid_today_income
				.setText(mTotalPriceInfo.getDateInCome() + "");
		hid_total_income
				.setText(mTotalPriceInfo.getTotalInCome() + "");
		// Rates are shown exactly as returned, with only a % appended: a value of 35 shows as
		// "35%". Nothing is scaled here.
		hid_today_closing.setText(mTotalPriceInfo.getDataRate() + "%");
		hid_total_closing.setText(mTotalPriceInfo.getTotalRate() + "%");
		hid_buy_again.setText(mTotalPriceInfo.getZaiciBuy() + "%");
		// Unit prices get the 元 suffix.
		hid_today_unitprice
				.setText(mTotalPriceInfo.getDatakeDanPrice() + "元");
		hid_total_unitprice.setText(mTotalPriceInfo.getTotalKeDanPrice()
				+ "元");
		hid_today_order
				.setText(mTotalPriceInfo.getOrdersCount() + "");
		hid_total_order.setText(mTotalPriceInfo.getTotalOrdersCount()
				+ "");
		hid_today_first.setText(mTotalPriceInfo.getDateFirstOrders()
				+ "");
		hid_total_first.setText(mTotalPriceInfo.getTotalFirstOrders()
				+ "");
		// Visitor and buyer counts get the 人 suffix.
		hid_today_visitors.setText(mTotalPriceInfo.getAccessCount() + "人");
		hid_today_buyers.setText(mTotalPriceInfo.getBuyCount() + "人");
		hid_total_visitors.setText(mTotalPriceInfo.getTotalAccessCount()
				+ "人");
		hid_total_buyers.setText(mTotalPriceInfo.getTotalBuyCount() + "人");
		
		// Online and cash income are shown as plain values with no unit.
		hid_today_zaixian.setText(mTotalPriceInfo.getDateZaiXianCome()+"");
		hid_total_zaixian.setText(mTotalPriceInfo.getTotalZaiXianCome()+"");
		hid_today_xianjin.setText(mTotalPriceInfo.getDateXianJinCome()+"");
		hid_total_xianjin.setText(mTotalPriceInfo.getTotalXianJinCome()+"");
	}

	/**
	 * 关联控件
	 */
	private void initview() {
		hid_today_income = (TextView) findViewById(R.id.hid_today_income);
		hid_total_income = (TextView) findViewById(R.id.hid_total_income);
		hid_today_zaixian=(TextView) findViewById(R.id.hid_today_zaixian);
		hid_total_zaixian=(TextView) findViewById(R.id.hid_total_zaixian);
		hid_today_xianjin=(TextView) findViewById(R.id.hid_today_xianjin);
		hid_total_xianjin=(TextView) findViewById(R.id.hid_total_xianjin);
		
		hid_today_order = (TextView) findViewById(R.id.hid_today_order);
		hid_total_order = (TextView) findViewById(R.id.hid_total_order);
		hid_today_first = (TextView) findViewById(R.id.hid_today_first);
		hid_total_first = (TextView) findViewById(R.id.hid_total_first);
		hid_today_closing = (TextView) findViewById(R.id.hid_today_closing);
		hid_total_closing = (TextView) findViewById(R.id.hid_total_closing);
		hid_today_unitprice = (TextView) findViewById(R.id.hid_today_unitprice);
		hid_total_unitprice = (TextView) findViewById(R.id.hid_total_unitprice);
		hid_buy_again = (TextView) findViewById(R.id.hid_buy_again);
		hid_today_visitors = (TextView) findViewById(R.id.hid_today_visitors);
		hid_total_visitors = (TextView) findViewById(R.id.hid_total_visitors);
		hid_today_buyers = (TextView) findViewById(R.id.hid_today_buyers);
		hid_total_buyers = (TextView) findViewById(R.id.hid_total_buyers);

		// This button has its own listener, so the activity's onClick only has to handle the edit
		// button.
		hid_data_detail = (Button) findViewById(R.id.hid_data_detail);
		hid_data_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.startActivity(mActivity,
						IncomeDataDetailActivity.class);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Clicks from any view other than the edit button are ignored.
		switch (v.getId()) {
		case R.id.edit:
			UIHelper.startActivity(this, WalletActivity.class);
			break;
		default:
			break;
		}
	}
}
