/*
 * Shows the shop's first-level categories in a grid, loaded once from GetShopFirstCategory with
 * the same parameters CategoryListActivity uses. Tapping a cell opens CommodityManageActivity for
 * that category. The inventory button opens CategoryListActivity. A parse failure or a request
 * failure shows a toast and leaves the grid as it was.
 */
package com.fenronex.vendors.app.home.commodity;

import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.home.commodity.adapter.CategoryListAdapter;
import com.fenronex.vendors.app.model.Classify;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.widget.NoScrollGridView;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class ClassSelectionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private CategoryListAdapter mAdapter;
    private NoScrollGridView mGvCategory;
    private Button mBtnInventoryManage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_commodity_manage);
        setTitle("选择分类");
        initViews();
        initEvents();
        initData();
    }

    private void initViews() {
        mAdapter = new CategoryListAdapter(mActivity);
        mGvCategory = (NoScrollGridView) findViewById(R.id.category_gv_list);
        mBtnInventoryManage = (Button) findViewById(R.id.inventory_manage);
    }

    private void initEvents() {
        mBtnInventoryManage.setOnClickListener(this);
        mGvCategory.setAdapter(mAdapter);
        mGvCategory.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inventory_manage:
                // No "type" extra is sent, so CategoryListActivity reads -1, and its second-level
                // taps open InventoryManageActivity.
                UIHelper.startActivity(mActivity, CategoryListActivity.class);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter obj = parent.getAdapter();
        // The item comes from whichever adapter the grid holds; a null item opens nothing.
        Classify itemObj = (Classify)obj.getItem(position);
        if (itemObj != null) {
            Bundle extras = new Bundle();
            // Stored with putString, so the receiving screen must read ClassifyId as a string, not
            // with getInt.
            extras.putString("ClassifyId", itemObj.id);
            UIHelper.startActivity(mActivity, CommodityManageActivity.class, extras);
        }
    }


    /**
     * 获取商品管理分类列表
     */
    private void initData() {
        OkHttpUtils.getInstance();
        GetBuilder builder = OkHttpUtils.get();
        builder.url("/category/AppApi/GetShopFirstCategory");
        builder.addParams("ShopId", BaseAuth.getCustomer().shopId + "");
        builder.addParams("Token", MyApplication.token);
        builder.addParams("Type", "3");
        builder.addParams("ShopType", BaseAuth.getCustomer().shopType + "");
        builder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try{
                    JSONObject objJson = new JSONObject(response);
                    // Any exception from parsing the body or the list lands in the catch below,
                    // and the previous grid contents stay.
                    List<Classify> classifyList = JsonUtils.readJson2List(objJson.optString("ClassifyList"), Classify.class);
                    mAdapter.changeList(classifyList);
                }catch (Exception ex) {
                    UIHelper.toastMessage(mActivity, "品类信息为空");
                }
            }
            @Override
            public void onError(Call call, Exception e) {
                // Only a toast is shown; nothing retries the request, so the grid stays empty
                // until the screen is opened again.
                UIHelper.toastMessage(mActivity, "请求失败，请重试...");
            }
        });
    }

}
