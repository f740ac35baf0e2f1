/*
 * Loads one order's detail from the server and fills a pull-to-refresh screen with its delivery
 * address, shop, goods, state and payment type, then lets the user move the order to its next
 * state. onCreate reads the launch extras and calls initView, which puts the inflated header into
 * the scroll view and starts the first getData; each pull-down runs getData again. getData parses
 * the reply into mShippingAddress, mIndentDetail and mIndentDetailCommoditys, and calls setData
 * only when all three are usable, so the click listener acts on the state that setData displayed.
 * ModifyIndentState sends the state change and, on any reply, broadcasts an update and closes the
 * screen.
 */
package com.fenronex.vendors.app.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.model.CommodityBean;
import com.fenronex.vendors.app.model.IndentBean;
import com.fenronex.vendors.app.model.IndentDetail;
import com.fenronex.vendors.app.model.ShippingAddress;
import com.fenronex.vendors.app.order.adapter.OrderDetailAdapter;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.DateUtil;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;
import com.fenronex.vendors.utils.StringUtils;
import com.fenronex.vendors.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 *
 */
public class OrderDetailActivity extends BaseActivity {
    private TextView tv_address_name;
    private TextView tv_address_phone;
    private TextView tv_address_detail;
    private TextView commodity_count;
    private TextView tv_shop_name;
    private ListView lv_order_commoditys;
    private TextView tv_order_time;
    private TextView tv_order_number;
    private TextView tv_order_realityMoney;
    private TextView tv_order_state;
    private TextView tv_order_paytype;
    private Button btn_order_cancle;
    /**
     * btn_order_cancle1 gets the same listener class, but its id matches no case in onClick, so
     * only btn_order_cancle triggers an action.
     */
    private Button btn_order_cancle1;
    private ImageView iv_order_done;
    private ShippingAddress mShippingAddress;
    private OrderDetailAdapter adapter;
    /**
     * Stays null until a reply carries a shopInfo object; a later reply without shopInfo leaves
     * the earlier value in place, because getData only assigns it when the key is present.
     */
    private IndentDetail mIndentDetail = null;
    /**
     * Replaced with a new empty list at the start of every parsed reply, then with the parsed
     * commodityList when that key holds an array.
     */
    private List<CommodityBean> mIndentDetailCommoditys = null;
    private PullToRefreshScrollView pull_refresh_scrollview;
    private ScrollView mScrollView;
    private int mOperation = 0;
    /**
     * Sent unchanged as the OrderType parameter of ModifyIndentState; it is 1 when the launch
     * intent has no ordertype extra.
     */
    private int mOrderType = 1;
    private RelativeLayout re1;
    private View v1, v2, order_lv;
    /**
     * This field and mUrl come from the launch intent and are read only by the payment branch of
     * the click listener; getStringExtra gives null when the extra is absent.
     */
    private String mOrderNumber = "";
    private String mUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail);
        setTitle("订单详情");
        mOrderType = getIntent().getIntExtra("ordertype", 1);
        mOrderNumber = getIntent().getStringExtra("ordernumber");
        mUrl = getIntent().getStringExtra("url");
        initView();
    }

    private void initView() {
        pull_refresh_scrollview =(PullToRefreshScrollView) findViewById(R.id.scrollview);
        // Inflated with a null parent and added by hand below to the PullToRefreshScrollView's
        // inner ScrollView, so the header and the goods list scroll as one block.
        View rootview = LayoutInflater.from(mActivity).inflate(R.layout.order_detail_headview,null);
        re1 = (RelativeLayout) rootview.findViewById(R.id.re1);
        v1 = rootview.findViewById(R.id.v1);
        v2 = rootview.findViewById(R.id.v2);
        order_lv = rootview.findViewById(R.id.order_lv);
        tv_address_name = (TextView) rootview.findViewById(R.id.tv_address_name);
        tv_address_phone = (TextView) rootview.findViewById(R.id.tv_address_phone);
        tv_address_detail = (TextView) rootview.findViewById(R.id.tv_address_detail);
        commodity_count = (TextView) rootview.findViewById(R.id.commodity_count);

        ((TextView) rootview.findViewById(R.id.address)).setText("收货地址：");
        tv_shop_name = (TextView) rootview.findViewById(R.id.tv_shop_name);
        tv_order_time = (TextView) rootview.findViewById(R.id.tv_order_time);
        tv_order_number = (TextView) rootview.findViewById(R.id.tv_order_number);
        tv_order_state = (TextView) rootview.findViewById(R.id.tv_order_state);
        tv_order_realityMoney = (TextView) rootview.findViewById(R.id.tv_order_realityMoney);
        tv_order_paytype = (TextView) rootview.findViewById(R.id.tv_order_paytype);
        iv_order_done = (ImageView) rootview.findViewById(R.id.iv_order_done);
        lv_order_commoditys = (ListView) rootview.findViewById(R.id.lv_order_commoditys);
        adapter = new OrderDetailAdapter(mActivity);
        lv_order_commoditys.setAdapter(adapter);
        // The ListView sits inside a ScrollView, so its height is computed from its children here
        // and again after setData fills the adapter.
        Utils.setListViewHeightBasedOnChildren(lv_order_commoditys);
        // Row clicks are accepted but do nothing.
        lv_order_commoditys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        btn_order_cancle = (Button) rootview.findViewById(R.id.btn_order_cancle);
        btn_order_cancle.setOnClickListener(new OrderDetailClickListener());
        btn_order_cancle1 = (Button) rootview.findViewById(R.id.btn_order_cancle1);
        btn_order_cancle1.setOnClickListener(new OrderDetailClickListener());
        mScrollView = pull_refresh_scrollview.getRefreshableView();
        mScrollView.addView(rootview);
        // Only a pull-down reloads the order; a pull-up just ends the refresh animation at once.
        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                pull_refresh_scrollview.onRefreshComplete();
            }
        });
        // First load; later loads come only from pull-down refreshes.
        getData();
    }

    /**
     * 从网络拉取订单详情
     */
    private void getData() {
        // On the first load the scroll view stays hidden until a reply or an error arrives; during
        // a pull-down it stays shown so the refresh indicator remains visible.
        if (!pull_refresh_scrollview.isRefreshing()) {
            pull_refresh_scrollview.setVisibility(View.GONE);
        }
        OkHttpUtils.getInstance();
        GetBuilder builder = OkHttpUtils.get();
        builder.url("/order/AppApi/IndentDetail");
        // The order id comes from the id extra; when that extra is missing, the server is asked
        // for Id 0.
        builder.addParams("Id", getIntent().getIntExtra("id", 0)+"");
        builder.addParams("Token", MyApplication.token);
        builder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                Logger.d(response);
                // The refresh ends before parsing, so a reply that fails to parse still stops the
                // indicator.
                pull_refresh_scrollview.onRefreshComplete();
                ShippingAddress addr = null;
                try {
                    JSONObject object = new JSONObject(response);
                    try {
                        // optJSONObject and optJSONArray return null for a missing key or a value
                        // of the wrong type, so each part is read with getString and parsed only
                        // when it is present.
                        if (object.optJSONObject("shippingAddressInfo") != null) {
                            addr = (ShippingAddress) JsonUtils.readJson2Object(object.getString("shippingAddressInfo"), ShippingAddress.class);
                        }
                        if (object.optJSONObject("shopInfo") != null) {
                            mIndentDetail = (IndentDetail) JsonUtils.readJson2Object(object.getString("shopInfo"), IndentDetail.class);
                        }
                        mIndentDetailCommoditys = new ArrayList<>();
                        if (object.optJSONArray("commodityList") != null) {
                            mIndentDetailCommoditys = JsonUtils.readJson2List(object.getString("commodityList"), CommodityBean.class);
                        }

                        if (pull_refresh_scrollview.isRefreshing()) {
                            pull_refresh_scrollview.onRefreshComplete();
                        }
                        // Any reply that parses as JSON makes the view visible, even one that
                        // fails the check below, so an incomplete reply shows the unfilled header.
                        pull_refresh_scrollview.setVisibility(View.VISIBLE);
                        // Rendering needs an address, a shop block and at least one commodity; for
                        // example, a reply with an empty commodityList leaves the fields as they
                        // were.
                        if (addr != null && mIndentDetail != null && mIndentDetailCommoditys.size() > 0) {
                            try{
                                // A positive state extra from the caller overrides the server's
                                // state, so both setData and the click listener use the caller's
                                // value; 0 or a missing extra keeps the server's value.
                                if (getIntent().getIntExtra("state",0) >0) {
                                    mIndentDetail.state = getIntent().getIntExtra("state",0);
                                }
                                mShippingAddress = addr;
                                setData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Logger.d("error");
                pull_refresh_scrollview.onRefreshComplete();
                // Shown again after a failed first load too, so a pull-down can retry.
                pull_refresh_scrollview.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 获取到网络的订单详情后，设置数据到界面
     */
    private void setData() {
        // The remarks row keeps its layout visibility unless the remarks are non-empty.
        if (!StringUtils.isEmpty(mIndentDetail.remarks)) {
            order_lv.setVisibility(View.VISIBLE);
            commodity_count.setText(mIndentDetail.remarks);
        }

        tv_address_name.setText("收货人：" + mShippingAddress.name);
        tv_address_phone.setText(mShippingAddress.phone);
        tv_address_detail.setText(mShippingAddress.address);

        tv_shop_name.setText(mIndentDetail.shopName);
        tv_order_time.setText(DateUtil.getTimeFormat1(mIndentDetail.time));
        tv_order_number.setText(mIndentDetail.number);
        // Shows the yuan sign followed by the string form of the server value, with no rounding.
        tv_order_realityMoney.setText("￥" + mIndentDetail.realityMoney);
        // Here a missing type extra counts as 0, so the address rows stay visible; the state
        // switches below treat a missing type as 1.
        if (getIntent().getIntExtra("type", 0) == 1) {
            re1.setVisibility(View.GONE);
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
        }
        // Each listed state sets the state label, and for some type values it also shows
        // btn_order_cancle with its own caption and background; every listed state except 4 also
        // sets the label colour.
        switch (mIndentDetail.state) {
            case 1://待发货
                switch (getIntent().getIntExtra("type", 1)) {
                    // While the order waits for shipping, only type 2 gets the dispatch button;
                    // the missing break falls into default, which only leaves the switch.
                    case 2:
                        btn_order_cancle.setVisibility(View.VISIBLE);
                        btn_order_cancle.setBackground(getResources().getDrawable(R.drawable.text_color_darkgray_orangeyellow));
                        btn_order_cancle.setText("确认配送");
                    default:
                        break;
                }
                tv_order_state.setText("待发货");
                tv_order_state.setTextColor(getResources().getColor(R.color.text_orangeyellow));
                break;
            case 2://待确收
                switch (getIntent().getIntExtra("type", 1)) {
                    // Only type 1 gets the confirm-receipt button while the order waits for
                    // receipt.
                    case 1:
                        btn_order_cancle.setVisibility(View.VISIBLE);
                        btn_order_cancle.setBackground(getResources().getDrawable(R.drawable.text_color_balack_white));
                        btn_order_cancle.setText("确认收货");
                    default:
                        break;
                }
                tv_order_state.setText("待确收");
                tv_order_state.setTextColor(getResources().getColor(R.color.black));
                break;
            case 3://交易成功
                switch (getIntent().getIntExtra("type", 1)) {
                    default:
                        break;
                }
                tv_order_state.setText("交易成功");
                tv_order_state.setTextColor(getResources().getColor(R.color.text_red));
                // The completed mark is shown for states 3 and 5 only.
                iv_order_done.setVisibility(View.VISIBLE);
                break;
            case 4://已关闭
                switch (getIntent().getIntExtra("type", 1)) {
                    default:
                        break;
                }
                tv_order_state.setText("已关闭");
                break;
            case 5://待评论
                switch (getIntent().getIntExtra("type", 1)) {
                    // Only type 1 gets the review button.
                    case 1:
                        btn_order_cancle.setVisibility(View.VISIBLE);
                        btn_order_cancle.setBackground(getResources().getDrawable(R.drawable.login_btn_selector));
                        btn_order_cancle.setText("发表评论");
                    default:
                        break;
                }
                tv_order_state.setText("待评论");
                iv_order_done.setVisibility(View.VISIBLE);
                tv_order_state.setTextColor(getResources().getColor(R.color.text_red));
                break;
            case 6://待支付
                switch (getIntent().getIntExtra("type", 1)) {

                    case 1:
                        btn_order_cancle.setVisibility(View.VISIBLE);
                        btn_order_cancle.setBackground(getResources().getDrawable(R.drawable.login_btn_selector));
                        btn_order_cancle.setText("确认付款");
                        tv_order_state.setText("待付款");
                        tv_order_state.setTextColor(getResources().getColor(R.color.text_red));
                    default:
                        break;
                }
                // These two lines run for every type after the inner switch, so the final label
                // and colour for state 6 come from them.
                tv_order_state.setText("待付款");
                tv_order_state.setTextColor(getResources().getColor(R.color.main_green));
                break;
            // For an unlisted state, the label, its colour and the button stay as the layout set
            // them.
            default:
                break;
        }

        // payType values 1, 2 and 3 mean cash on delivery, Alipay and WeChat Pay; any other value
        // leaves the label unchanged.
        switch (mIndentDetail.payType) {
            case 1:
                tv_order_paytype.setText("货到付款");
                break;
            case 2:
                tv_order_paytype.setText("支付宝支付");
                break;
            case 3:
                tv_order_paytype.setText("微信支付");
                break;
            default:
                break;
        }
        // The list height is computed again after the adapter gets the rows, then the scroll view
        // is redrawn to show the new size.
        adapter.updatelistdata(mIndentDetailCommoditys);
        Utils.setListViewHeightBasedOnChildren(lv_order_commoditys);
        mScrollView.postInvalidate();
    }

    /**
     * 修改订单状态
     */
    private void ModifyIndentState(int operation, int orderType) {
        // Sends the operation as a GET for the order from the id extra, with every number as a
        // decimal string; for example, operation 2 and orderType 1 become Operation=2 and
        // OrderType=1.
        OkHttpUtils.getInstance();
        GetBuilder builder = OkHttpUtils.get();
        builder.url("/order/AppApi/ModifyIndentState");
        builder.addParams("Operation", operation + "");
        builder.addParams("Id", getIntent().getIntExtra("id", 0) + "");
        builder.addParams("OrderType", orderType + "");
        builder.addParams("Token", MyApplication.token);
        builder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                Logger.d(response);
                // Any response, whatever its content, is taken as success: the order screens are
                // told with "intent.updateorder" and this screen closes.
                sendBroadcast(new Intent("intent.updateorder"));
                UIHelper.finish(mActivity);
            }

            @Override
            public void onError(Call call, Exception e) {
                // A failed request is only logged; the screen stays open and nothing is broadcast,
                // so the button can be pressed again.
                Logger.d("error");
            }
        });
    }

    class OrderDetailClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only btn_order_cancle has a case; a click on btn_order_cancle1 goes to default and
            // does nothing.
            switch (v.getId()) {
                case R.id.btn_order_cancle:
                    // The action depends on mIndentDetail.state as setData last showed it,
                    // including any override from the state extra.
                    switch (mIndentDetail.state) {
                        case 1://配送
                            // State 1, captioned 确认配送, sends operation 2; state 2, captioned 确认收货,
                            // sends operation 1.
                            ModifyIndentState(2, mOrderType);
                            break;
                        case 2://确收
                            ModifyIndentState(1, mOrderType);
                            break;
                        case 5://评论
                            // Builds an IndentBean from the commodity list, the id extra and the
                            // shopid extra, where a missing extra gives 0, and packs it into a
                            // Bundle under indentbean with tag 1 and the bean's send user id as a
                            // string.
                            IndentBean bean = new IndentBean();
                            bean.setCommodityList(mIndentDetailCommoditys);
                            bean.setId(getIntent().getIntExtra("id", 0));
                            bean.setShop_id(getIntent().getIntExtra("shopid", 0));

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("indentbean", bean);
                            bundle.putInt("tag", 1);
                            bundle.putString("sendUserid", bean.getSendUserId() + "");
                            break;
                        case 6:
                            // The subject starts as the url extra and is replaced below by the
                            // joined commodity names.
                            String kmiOutTradeNo = mOrderNumber;
                            String kmiSubject = mUrl;
                            StringBuilder sb = new StringBuilder();
                            StringBuilder SpecificationString = new StringBuilder();
                            double KmiTotalFree = 0.00;
                            // Totals price times count over all commodities; for example, items at
                            // 12.5 × 2 and 3.0 × 1 give 28.0. Names and specifications are each
                            // joined with commas.
                            for (CommodityBean bean1 : mIndentDetailCommoditys) {
                                sb.append(bean1.getName()).append(",");
                                SpecificationString.append(bean1.getSpecification()).append(",");
                                KmiTotalFree +=bean1.getPrice() * bean1.getCount();
                            }
                            // Removes the trailing comma that the loop's last pass leaves, so two
                            // items named A and B give A,B.
                            sb.deleteCharAt(sb.length() - 1);
                            SpecificationString.deleteCharAt(SpecificationString.length() - 1);
                            kmiSubject = sb.toString();
                            // Packs type 1, the order number from the ordernumber extra, the
                            // subject and the computed total into a Bundle.
                            Bundle vb = new Bundle();
                            vb.putInt("type",1); //商品支付
                            vb.putString("orderNumber",kmiOutTradeNo);
                            vb.putString("kmiSubject",kmiSubject);
                            vb.putDouble("money",KmiTotalFree);
                            break;
                    }
                // The btn_order_cancle case has no break, so after its inner switch it falls into
                // default, which does nothing more.
                default:
                    break;
            }
        }
    }
}
