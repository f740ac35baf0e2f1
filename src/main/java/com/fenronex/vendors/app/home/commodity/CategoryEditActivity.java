/*
 * Lists the goods of one second-level category in a pull-to-refresh grid, loaded page by page from
 * GetSystemGoods, and passes the adapter's state onward when the submit button is pressed. The
 * intent extras set the title, the ClassId sent with every request and the first-level id handed
 * to doNext. Views and listeners must exist before the first getData call, because its callbacks
 * touch mGridView and mAdapter. mPageIndex is the shared state between the refresh callbacks and
 * the response handler: page 1 replaces the grid's list and any later page is appended to it.
 */
package com.fenronex.vendors.app.home.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.home.commodity.adapter.ChosenCommodityAdapter;
import com.fenronex.vendors.app.model.Commodity;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.PostFormBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.JsonUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class CategoryEditActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<GridView>,
        View.OnClickListener {
    private PullToRefreshGridView mGridView;
    private ChosenCommodityAdapter mAdapter;
    private Button mBtnSubmit;

    /**
     * 顶部标题
     */
    private String mTitle;
    /**
     * 当前二级分类
     */
    private int mClassifyId;
    /**
     * 当前一级分类
     */
    private int mFirstClassifyId;

    /**
     * 页码
     */
    private int mPageIndex = 1;
    /**
     * 每页条数
     */
    private int mPageSize = 20;

    /**
     * Missing int extras fall back to 0, so a caller that leaves out classifyId gets ClassId 0.
     * The keys are case-sensitive: "classifyId" and "FirstClassifyId" must match what the caller
     * puts.
     */
    private void getNativeData() {
        mTitle = getIntent().getStringExtra("title");
        mClassifyId = getIntent().getIntExtra("classifyId", 0);
        mFirstClassifyId = getIntent().getIntExtra("FirstClassifyId", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setTitle so that mTitle is already filled in.
        getNativeData();
        setContentView(R.layout.category_edit);
        setTitle(mTitle);
        initViews();
        initEvents();
        getData();
    }

    private void initViews() {
        mGridView = (PullToRefreshGridView) findViewById(R.id.commodity_gv);
        mBtnSubmit = (Button) findViewById(R.id.submit_btn);
        mAdapter = new ChosenCommodityAdapter(this);
    }

    private void initEvents() {
        // BOTH enables pulling from either end, which routes to onPullDownToRefresh and
        // onPullUpToRefresh below.
        mGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mGridView.setOnRefreshListener(this);
        mGridView.setAdapter(mAdapter);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                mAdapter.doNext(mTitle, mFirstClassifyId);
                break;
        }
    }

    @Override
    public void onBack(View view) {
        // CategoryListActivity starts this screen with request code 1 and finishes itself on
        // result 1, so backing out here also closes the category list.
        setResult(1);
        super.onBack(view);
    }

    @Override
    public void onBackPressed() {
        setResult(1);
        super.onBackPressed();
    }

    @Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Resetting to 1 makes the next response replace the adapter's list instead of adding to
        // it.
        mPageIndex = 1;
        getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // The page is advanced before the request, and the response appends because mPageIndex is
        // no longer 1. A failed request steps it back.
        mPageIndex++;
        getData();
	}

    /**
     * Each call posts Token, ClassId, PageIndex and PageSize. For example, two pull-ups after a
     * fresh load send PageIndex 3 and PageSize 20.
     */
    private void getData() {
        OkHttpUtils.getInstance();
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("/goods/AppApi/GetSystemGoods");
        builder.addParams("Token", MyApplication.token);
        builder.addParams("ClassId", mClassifyId + "");
        builder.addParams("PageIndex", mPageIndex + "");
        builder.addParams("PageSize", mPageSize + "");
        builder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                // Called before parsing, so the pull indicator stops even when the body fails to
                // parse.
                mGridView.onRefreshComplete();
                try {
                    JSONObject objJson = new JSONObject(response);
                    // getString throws if GoodsList is absent, which falls into the catch and
                    // rolls the page back.
                    List<Commodity> dataList = JsonUtils.readJson2List(objJson.getString("GoodsList"), Commodity.class);
                    // mPageIndex is read when the response arrives, so it reflects the last pull
                    // that was made, not necessarily the one that sent this request.
                    if (mPageIndex == 1) {
                        mAdapter.changeList(dataList);
                    } else {
                        mAdapter.addList(dataList);
                    }
                } catch (Exception ex) {
                    // A page that did not arrive is asked for again by the next pull-up.
                    if (mPageIndex > 1) mPageIndex--;
                    toast("数据为空");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                mGridView.onRefreshComplete();
                // Same rollback as a parse failure; the guard keeps page 1 from dropping to 0.
                if (mPageIndex > 1) mPageIndex--;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen started with request code 1 that answers 1 closes this one and passes 1 further
        // up, so the whole chain of screens closes together.
        if (requestCode == 1 && resultCode == 1) {
            // 二级分类商品选择完成
            setResult(1);
            finish();
        }
    }
}
