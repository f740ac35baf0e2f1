/*
 * Two-level category picker: on start it loads the shop's first-level categories into a list,
 * selects the first one and loads its second-level categories into a grid. A tap on another
 * first-level row reloads the grid for that row. The type extra (0 by default, 1 from the
 * flash-sale form) goes to the grid adapter. When it is 0, each second-level list ends with an
 * entry standing for its first-level category. The screen closes when the "intent.fscommodity"
 * broadcast arrives, the same broadcast the flash-sale form listens to for the picked commodity.
 */
package com.fenronex.vendors.app.home.snapup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.C;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.home.snapup.adapter.FirstCategoryAdapter;
import com.fenronex.vendors.app.home.snapup.adapter.SecondCategoryAdapter;
import com.fenronex.vendors.app.model.FirstClassify;
import com.fenronex.vendors.app.model.SecondClassify;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Describe: 商品分类
 */
public class CategoryActivity extends BaseActivity {

    private ListView mFirstCategory;
    private GridView mSecondCategory;
    private FirstCategoryAdapter mFirstCategoryAdapter;
    private SecondCategoryAdapter mSecondCategoryAdapter;
    /**
     * Id and name of the first-level category whose second-level list was last requested; the
     * reply handler reads both.
     */
    private int mFirstClassifyId = 0;
    private String mFirstClassifyName = "";
    FscommodityBroadcastReceiver mReceiver;
    private int type = 0;
    /**
     * Set only when the first-level reply holds at least one entry; row clicks and the
     * second-level reply index into it.
     */
    List<FirstClassify> mFirstClassifyList;
    List<FirstClassify> classfiy_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_snapup_category);

        setTitle("分类列表");
        type = getIntent().getIntExtra("type", 0);
        initview();
        getData();
        // 注册广播
        mReceiver = new FscommodityBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("intent.fscommodity");
        // Only senders holding the app's own signature permission (the app itself) reach it.
        registerReceiver(mReceiver, intentFilter, C.ownBroadcastPermission, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * 初始化视图
     */
    private void initview() {
        mFirstCategory = (ListView) findViewById(R.id.firstCategory);
        mSecondCategory = (GridView) findViewById(R.id.secondCategory);
        mFirstCategoryAdapter = new FirstCategoryAdapter(mActivity);
        mFirstCategory.setAdapter(mFirstCategoryAdapter);
        mFirstCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Store the tapped row's id and name before the request, because the reply uses
                // these fields to build the added entry.
                mFirstClassifyId = mFirstClassifyList.get(position).id;
                mFirstClassifyName = mFirstClassifyList.get(position).name;
                GetSecondCategory(mFirstClassifyId);
                mFirstCategoryAdapter.updateClickList(view, position);
            }
        });
        mSecondCategoryAdapter = new SecondCategoryAdapter(mActivity, type);
        mSecondCategory.setAdapter(mSecondCategoryAdapter);
    }

    /**
     * 获取一级联分类
     */
    private void getData() {
        OkHttpUtils.getInstance();
        GetBuilder builder = OkHttpUtils.get();
        builder.url("/category/AppApi/GetShopFirstCategory")
                .addParams("ShopId", BaseAuth.getCustomer().shopId + "")
                .addParams("ShopType", BaseAuth.getCustomer().shopType + "")
                .addParams("Type", "3")
                .addParams("Token", MyApplication.token)
                .build().execute(new StringCallback() {

            @Override
            public void onResponse(String response) {
                Logger.d(response);
                try {
                    JSONObject vTmpJson = new JSONObject(response);
                    // A reply without a ClassifyList array leaves the screen as it is.
                    if (vTmpJson.optJSONArray("ClassifyList") != null) {
                        List<FirstClassify> vFirstClassify = JsonUtils.readJson2List(vTmpJson
                                        .getString("ClassifyList"),
                                FirstClassify.class);
                        if (vFirstClassify.size() > 0) {
                            // Preselect the first category. Its name is stored here because
                            // GetSecondCategory stores only the id.
                            mFirstClassifyName = vFirstClassify.get(0).name;
                            GetSecondCategory(vFirstClassify.get(0).id);
                            mFirstClassifyList = vFirstClassify;
                        }
                        mFirstCategoryAdapter.updateList(vFirstClassify);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Logger.d("error");
            }
        });
    }

    /**
     * 获取二级联分类
     *
     * @param Id 一级分类ID
     */
    private void GetSecondCategory(final int Id) {
        // The field is set before sending and the reply matches against the field, so a reply is
        // attached to the most recently requested id.
        mFirstClassifyId = Id;
        OkHttpUtils.getInstance();
        GetBuilder builder = OkHttpUtils.get();
        builder.url("/category/AppApi/GetSecondCategory")
                .addParams("FirstClassId", Id + "")
                .addParams("Token", MyApplication.token)
                .build().execute(new StringCallback() {

            @Override
            public void onResponse(String response) {
                Logger.d(response);
                try {
                    JSONObject vTmpJson = new JSONObject(response);
                    if (vTmpJson.optJSONArray("SecondList") != null) {
                        List<SecondClassify> vSeconds = JsonUtils.readJson2List(vTmpJson
                                        .getString("SecondList"),
                                SecondClassify.class);
                        for (int k = 0; k < mFirstClassifyList.size(); k++) {
                            if (mFirstClassifyList.get(k).id == mFirstClassifyId) {
                                // With type 0, an entry built from the first-level name and id is
                                // appended, so a first class with three seconds ends up with four.
                                // The resulting list is also kept on that FirstClassify.
                                if (type == 0 && vSeconds != null)
                                    vSeconds.add(new SecondClassify(mFirstClassifyName, mFirstClassifyId));
                                mFirstClassifyList.get(k).seconds = vSeconds;
                            }
                        }
                        mSecondCategoryAdapter.updateList(vSeconds);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Logger.d("error");
            }
        });
    }

    // 选择商品广播
    private class FscommodityBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("intent.fscommodity")) {
                // The picked commodity's broadcast closes this screen, which returns to the form
                // that received the same broadcast.
                UIHelper.finish(mActivity);
            }
        }
    }
}
