/*
 * Shows a shop's goods for one top-level category: it loads the second-level categories for the
 * "ClassifyId" extra, builds one radio button per category, then fetches a paged grid of goods for
 * the selected one. mSelectionClassId and mPageIndex are shared by category taps, pull-down,
 * pull-up and the network callbacks, and they decide which category and page each request asks
 * for. A keyboard search hands the keyword to CommoditySearchActivity. Returning from the
 * add-from-system flow reloads everything from the categories down.
 */
package com.fenronex.vendors.app.home.commodity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.base.C;
import com.fenronex.vendors.app.dialog.AddCommodityDialog;
import com.fenronex.vendors.app.home.commodity.adapter.CommodityManageAdapter;
import com.fenronex.vendors.app.model.Commodity;
import com.fenronex.vendors.app.model.FirstClassify;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.CheckForm;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Utils;
import com.fenronex.vendors.widget.ContainsEmojiEditText;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 商品管理页面
 */
public class CommodityManageActivity extends BaseActivity implements OnRefreshListener2<GridView> {

    private ContainsEmojiEditText mEtSearch;//商品名称
    private RadioGroup mRadioGroup;//分类数据
    private PullToRefreshGridView mGridView;//商品数据
    private CommodityManageAdapter mAdapter;
    /**
     * Arrives as a string extra; it is sent as text to the category request and parsed to an int
     * when a search is started.
     */
    private String mFirstClassId = null;//一级类别id
    /**
     * Starts at 0 until the first category response sets it; every later goods request reads it,
     * so a tap here also steers the next pull-down and pull-up.
     */
    private int mSelectionClassId = 0;//当前类别id

