/*
 * Shows one category of a shop's goods as a paged pull-to-refresh list with editable stock counts,
 * and posts the edits back. onCreate reads the ClassifyId extra and loads page 1. Pull-down resets
 * mPageIndex to 1 and pull-up advances it, so that shared field decides both which page is
 * requested and whether getGoods replaces or appends the reply. A keyboard search sends a keyword
 * query whose results replace the list, and it turns pulling off. Both paths expand each item's
 * specification string into Specification objects and a summed count before the adapter gets the
 * list. The top-bar button submits whatever the adapter's getGoodsGuiGe returns.
 */
package com.fenronex.vendors.app.home.commodity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.base.C;
import com.fenronex.vendors.app.home.commodity.adapter.InventoryManageAdapter;
import com.fenronex.vendors.app.model.Commodity;
import com.fenronex.vendors.app.model.Specification;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.builder.PostFormBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.CheckForm;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.widget.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class InventoryManageActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Stays -1 when the launching intent has no ClassifyId extra, and is sent as-is with every
     * category request.
     */
    private int mClassifyId = -1;
    private ContainsEmojiEditText mEtSearch;
    private PullToRefreshListView mLvCommodity;
    private InventoryManageAdapter mAdapter;
    /**
     * 1-based page number shared by the pull handlers and getGoods; page 1 means the reply
     * replaces the list instead of being appended.
     */
    private int mPageIndex = 1;
    private int mPageSize = C.invariant.PAGESIZE;
    private boolean mIsSearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClassifyId = getIntent().getIntExtra("ClassifyId", -1);
        setContentView(R.layout.home_commodity_inventory_manage);
        initTopbar();
        initViews();
        initEvents();
        // First load: mPageIndex is still 1, so the reply replaces the adapter's empty list.
        getGoods();
    }

    private void initTopbar() {
        setTitle("库存管理");
        // The edit control is hidden and the submit button is shown in its place, routed to
        // onClick.
        findViewById(R.id.edit).setVisibility(View.GONE);
        Button submit = (Button) findViewById(R.id.submit);
        submit.setVisibility(View.VISIBLE);
        submit.setText("完成");
        submit.setOnClickListener(this);
    }

    private void initViews() {
        mEtSearch = (ContainsEmojiEditText) findViewById(R.id.good_name);
        mLvCommodity = (PullToRefreshListView) findViewById(R.id.lv_commodity);
        mAdapter = new InventoryManageAdapter(mActivity);
    }

    private void initEvents() {
        mLvCommodity.setOnRefreshListener(this);
        // BOTH lets pull-down reload page 1 and pull-up fetch the next page. Once doSearch sets
        // DISABLED, neither handler can run, so paging cannot append to a search result.
        mLvCommodity.setMode(PullToRefreshBase.Mode.BOTH);
        mLvCommodity.setAdapter(mAdapter);

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) mActivity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(mEtSearch.getApplicationWindowToken(), 0);
                    }
                    // When CheckForm.isEmpty judges the trimmed text empty, no search is sent, but
                    // the keyboard is still hidden and the action is still consumed.
                    if (!CheckForm.isEmpty(mEtSearch.getText().toString().trim())) {
                        doSearch(mEtSearch.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts at page 1, so its reply replaces the list rather than adding
        // to it.
        mPageIndex = 1;
        getGoods();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Incremented before the request (and stepped back if it fails). Two pull-ups from the
        // start send PageIndex=3, which is items 21-30 at a page size of 10.
        mPageIndex++;
        getGoods();
    }

    /**
     * Requests one page of the category's goods. It sends the logged-in customer's shop id and
     * type, the app token and type=2. The reply's CmmodityList array is parsed into Commodity
     * objects and expanded by processCommodityData, then swapped in on page 1 or appended on later
     * pages.
     */
    private void getGoods() {
        OkHttpUtils.getInstance();
        GetBuilder builder = OkHttpUtils.get();
        builder.url("/goods/AppApi/GetGoodsByCategory");
        builder.addParams("ShopId", BaseAuth.getCustomer().shopId + "");
        builder.addParams("ShopType", BaseAuth.getCustomer().shopType + "");
        builder.addParams("ClassifyId", mClassifyId + "");
        builder.addParams("Token", MyApplication.token);
        builder.addParams("type", "2");
        builder.addParams("PageIndex", mPageIndex + "");
        builder.addParams("PageSize", mPageSize + "");
        builder.build().execute(new StringCallback() {

            @Override
            public void onResponse(String resultJson) {
                // The indicator is stopped before parsing, so a reply that fails to parse still
                // ends the pull animation.
                mLvCommodity.onRefreshComplete();
                try {
                    JSONObject result = new JSONObject(resultJson);
                    List<Commodity> dataList = JsonUtils.readJson2List(
                            result.optString("CmmodityList"), Commodity.class);
                    processCommodityData(dataList);
                    // Example: after one pull-up mPageIndex is 2, so the returned items go after
                    // the ones already shown instead of replacing them.
                    if (mPageIndex == 1)
                        mAdapter.changeList(dataList);
                    else
                        mAdapter.addList(dataList);
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Stops the refresh indicator, and a failed pull-up asks for the same page next time.
                mLvCommodity.onRefreshComplete();
                if (mPageIndex > 1) mPageIndex--;
            }
        });
    }

    /**
     * Fills each commodity's spelist and goodsCount from its own specification string, changing
     * the objects in place before the list reaches the adapter.
     */
    private void processCommodityData(List<Commodity> datalist) {
        for (Commodity itemObj : datalist) {
            itemObj.spelist = getSpe(itemObj.specification);
            itemObj.goodsCount = getSpeCount(itemObj.specification);
        }
    }

    /**
     * Splits the string on commas into entries and each entry on colons into five fields. The
     * fields go to the Specification constructor in order as text, double, double, int and int.
     * Example: "A:1.5:2:3:4" yields one Specification built from "A", 1.5, 2.0, 3 and 4.
     */
    private List<Specification> getSpe(String spe) {
        List<Specification> spelist = new ArrayList<Specification>();
        String[] vSpecifications = spe.split(",");
        // split drops trailing empty strings, so the length is 0 only for a string made entirely
        // of commas. Both branches return the same list.
        if (vSpecifications.length > 0) {
            for (int i = 0; i < vSpecifications.length; i++) {
                String[] vStrings = vSpecifications[i].split(":");
                Specification sp = new Specification(vStrings[0],
                        Double.parseDouble(vStrings[1]), Double.parseDouble(vStrings[2]),
                        Integer.parseInt(vStrings[3]), Integer.parseInt(vStrings[4]));
                spelist.add(sp);
            }
            return spelist;
        } else
            return spelist;
    }

    /**
     * Sums the fourth colon field of every entry, which is the first int given to Specification in
     * getSpe. Example: "A:1:2:3:4,B:1:2:5:6" gives 3 + 5 = 8.
     */
    private int getSpeCount(String spe) {
        String[] vSpecifications = spe.split(",");
        int count = 0;
        if (vSpecifications.length > 0) {
            for (int i = 0; i < vSpecifications.length; i++) {
                String[] vStrings = vSpecifications[i].split(":");
                count += Integer.parseInt(vStrings[3]);
            }
            return count;
        } else
            return count;
    }

    /**
     * Searches by keyword across the whole shop with no category or paging parameters, and
     * switches pulling off on the list before sending.
     */
    private void doSearch(String keyword) {
        mLvCommodity.setMode(PullToRefreshBase.Mode.DISABLED);
        OkHttpUtils.getInstance();
        GetBuilder builder = OkHttpUtils.get();
        builder.url("/goods/AppApi/SearchGoods");
        builder.addParams("ShopId", BaseAuth.getCustomer().shopId + "");
        builder.addParams("ShopType", BaseAuth.getCustomer().shopType + "");
        builder.addParams("Token", MyApplication.token);
        builder.addParams("KeyWord", keyword);
        builder.build().execute(new StringCallback() {

            @Override
            public void onResponse(String resultJson) {
                try {
                    JSONObject result = new JSONObject(resultJson);
                    // Results replace the list, with spelist and goodsCount filled like a page.
                    List<Commodity> dataList = JsonUtils.readJson2List(
                            result.getString("CommodityList"), Commodity.class);
                    processCommodityData(dataList);
                    mAdapter.changeList(dataList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Every request failure is shown as a no-results message, and the current list is
                // left unchanged.
                UIHelper.toastMessage(mActivity, "没有搜索到相关信息");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.submit:
            submit();
            break;
        default:
            break;
        }
    }

    /**
     * Sends the adapter's getGoodsGuiGe value as the GoodsGuiGe form field. A null value stops the
     * request and shows a prompt instead.
     */
    private void submit() {
        if (mAdapter.getGoodsGuiGe() == null) {
            UIHelper.toastMessage(this, "请修改库存数量");
        } else {
            OkHttpUtils.getInstance();
            PostFormBuilder builder = OkHttpUtils.post();
            builder.url("/goods/AppApi/UpdateGoodsCount");
            builder.addParams("Token", MyApplication.token);
            builder.addParams("GoodsGuiGe", mAdapter.getGoodsGuiGe());
            builder.build().execute(new StringCallback() {

                @Override
                public void onResponse(String resultJson) {
                    // Any successful reply counts as success: the body is not read, and the screen
                    // closes.
                    UIHelper.toastMessage(mActivity, "修改成功");
                    UIHelper.finish(mActivity);
                }

                @Override
                public void onError(Call call, Exception e) {
                    // The screen stays open on failure, so the same edits can be submitted again.
                    UIHelper.toastMessage(mActivity, "修改失败，请重试");
                }
            });
        }
    }
}
