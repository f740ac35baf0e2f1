/*
 * Builds a store preview screen from two server requests: the preview request fills the notice
 * text, the seminar sections, the snap-up row and the convenience and fast-delivery grids, and
 * only after it succeeds a second request loads the first six commodities. Pull-to-refresh runs
 * the same chain again. Scroll offsets from the scroll view are posted to a main-thread Handler,
 * which fades the top bar's background in as the content moves down. Pull events hide the top bar
 * during a pull, and the seminar helper obtained while loading is released in onDestroy.
 */
package com.fenronex.vendors.app.home.preview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshObservableScrollView;
import com.handmark.pulltorefresh.library.weight.ObservableScrollView;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.home.preview.adapter.StorepreviewCommodityAdapter;
import com.fenronex.vendors.app.home.preview.adapter.StorepreviewConvenienceAdapter;
import com.fenronex.vendors.app.home.preview.adapter.StorepreviewFastdeliveryAdapter;
import com.fenronex.vendors.app.model.Commodity;
import com.fenronex.vendors.app.model.Convenience;
import com.fenronex.vendors.app.model.FirstClassify;
import com.fenronex.vendors.app.model.Notice;
import com.fenronex.vendors.app.model.SaleCommodity;
import com.fenronex.vendors.app.model.Section;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.ImageUtils;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Utils;
import com.fenronex.vendors.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class StorePreviewActivity extends BaseActivity implements View.OnClickListener,
        ObservableScrollView.ScrollViewListener, PullToRefreshBase.OnPullEventListener<ObservableScrollView> {

    private TextView mTvNotificationMsg;
    private LinearLayout mSnapupContainer;
    private NoScrollGridView mGvConvenience;
    private StorepreviewConvenienceAdapter mConvenienceAdapter;
    private NoScrollGridView mGvFastdelivery;
    private StorepreviewFastdeliveryAdapter mFastdeliveryAdapter;
    private NoScrollGridView mGvCommodity;
    private StorepreviewCommodityAdapter mCommodityAdapter;
    private RelativeLayout mTopbarLayout;
    private Button mBtnLoadmore;
    private PullToRefreshObservableScrollView mScrollView;

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The vertical offset is boxed into msg.obj under the code in what. handleMessage casts it
        // back to Integer, so the two sides must agree on that type.
        mainHandler.sendMessage(mainHandler.obtainMessage(what, y));
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ObservableScrollView> refreshView,
            PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // A pull hides the bar and only RESET shows it again. States not listed here, such as
        // refreshing, leave it as it is, so the bar stays hidden until the refresh finishes and
        // the view resets.
        switch (state) {
            case RESET:
                mTopbarLayout.setVisibility(View.VISIBLE);
                break;

            case PULL_TO_REFRESH:
                mTopbarLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Last scroll offset the handler received, clamped to 345 once it passes that value.
     */
    private int mYPoint = 0;
    /**
     * Message code shared by onScrollChanged and handleMessage. Messages with any other code only
     * update mYPoint and leave the alpha alone.
     */
    private int what = 0x9999;
    // Fades the top bar in as the content scrolls down
    private Handler mainHandler = new Handler() {
        // Alpha is two thirds of the clamped offset in integer math, so it stays between 0 and
        // 230. For example, an offset of 150 gives 100, while 600 is clamped to 345 and gives 230.
        // An offset of zero or less makes the background fully transparent.
        public void handleMessage(Message msg) {
            mYPoint = (Integer) msg.obj;
            if (msg.what == what) {
                if (mYPoint > 0) {
                    if (mYPoint > 345) {
                        mYPoint = 345;
                    }
                    mTopbarLayout.getBackground().setAlpha(0 + mYPoint * 2 / 3);
                } else {
                    mTopbarLayout.getBackground().setAlpha(0);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before initEvents attaches listeners and before initData's callbacks
        // write into the adapters, so the order of these three calls matters.
        setContentView(R.layout.activity_storepreview);
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the getInstance(this) call in processDataForSeminar, which runs on every load
        // or refresh.
        StorepreviewSeminarHelper.release(this);
    }

    private void initViews() {
        mTopbarLayout = (RelativeLayout) findViewById(R.id.storepreview_rlayout_title);
        // The bar starts transparent, matching a scroll offset of zero, until the first scroll
        // message arrives.
        mTopbarLayout.getBackground().setAlpha(0);
        mScrollView = (PullToRefreshObservableScrollView) findViewById(R.id.storepreview_scrollview);
        mTvNotificationMsg = (TextView) findViewById(R.id.storepreview_notification_tv_message);
        // Each grid gets its adapter once here. Later loads only hand new lists to the same
        // adapters through changeList.
        mConvenienceAdapter = new StorepreviewConvenienceAdapter(this);
        mGvConvenience = (NoScrollGridView) findViewById(R.id.storepreview_gv_convenience);
        mGvConvenience.setAdapter(mConvenienceAdapter);
        mGvConvenience.setFocusable(false);
        mFastdeliveryAdapter = new StorepreviewFastdeliveryAdapter(this);
        mGvFastdelivery = (NoScrollGridView) findViewById(R.id.storepreview_gv_fastdelivery);
        mGvFastdelivery.setAdapter(mFastdeliveryAdapter);
        mGvFastdelivery.setFocusable(false);
        mCommodityAdapter = new StorepreviewCommodityAdapter(this);
        mGvCommodity = (NoScrollGridView) findViewById(R.id.storepreview_gv_commodity);
        mGvCommodity.setAdapter(mCommodityAdapter);
        mGvCommodity.setFocusable(false);
        mBtnLoadmore = (Button) findViewById(R.id.storepreview_commodity_btn_loadmore);
        mSnapupContainer = (LinearLayout) findViewById(R.id.storepreview_snapup_layout_container);
    }

    private void initEvents() {
        // The listener is set on the inner ObservableScrollView, because the pull-to-refresh
        // wrapper itself does not report scroll offsets.
        mScrollView.getRefreshableView().setScrollViewListener(this);
        mScrollView.setOnPullEventListener(this);
        // A pull reloads the preview; the answer ends the refresh.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ObservableScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                initData();
            }
        });
        mBtnLoadmore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.storepreview_commodity_btn_loadmore:
                // Only a toast is shown. No further commodities are requested.
                UIHelper.toastMessage(this, "加载更多商品");
                break;
        }
    }

    private void initData() {
        OkHttpUtils.getInstance();
        GetBuilder builder = OkHttpUtils.get();
        builder.url("/shop/AppApi/ShopPreview");
        // The shop id comes from the logged-in customer and is turned into a string by appending
        // it to an empty string.
        builder.addParams("shopId", BaseAuth.getCustomer().shopId + "");
        builder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                // The refresh is ended before parsing, so a response that fails to parse still
                // stops the spinner.
                mScrollView.onRefreshComplete();
                try {
                    // If the body is not valid JSON, none of the sections below are updated and no
                    // commodity request is sent. A key missing from one section is caught inside
                    // that section's method, so the sections after it still load.
                    JSONObject vTmpJson = new JSONObject(response);
                    // 公告信息
                    processDataForNotification(vTmpJson);
                    // 专题板块
                    processDataForSeminar(vTmpJson);
                    // 特价商品
                    processDataForSnapup(vTmpJson);
                    // 店铺便利
                    processDataForConvenienceList(vTmpJson);
                    // 快速配送
                    processDataForFastdelivery(vTmpJson);
                    // 店铺商品
                    getCommodityData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures only end a refresh; the views keep whatever they showed before.
            @Override
            public void onError(Call call, Exception e) {
                mScrollView.onRefreshComplete();
            }
        });
    }

    /** 获取店铺商品 */
    private void getCommodityData() {
        OkHttpUtils.getInstance();
        GetBuilder builder = OkHttpUtils.get();
        // The query is fixed to page 1 with six items, so each refresh replaces the grid with the
        // same first page.
        builder.url("/goods/AppApi/GetGoodsByCategory");
        builder.addParams("Token", MyApplication.token);
        builder.addParams("Sort", "3");
        builder.addParams("type", "2");
        builder.addParams("ShopId", BaseAuth.getCustomer().shopId + "");
        builder.addParams("ShopType", BaseAuth.getCustomer().shopType + "");
        builder.addParams("PageIndex", "1");
        builder.addParams("PageSize", "6");
        // This callback does not touch the pull-to-refresh state, which initData's callback has
        // already ended.
        builder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    processDataForCommodity(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure the commodity grid keeps its previous list.
            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    private void processDataForNotification(JSONObject json) {
        try {
            // Only the notice title is shown. If the Notification key is missing, the text view
            // keeps its old message.
            Notice notice = (Notice) JsonUtils.readJson2Object(json.getString("Notification"), Notice.class);
            mTvNotificationMsg.setText(notice.getTitle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void processDataForConvenienceList(JSONObject json) {
        try {
            List<Convenience> conveniencelist = JsonUtils.readJson2List(json.getString("ConvenienceList"), Convenience.class);
            // The first entry of the list is dropped before display. For example, five entries
            // from the server show as four cells, and an empty list stays empty.
            if (conveniencelist.size() > 0) {
                conveniencelist.remove(0);
            }
            mConvenienceAdapter.changeList(conveniencelist);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void processDataForSnapup(JSONObject json) {
        // Old items are cleared before parsing, so a refresh replaces rather than appends. If
        // RecommendList is missing or empty, the row is left blank.
        mSnapupContainer.removeAllViews();
        try {
            List<SaleCommodity> datalist = JsonUtils.readJson2List(json.getString("RecommendList"), SaleCommodity.class);
            if (datalist != null && datalist.size() > 0) {
                for (SaleCommodity itemObj : datalist) {
                    // Each item is inflated without a parent and added to the container in server
                    // order.
                    View itemLayout = LayoutInflater.from(this).inflate(R.layout.include_storepreview_snapup_item, null);
                    ImageView icon = (ImageView) itemLayout.findViewById(R.id.storepreview_snapup_item_iv_icon);
                    TextView price = (TextView) itemLayout.findViewById(R.id.storepreview_snapup_item_tv_price);
                    // The icon is a square one fifth of the screen width. For example, a
                    // 1080-pixel-wide screen gives 216 by 216.
                    icon.setLayoutParams(new LinearLayout.LayoutParams(Utils.getScreenWidth(this) / 5, Utils.getScreenWidth(this) / 5));
                    TextView originalPrice = (TextView) itemLayout.findViewById(R.id.storepreview_snapup_item_tv_originalPrice);
                    ImageLoader.getInstance().displayImage(itemObj.getImgUrl(), icon, ImageUtils.getOptions());
                    // Both prices are shown with a yen sign followed by the value exactly as it
                    // comes from the model.
                    price.setText("￥" + itemObj.getPrice());
                    originalPrice.setText("￥" + itemObj.getOriginalPrice());
                    mSnapupContainer.addView(itemLayout);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void processDataForSeminar(JSONObject json) {
        List<Section> datalist = null;
        try {
            // If the sectionList key is missing, datalist stays null and null is what gets passed
            // to the helper.
            datalist = JsonUtils.readJson2List(json.getString("sectionList"), Section.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StorepreviewSeminarHelper.getInstance(this).getSeminarView(datalist);
    }
    
    private void processDataForFastdelivery(JSONObject json) {
        try {
            List<FirstClassify> datalist = JsonUtils.readJson2List(json.getString("FirstClassifyList"), FirstClassify.class);
            // The whole list from FirstClassifyList goes to the adapter without filtering.
            mFastdeliveryAdapter.changeList(datalist);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void processDataForCommodity(JSONObject json) {
        try {
            // The key is read exactly as spelled here. If it is absent, the JSONException is
            // caught and the grid keeps its previous commodities.
            List<Commodity> datalist = JsonUtils.readJson2List(json.getString("CmmodityList"), Commodity.class);
            mCommodityAdapter.changeList(datalist);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