    //分页
    private int mPageIndex = 1;
    /**
     * Sent with every goods request as the page length, while mPageIndex picks which page.
     */
    private int mPageSize = C.invariant.PAGESIZE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before getCategoryData runs at the end of onCreate, since that request sends this
        // id.
        mFirstClassId = getIntent().getStringExtra("ClassifyId");
        setContentView(R.layout.commodity_manage);
        setTitle("商品管理");
        initViews();
        initEvents();
        // Starts the load chain: the category response picks a selection and then requests its
        // goods.
        getCategoryData();
    }

    private void initViews() {
        mEtSearch = (ContainsEmojiEditText) findViewById(R.id.good_name);
        mRadioGroup = (RadioGroup) findViewById(R.id.classify_list);
        mGridView = (PullToRefreshGridView) findViewById(R.id.commodity_gv);
        // Created here but only attached to the grid in initEvents, so initViews must run first.
        mAdapter = new CommodityManageAdapter(mActivity);
    }

    /** 创建子分类
     * @param dataList
     */
    private void createSubCategory(List<FirstClassify> dataList) {
        // A null or empty list leaves the existing buttons untouched.
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        // Each button takes a third of the screen width, so about three fit across; for example, a
        // 1080 px wide screen gives 360 px buttons.
        LayoutParams params = new LayoutParams(Utils.getScreenWidth(this) / 3, LayoutParams.MATCH_PARENT);
        // Clears earlier buttons so a reload from onActivityResult does not append a second set.
        mRadioGroup.removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            final FirstClassify itemObj = dataList.get(i);
            // Inflated with no parent, so the width and height come only from params when it is
            // added below.
            RadioButton itemBtn = (RadioButton) LayoutInflater.from(this).inflate(R.layout.shop_radiobutton, null);
            itemBtn.setText(itemObj.name);
            itemBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap switches category and restarts paging at 1, so the goods request
                    // replaces the grid rather than appending.
                    mSelectionClassId = itemObj.id;
                    mPageIndex = 1;
                    getCommodityData(itemObj.id);
                }
            });
            mRadioGroup.addView(itemBtn, params);

            //选择
            if (dataList.get(i).id == mSelectionClassId) {
                // Checks the button whose id equals the current selection; right after
                // getCategoryData that is the first item in the list.
                itemBtn.setChecked(true);
            }
        }
    }

    private void initEvents() {
        mGridView.setOnRefreshListener(this);
        // BOTH turns on pull-down (reload page 1) and pull-up (next page), handled by the two
        // refresh callbacks.
        mGridView.setMode(Mode.BOTH);
        mGridView.setAdapter(mAdapter);

        mEtSearch.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before leaving for the search screen.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(mEtSearch.getApplicationWindowToken(), 0);
                    }

                    String keyword = mEtSearch.getText().toString().trim();
                    // A blank keyword, after trimming, only shows a toast and stays on this
                    // screen.
                    if (!CheckForm.isEmpty(keyword)) {
                        Bundle extras = new Bundle();
                        extras.putString("Keyword", mEtSearch.getText().toString().trim());
                        // Sent as an int because CommoditySearchActivity reads "FirstClassId" with
                        // getIntExtra.
                        extras.putInt("FirstClassId", Integer.valueOf(mFirstClassId));
                        UIHelper.startActivity(mActivity, CommoditySearchActivity.class, extras);
                    } else {
                        toast("请输入您要搜索的关键字!");
                    }
                    // True marks the search action as handled; other editor actions return false
                    // for default handling.
                    return true;
                }
                return false;
            }
        });
    }

    /** 添加商品点击事件
     * @param v
     */
    public void onAddCommodityClick(View v) {
        AddCommodityDialog dialog = new AddCommodityDialog(this);
        dialog.setOnSystemClickListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                // Type 2 is passed to the category list, and request code 1 is the one
                // onActivityResult waits for.
                bundle.putInt("type", 2);
                UIHelper.startActivity(mActivity, CategoryListActivity.class, bundle, 1);
            }
        });

        dialog.setOnHandleClickListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Started without a request code, so returning from the editor does not trigger
                // the reload in onActivityResult.
                UIHelper.startActivity(mActivity, CommodityEditActivity.class);
            }
        });
    }

    private void getCategoryData() {
        OkHttpUtils.getInstance();
        GetBuilder getbuilder = OkHttpUtils.get();
        getbuilder.url("/category/AppApi/GetSecondCategory");
        // Concatenation turns the id into the string form the query parameter takes.
        getbuilder.addParams("FirstClassId", mFirstClassId + "");
        getbuilder.addParams("Token", MyApplication.token);
        getbuilder.build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    List<FirstClassify> dataList = JsonUtils.readJson2List(jsonObj.optString("SecondList"), FirstClassify.class);
                    // The first category becomes the default selection; it is set before
                    // createSubCategory so its button comes out checked. An empty list makes
                    // get(0) throw, and the catch then ends the callback before any goods are
                    // requested.
                    mSelectionClassId = dataList.get(0).id;
                    createSubCategory(dataList);
                    // 获取商品列表
                    getCommodityData(mSelectionClassId);
                } catch (Exception e) {
                    // A parse failure is only logged, so the category bar and grid keep their
                    // previous contents.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches one page of goods for ClassifyId, using the current mPageIndex and mPageSize;
     * callers set the page before calling.
     */
    private void getCommodityData(int ClassifyId) {
        OkHttpUtils.getInstance();
        GetBuilder getbuilder = OkHttpUtils.get();
        getbuilder.url("/goods/AppApi/GetGoodsByCategory");
        getbuilder.addParams("ShopId", BaseAuth.getCustomer().shopId + "");
        getbuilder.addParams("ShopType", BaseAuth.getCustomer().shopType + "");
        getbuilder.addParams("ClassifyId", ClassifyId + "");
        getbuilder.addParams("Token", MyApplication.token);
        getbuilder.addParams("type", "1");
        // For example, pulling up twice from a fresh load sends PageIndex 2 and then 3.
        getbuilder.addParams("PageIndex", mPageIndex + "");
        getbuilder.addParams("PageSize", mPageSize + "");
        getbuilder.build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                // Stops the pull indicator even when the request fails, and a failed pull-up asks
                // for the same page next time.
                mGridView.onRefreshComplete();
                if (mPageIndex > 1) mPageIndex--;
            }

            @Override
            public void onResponse(String response) {
                // Ends the pull animation before parsing, so it stops even if the JSON below
                // fails.
                mGridView.onRefreshComplete();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    List<Commodity> dataList = JsonUtils.readJson2List(jsonObj.getString("CmmodityList"),
                            Commodity.class);
                    // Page 1 replaces the adapter's list, which covers the first load, a category
                    // switch and a pull-down; any later page is appended.
                    if (mPageIndex == 1) {
                        mAdapter.changeList(dataList);
                    } else {
                        mAdapter.addList(dataList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Pull-down reloads the selected category from the first page.
        mPageIndex = 1;
        getCommodityData(mSelectionClassId);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // The page is advanced before the request; onError steps it back if the request fails.
        mPageIndex++;
        getCommodityData(mSelectionClassId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add-from-system chain opened with request code 1 closes with result 1; that reloads
        // the categories and goods from page 1.
        if (requestCode == 1 && resultCode == 1) {
            mPageIndex = 1;
            getCategoryData();
        }
    }
}
