/*
 * Merchant home screen that loads the shop profile and sales totals each time it resumes and sends
 * each menu tap to another screen. MyShop sends a GET for the logged-in shop. Its callback parses
 * two optional JSON objects into the shopInfo and priceInfo fields, then setShop draws whichever
 * of them is non-null. HomeClickListener reads those same fields to pass data on to the auth and
 * income screens. Each button gets its own listener holding a fixed code that onClick switches on.
 */
package com.fenronex.vendors.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.home.comment.CommentManageActivity;
import com.fenronex.vendors.app.home.commodity.ClassSelectionActivity;
import com.fenronex.vendors.app.home.delivery.DeliveryManageActivity;
import com.fenronex.vendors.app.home.dryclean.DrycleanManageActivity;
import com.fenronex.vendors.app.home.feedback.FeedbackActivity;
import com.fenronex.vendors.app.home.freight.FreightManageActivity;
import com.fenronex.vendors.app.home.income.IncomeDetailActivity;
import com.fenronex.vendors.app.home.market.MarketManageActivity;
import com.fenronex.vendors.app.home.preview.StorePreviewActivity;
import com.fenronex.vendors.app.home.send.SendManageActivity;
import com.fenronex.vendors.app.home.shopinfo.ShopInfoActivity;
import com.fenronex.vendors.app.home.snapup.SnapupManageActivity;
import com.fenronex.vendors.app.model.ShopInfo;
import com.fenronex.vendors.app.model.TotalPriceInfo;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.DateUtil;
import com.fenronex.vendors.utils.ImageUtils;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;
import com.fenronex.vendors.utils.StringUtils;
import com.fenronex.vendors.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import okhttp3.Call;

import org.json.JSONObject;

