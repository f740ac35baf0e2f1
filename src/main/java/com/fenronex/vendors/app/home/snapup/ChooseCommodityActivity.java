/*
 * Shows a shop's goods from one category in a pull-to-refresh grid and lets the user pick from
 * them. The goods come either page by page from the category request or as one list from a keyword
 * search. GetGoodsByCategory and SearchGoods both fill mCommoditys and hand it to the adapter,
 * while mPageIndex and isSearch hold the paging state that the pull-down and pull-up handlers
 * change before they request again. The type extra decides whether a submit button appears, and
 * that button broadcasts the adapter's list under the action intent.fscommodity. A receiver for
 * that same action is registered in onCreate and removed in onDestroy, and it closes the screen
 * when such a broadcast arrives.
 */
package com.fenronex.vendors.app.home.snapup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.C;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.home.snapup.adapter.CommodityAdapter;
import com.fenronex.vendors.app.model.Commodity;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.CheckForm;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;
import com.fenronex.vendors.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class ChooseCommodityActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<GridView> {
    private EditText good_name;
    FscommodityBroadcastReceiver mReceiver;
    private Button edit, submit;
    private PullToRefreshGridView gv_commoditys;

    private CommodityAdapter adapter;
    private List<Commodity> mCommoditys;
    /**
     * One-based page that GetGoodsByCategory asks for next; its value when the response arrives
     * decides whether the page replaces the list (1) or is appended to it.
     */
    private int mPageIndex = 1;
    private View nodata, search_bar;
    private List<Commodity> commoditys = new ArrayList<Commodity>();
    private Commodity c;
    private int type = 0;//选择
    private int checkposition = -1;
    /**
     * True while the grid shows search results, which come in one unpaged list; a pull-up then has
     * no page to add. A first page of the category sets it back.
     */
    private boolean isSearch = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_snapup_choose_commodity);
        setTitle(getIntent().getStringExtra("classifyname"));
        // Read from the intent's type extra, which defaults to 0, and passed to the adapter; only
        // the value 2 shows the submit button.
        type = getIntent().getIntExtra("type", 0);
        initview();
        mReceiver = new FscommodityBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("intent.fscommodity");
        // Only senders holding the app's own signature permission (the app itself) reach it.
        registerReceiver(mReceiver, filter, C.ownBroadcastPermission, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
    }

    private void initview() {

        gv_commoditys = (PullToRefreshGridView) findViewById(R.id.list);
        edit = (Button) findViewById(R.id.edit);
        submit = (Button) findViewById(R.id.submit);
        edit.setVisibility(View.GONE);
        if (type == 2) {
            submit.setVisibility(View.VISIBLE);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the list the adapter returns; an empty list only shows a prompt and
                    // leaves the screen open.
                    List<Commodity> comm = adapter.getComm();
                    if (comm.size() > 0) {
                        Intent intent = new Intent();
                        intent.setAction("intent.fscommodity");
                        // The list goes in as a Serializable extra, so its runtime class must
                        // implement Serializable for the cast to succeed.
                        intent.putExtra("commoditys", (Serializable) comm);
                        // This activity's own receiver also listens for this action, so the
                        // broadcast reaches it as well, though finish() closes the screen
                        // directly.
                        sendBroadcast(intent);
                        finish();
                    } else {
                        toast("请选择商品");
                        return;
                    }

                }
            });
        }
        good_name = (EditText) findViewById(R.id.good_name);
        search_bar = findViewById(R.id.search_bar);
        nodata = findViewById(R.id.nodata);
        // BOTH turns on the two callbacks at the end of the class: pull-down reloads page 1 and
        // pull-up asks for the next page.
        gv_commoditys.setMode(PullToRefreshBase.Mode.BOTH);
        gv_commoditys.setDividerDrawable(getResources().getDrawable(R.color.list_divider));
        gv_commoditys.setDividerPadding(1);
        gv_commoditys.setOnRefreshListener(this);
        // The adapter is built once, and both requests later replace its data through
        // updateListData.
        adapter = new CommodityAdapter(mActivity, type);
        gv_commoditys.setAdapter(adapter);
        // Loads the first page straight away, since mPageIndex starts at 1.
        GetGoodsByCategory();
        good_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled; any other action returns false so the editor's
                // default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.closeIMM(mActivity, good_name);
                    // A blank or whitespace-only keyword sends no request and only shows a prompt.
                    if (!CheckForm.isEmpty(good_name.getText().toString().trim()))
                        SearchGoods();
                    else
                        toast("请输入您要搜索的关键字!");
                    return true;

                }
                return false;
            }
        });
    }

    /**
     * Requests goods that match the trimmed keyword for the current shop and sends no paging
     * parameters, so the result arrives as one list.
     */
    private void SearchGoods() {
        OkHttpUtils.getInstance();
        GetBuilder builder = OkHttpUtils.get();
        builder.url("/goods/AppApi/SearchGoods");
        builder.addParams("ShopId", BaseAuth.getCustomer().shopId + "");
        builder.addParams("ShopType", BaseAuth.getCustomer().shopType + "");
        builder.addParams("KeyWord", good_name.getText().toString().trim());
        builder.addParams("Token", MyApplication.token);
        // A missing or zero classifyId adds no ClassifyId parameter, so the search is then not
        // limited to a category.
        if (getIntent().getIntExtra("classifyId", 0) > 0)
            builder.addParams("ClassifyId", getIntent().getIntExtra("classifyId", 0) + "");
        builder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                Logger.d(response);
                // Called before parsing, so the refresh indicator stops even when the body fails
                // to parse.
                gv_commoditys.onRefreshComplete();
                try {
                    JSONObject vTmpJson = new JSONObject(response);
                    // If the response has no CommodityList array, nothing on screen changes.
                    if (vTmpJson.optJSONArray("CommodityList") != null) {
                        ArrayList<Commodity> vCommodityTmps =
                                (ArrayList<Commodity>) JsonUtils.readJson2List(vTmpJson.getString("CommodityList"), Commodity.class);
                        // The search bar is shown in both branches, so the user can search again
                        // after an empty result.
                        search_bar.setVisibility(View.VISIBLE);
                        if (vCommodityTmps != null && vCommodityTmps.size() > 0) {
                            gv_commoditys.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                            // Replaces the list instead of appending to it; isSearch is set only
                            // for a non-empty result, so an empty one keeps the earlier flag.
                            mCommoditys = vCommodityTmps;
                            adapter.updateListData(mCommoditys);
                            isSearch = true;
                        } else {
                            gv_commoditys.setVisibility(View.GONE);
                            nodata.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // Parse failures are only printed, and the grid keeps its previous contents.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Logger.d("error");
                gv_commoditys.onRefreshComplete();
            }
        });
    }

    /**
     * Requests one page of the category: PageIndex is mPageIndex, PageSize is the shared constant,
     * and type is always the fixed value 2, whatever this activity's own type field holds.
     */
    private void GetGoodsByCategory() {
        OkHttpUtils.getInstance();
        GetBuilder builder = OkHttpUtils.get();
        builder.url("/goods/AppApi/GetGoodsByCategory");
        builder.addParams("ShopId", BaseAuth.getCustomer().shopId + "");
        builder.addParams("ShopType", BaseAuth.getCustomer().shopType + "");
        if (getIntent().getIntExtra("classifyId", 0) > 0)
            builder.addParams("ClassifyId", getIntent().getIntExtra("classifyId", 0) + "");
        builder.addParams("PageIndex", mPageIndex + "");
        builder.addParams("PageSize", C.invariant.PAGESIZE + "");
        builder.addParams("Token", MyApplication.token);
        builder.addParams("type", "2");
        builder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                Logger.d(response);
                gv_commoditys.onRefreshComplete();
                try {
                    JSONObject vTmpJson = new JSONObject(response);
                    // Reads the key CmmodityList, which is not the key SearchGoods reads.
                    if (vTmpJson.optJSONArray("CmmodityList") != null) {
                        ArrayList<Commodity> vCommodityTmps =
                                (ArrayList<Commodity>) JsonUtils.readJson2List(vTmpJson.getString("CmmodityList"), Commodity.class);
                        // For example, after two pull-ups mPageIndex is 3 and the page is
                        // appended; a pull-down sets it back to 1, which replaces the list and
                        // clears isSearch.
                        if (mPageIndex == 1) {
                            isSearch = false;
                            if (vCommodityTmps != null && vCommodityTmps.size() > 0) {
                                gv_commoditys.setVisibility(View.VISIBLE);
                                search_bar.setVisibility(View.VISIBLE);
                                nodata.setVisibility(View.GONE);
                                mCommoditys = vCommodityTmps;
                                adapter.updateListData(mCommoditys);
                            } else {
                                // An empty first page hides both the grid and the search bar and
                                // leaves only the nodata view.
                                gv_commoditys.setVisibility(View.GONE);
                                search_bar.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // An empty later page changes nothing, so the list stays as it was.
                            if (vCommodityTmps != null && vCommodityTmps.size() > 0) {
                                // This appends to the list from the earlier pages, then
                                // pushes it to the adapter again.
                                mCommoditys.addAll(vCommodityTmps);
                                adapter.updateListData(mCommoditys);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Logger.d("error");
                gv_commoditys.onRefreshComplete();
            }
        });
    }

    /**
     * Closes this screen on any broadcast with the action; ChooseSpecificationActivity sends the
     * same action after a specification is picked.
     */
    private class FscommodityBroadcastReceiver
            extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already admits only this action, and this check repeats it.
            if (intent.getAction().equals("intent.fscommodity")) {
                UIHelper.finish(mActivity);
            }
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Going back to page 1 makes the response replace the list rather than add to it.
        mPageIndex = 1;
        GetGoodsByCategory();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Search results have no next page, so the category's pages are not added to them.
        if (isSearch) {
            gv_commoditys.onRefreshComplete();
            return;
        }
        // The page number is raised before the request, so the response handler sees a value above
        // 1 and appends.
        mPageIndex = mPageIndex + 1;
        GetGoodsByCategory();
    }

}
