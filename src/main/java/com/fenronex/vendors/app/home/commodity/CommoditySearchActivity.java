/*
 * Runs a keyword goods search for the current shop and shows the results in a pull-to-refresh
 * list. The keyword comes from the launching intent and can be replaced from the top-bar search
 * box, and each search replaces the whole list. An edit toggle shows a delete bar; deleting sends
 * the adapter's selected ids to the server and then repeats the current search to refresh the
 * list.
 */
package com.fenronex.vendors.app.home.commodity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.home.commodity.adapter.CommoditySearchAdapter;
import com.fenronex.vendors.app.model.Commodity;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.PostFormBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.CheckForm;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.StringUtils;
import com.fenronex.vendors.widget.ContainsEmojiEditText;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class CommoditySearchActivity extends BaseActivity implements OnClickListener, OnRefreshListener2<ListView> {
    private PullToRefreshListView mListView;
    private CommoditySearchAdapter mAdapter;
    private ContainsEmojiEditText mTopBarKeyword;
    private String mKeyword;
    /**
     * Filled from the "FirstClassId" int extra, with 0 when the extra is absent.
     */
    private int mFirstClassId = 0;
    private Button mBtnDelete, mBtnEdit;
    private LinearLayout mLayoutDelete;

    /** 获取页面传值 */
    private void getNativeData() {
        mKeyword = getIntent().getStringExtra("Keyword");
        mFirstClassId = getIntent().getIntExtra("FirstClassId", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the extras before searchCommodity runs at the end of onCreate, since the first
        // search sends mKeyword.
        getNativeData();
        setContentView(R.layout.commodity_search);
        initView();
        initEvents();
        searchCommodity();
    }

    private void initView() {
        mBtnEdit = (Button) findViewById(R.id.top_bar_edit);
        mLayoutDelete = (LinearLayout) findViewById(R.id.commodity_layout_delete);
        mBtnDelete = (Button) findViewById(R.id.commodity_btn_delete);
        mTopBarKeyword = (ContainsEmojiEditText) findViewById(R.id.top_bar_search_et);
        mListView = (PullToRefreshListView) findViewById(R.id.list);
        mAdapter = new CommoditySearchAdapter(this);

    }

    private void initEvents() {
        mBtnEdit.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        mListView.setOnRefreshListener(this);
        // Only pull-down is enabled, so a pull reruns the same search and there is no paging.
        mListView.setMode(Mode.PULL_FROM_START);
        mListView.setAdapter(mAdapter);
        
        mTopBarKeyword.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(mTopBarKeyword.getApplicationWindowToken(), 0);
                    }
                    // An empty keyword leaves mKeyword and the list unchanged; the action is still
                    // consumed.
                    if (!CheckForm.isEmpty(mTopBarKeyword.getText().toString().trim())) {
                        mKeyword = mTopBarKeyword.getText().toString().trim();
                        searchCommodity();
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /** 搜索商品 */
    private void searchCommodity() {
        OkHttpUtils.getInstance();
        PostFormBuilder postBuilder = OkHttpUtils.post();
        postBuilder.url("/goods/AppApi/SearchGoods");
        postBuilder.addParams("ShopId", BaseAuth.getCustomer().shopId + "");
        postBuilder.addParams("ShopType", BaseAuth.getCustomer().shopType + "");
        postBuilder.addParams("Token", MyApplication.token);
        postBuilder.addParams("KeyWord", mKeyword);

        postBuilder.build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                mListView.onRefreshComplete();
            }

            @Override
            public void onResponse(String response) {
                // Stops the refresh indicator before parsing, both here and in onError, so a
                // failed request does not leave it spinning.
                mListView.onRefreshComplete();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    List<Commodity> dataList = JsonUtils.readJson2List(jsonObj.getString("CommodityList"), Commodity.class);
                    // Replaces rather than appends, so a new keyword or a refresh never mixes with
                    // older results.
                    mAdapter.changeList(dataList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** 删除数据 */
    private void deleteCommoditys() {
        // Nothing is sent when the adapter reports no selected ids.
        if (!StringUtils.isEmpty(mAdapter.getDeleteIds())) {
            OkHttpUtils.getInstance();
            PostFormBuilder postBuilder = OkHttpUtils.post();
            postBuilder.url("/goods/AppApi/DeleteGoods");
            postBuilder.addParams("Token", MyApplication.token);
            postBuilder.addParams("Source", "2"); // 类型
            // The ids come from the adapter exactly as getDeleteIds returns them.
            postBuilder.addParams("Id", mAdapter.getDeleteIds());

            postBuilder.build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e) {
                    UIHelper.toastMessage(mActivity, "删除失败，请重试...");
                }

                @Override
                public void onResponse(String response) {
                    // On success, the current keyword is searched again so deleted goods leave the
                    // list.
                    searchCommodity();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.commodity_btn_delete:
            deleteCommoditys();
            break;

        case R.id.top_bar_edit:
            // The adapter's return value picks the UI state: true shows "编辑" and hides the delete
            // bar, false shows "完成" and reveals it.
            if (mAdapter.setToggle()) {
                mBtnEdit.setText("编辑");
                mLayoutDelete.setVisibility(View.GONE);
            } else {
                mBtnEdit.setText("完成");
                mLayoutDelete.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reruns the search with the current keyword.
        searchCommodity();
    }

    /**
     * PULL_FROM_START mode never offers pull-up, so this callback has nothing to do.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

}