public class HomeActivity extends BaseActivity {
	private Button home_menu_certification;
	private Button home_menu_commodity;
	private Button home_menu_dryclean;
	private Button home_menu_preview;
	private Button home_menu_shopinfo;
	private Button home_menu_buyspree;
	private Button home_menu_feature;
	private Button home_menu_comment;
	private Button home_menu_send;
	private Button home_menu_shopper;
	private Button home_menu_money;
	private Button home_menu_feedback;
	private RelativeLayout mIsBusinessLayout;
	private TextView mIsBusinessTag;
	private TextView mShopName;
	private TextView mIncome;
	private TextView mTotalVisitor;
	private TextView mTotalBuyer;
	private TextView mTotalOrder;
	private ImageView mShopImg;
	private NoScrollGridView mGridView;
	private ImageButton mShopMore;
	private Button mTodayIncome;
	/**
	 * Both fields are filled only by MyShop responses and are never reset to null. A later
	 * response that lacks an object keeps the earlier value.
	 */
	private TotalPriceInfo priceInfo = null;
	private ShopInfo shopInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		initView();
	}

	// In MainActivity's tab a result doesn't come back here: the shop is (re)loaded each time the
	// tab resumes, so a change made in ShopInfoActivity shows on return.
	@Override
	protected void onResume() {
		super.onResume();
		MyShop();
	}
	// 获取商店信息
	private void MyShop() {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		// A relative path, so the base address comes from the okhttp wrapper.
		builder.url("/shop/AppApi/MyShop");
		// The shop id and type are read from the customer held by BaseAuth. The + "" turns them
		// into strings.
		builder.addParams("ShopId",
				BaseAuth.getCustomer().shopId + "");
		builder.addParams("ShopType",
				BaseAuth.getCustomer().shopType + "");
		builder.addParams("Token", MyApplication.token);
		builder.build().execute(
				new StringCallback() {

					@Override
					public void onResponse(String response) {
						Logger.d(response);
						try {
							JSONObject vTmpJson = new JSONObject(response);

							// optJSONObject returns null both when the key is missing and when its
							// value is not an object, so either case skips parsing.
							if (vTmpJson.optJSONObject("ShopInfo") != null) {
								shopInfo = (ShopInfo) JsonUtils
										.readJson2Object(
												(vTmpJson.getString("ShopInfo")),
												ShopInfo.class);
							}
							if (vTmpJson.optJSONObject("TotalPriceInfo") != null) {
								priceInfo = (TotalPriceInfo) JsonUtils
										.readJson2Object(
												(vTmpJson
														.getString("TotalPriceInfo")),
												TotalPriceInfo.class);
							}

							// Passes the fields rather than locals, so a response carrying only
							// one object redraws that part and repaints the other from its earlier
							// value.
							setShop(shopInfo, priceInfo);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						// On a network error nothing on screen changes.
						Logger.d("error");
					}
				});
	}

	/**
	 * Draws the shop header and the four totals. Each part is skipped while its info is null.
	 */
	private void setShop(ShopInfo shopInfo2, TotalPriceInfo priceInfo2) {

		if (shopInfo2 != null) {
			// The shop name is also stored in a static field on MyApplication, outside this
			// activity.
			MyApplication.sShopName = shopInfo2.name;
			mShopName.setText(shopInfo2.name);
			// The picture comes from the customer's head image URL in BaseAuth, not from shopInfo.
			ImageLoader.getInstance().displayImage(
					BaseAuth.getCustomer().getHeadImgUrl(), mShopImg,
					ImageUtils.getOptions());
			// Non-empty remarks take priority: they are shown as the tag on the closed background
			// whatever the shop hours say. Only with empty remarks is shopHours checked against
			// the current time.
			if (!StringUtils.isEmpty(shopInfo2.remarks)) {
				mIsBusinessTag.setVisibility(View.VISIBLE);
				mIsBusinessTag.setText(shopInfo2.remarks);
				mIsBusinessLayout.setBackgroundResource(R.drawable.ic_not_business);
			} else {
				if (!DateUtil.IsShopTime(shopInfo2.shopHours)) {
					mIsBusinessTag.setVisibility(View.VISIBLE);
					mIsBusinessTag.setText("打烊中");
					mIsBusinessLayout.setBackgroundResource(R.drawable.ic_not_business);

				} else {
					mIsBusinessTag.setVisibility(View.GONE);
					mIsBusinessLayout.setBackgroundResource(R.drawable.ic_is_business);
				}
			}
		}
		if (priceInfo2 != null) {
			// Each number is concatenated with "" so setText gets a string and not an int that
			// would be read as a resource id.
			mIncome.setText(priceInfo2.dateInCome + "");
			mTotalVisitor.setText(priceInfo2.accessCount + "");
			mTotalBuyer.setText(priceInfo2.buyCount + "");
			mTotalOrder.setText(priceInfo2.ordersCount + "");
		}
	}

	private void initView() {
		mIsBusinessLayout = (RelativeLayout) findViewById(R.id.home_is_business);
		mIsBusinessTag = (TextView) findViewById(R.id.home_is_business_tag);
		mShopName = (TextView) findViewById(R.id.home_shopname);
		mIncome = (TextView) findViewById(R.id.home_income);
		mTotalVisitor = (TextView) findViewById(R.id.home_total_visitor);
		mTotalBuyer = (TextView) findViewById(R.id.home_total_buyer);
		mTotalOrder = (TextView) findViewById(R.id.home_total_order);
		mShopImg = (ImageView) findViewById(R.id.home_shopimg);

		mTodayIncome = (Button) findViewById(R.id.home_todayIncome);

		// Codes 9 and 10 belong to the header controls. Codes 0 to 8 and 11 to 13 belong to the
		// menu grid, so the codes do not follow button order.
		mTodayIncome.setOnClickListener(new HomeClickListener(10));

		mShopMore = (ImageButton) findViewById(R.id.home_more);
		mShopMore.setOnClickListener(new HomeClickListener(9));
		// The more button is hidden, so code 9 only runs if the view is made visible again.
		mShopMore.setVisibility(View.GONE);

		home_menu_certification = (Button) findViewById(R.id.home_menu_certification);
		home_menu_commodity = (Button) findViewById(R.id.home_menu_commodity);
		home_menu_dryclean = (Button) findViewById(R.id.home_menu_dryclean);
		home_menu_preview = (Button) findViewById(R.id.home_menu_preview);
		home_menu_shopinfo = (Button) findViewById(R.id.home_menu_shopinfo);
		home_menu_buyspree = (Button) findViewById(R.id.home_menu_buyspree);
		home_menu_feature = (Button) findViewById(R.id.home_menu_feature);
		home_menu_comment = (Button) findViewById(R.id.home_menu_comment);
		home_menu_shopper = (Button) findViewById(R.id.home_menu_shopper);
		home_menu_money = (Button) findViewById(R.id.home_menu_money);
		home_menu_send = (Button) findViewById(R.id.home_menu_send);
		home_menu_feedback = (Button) findViewById(R.id.home_menu_feedback);

		home_menu_certification.setOnClickListener(new HomeClickListener(0));
		home_menu_commodity.setOnClickListener(new HomeClickListener(1));
		home_menu_dryclean.setOnClickListener(new HomeClickListener(2));
		home_menu_preview.setOnClickListener(new HomeClickListener(3));
		home_menu_shopinfo.setOnClickListener(new HomeClickListener(4));
		home_menu_buyspree.setOnClickListener(new HomeClickListener(5));
		home_menu_feature.setOnClickListener(new HomeClickListener(6));
		home_menu_comment.setOnClickListener(new HomeClickListener(7));
		home_menu_shopper.setOnClickListener(new HomeClickListener(8));
		home_menu_money.setOnClickListener(new HomeClickListener(11));
		home_menu_send.setOnClickListener(new HomeClickListener(12));
		home_menu_feedback.setOnClickListener(new HomeClickListener(13));

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1 is the value passed with ShopInfoActivity in case 4. A result from that screen reloads
		// the shop, and this works only where onActivityResult is delivered to this activity.
		if (requestCode == 1) {
			MyShop();
		}
	}
	/**
	 * An inner class, so onClick reads the activity's current shopInfo and priceInfo at tap time
	 * rather than when the listener was created.
	 */
	class HomeClickListener implements View.OnClickListener {

		private int position;

		public HomeClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {

			// Codes outside 0 to 13 fall through the switch and do nothing.
			switch (position) {
			case 0:
				// Needs shopInfo, which is set only after a MyShop response that contains a
				// ShopInfo object; until then the tap does nothing. The keys must match the
				// getIntExtra keys in AuthManageActivity.
				if (shopInfo == null) {
					break;
				}
				Bundle bundle = new Bundle();
				bundle.putInt("shop_auth",shopInfo.isAuth);
				bundle.putInt("name_auth",shopInfo.isRealNameAuth);
				UIHelper.startActivity(mActivity, AuthManageActivity.class, bundle);
				break;
			case 1:
				UIHelper.startActivity(mActivity, ClassSelectionActivity.class);
				break;
			case 2:
				UIHelper.startActivity(mActivity, DrycleanManageActivity.class);
				break;
			case 3:
				UIHelper.startActivity(mActivity, StorePreviewActivity.class);
				break;
			case 4:
				// Launched with 1 so that onActivityResult can recognise this screen's result and
				// reload.
				UIHelper.startActivity(mActivity, ShopInfoActivity.class, 1);
				break;
			case 5:
				UIHelper.startActivity(mActivity, SnapupManageActivity.class);
				break;
			case 6:
				UIHelper.startActivity(mActivity, MarketManageActivity.class);
				break;
			case 7:
				UIHelper.startActivity(mActivity, CommentManageActivity.class);
				break;
			case 8:
				Bundle bundle8 = new Bundle();
				// The isEnter flag is set only on this entry into SendManageActivity.
				bundle8.putBoolean("isEnter", true);
				UIHelper.startActivity(mActivity, SendManageActivity.class, bundle8);
			
				break;
			case 9:
				UIHelper.toastMessage(mActivity, "点击");
				break;
			case 10:
				Bundle bundle10 = new Bundle();
				// priceInfo is sent as it is. It is still null if no response with TotalPriceInfo
				// has arrived yet, and IncomeDetailActivity then receives null under PriceInfo.
				bundle10.putSerializable("PriceInfo", priceInfo);
				UIHelper.startActivity(mActivity, IncomeDetailActivity.class,
						bundle10);
				break;

			case 11:
				UIHelper.startActivity(mActivity, FreightManageActivity.class);
				break;
			case 12:
				UIHelper.startActivity(mActivity, DeliveryManageActivity.class);
				break;
			case 13:
				UIHelper.startActivity(mActivity, FeedbackActivity.class);
				break;
			}

		}
	}
}
