/*
 * Shows the goods passed in through the "commodity_list" extra in a plain grid. A top-bar button
 * switches the adapter between its two modes and relabels itself from the value setToggle returns.
 * The title, first-level id and list are read from the intent before the layout is set, so that
 * setTitle and changeList see them. Result 1 is set on back and when a screen started with request
 * code 1 answers 1.
 */
package com.fenronex.vendors.app.home.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.home.commodity.adapter.ChosenCommodityNextAdapter;
import com.fenronex.vendors.app.model.Commodity;

import java.util.List;

public class CategoryEditNextActivity extends BaseActivity implements View.OnClickListener {
    private GridView mGridView;
    private ChosenCommodityNextAdapter mAdapter;
    private Button mBtnTopBarEdit;

    /**
     * 顶部标题
     */
    private String mTitle;
    /**
     * 当前一级分类
     */
    private int mFirstClassifyId;
    /**
     * 当前选择的商品
     */
    private List<Commodity> mCommodityList;

    private void getNativaData() {
        mTitle = getIntent().getStringExtra("title");
        mFirstClassifyId = getIntent().getIntExtra("FirstClassifyId", 0);
        // Unchecked cast of the serializable extra. When the extra is absent, the value is null
        // and it reaches changeList unchanged.
        mCommodityList = (List<Commodity>) getIntent().getSerializableExtra("commodity_list");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNativaData();
        setContentView(R.layout.category_edit_next);
        setTitle(mTitle);
        initViews();
        initEvents();
    }

    private void initViews() {
        mBtnTopBarEdit = (Button) findViewById(R.id.edit);
        mGridView = (GridView) findViewById(R.id.gridview);
        mAdapter = new ChosenCommodityNextAdapter(this);
    }

    private void initEvents() {
        mBtnTopBarEdit.setOnClickListener(this);
        mGridView.setAdapter(mAdapter);
        // Fills the adapter only after it is attached to the grid; the list is fixed for the life
        // of this screen.
        mAdapter.changeList(mCommodityList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:
                // setToggle returns the new mode. true shows the 编辑 label and false shows 完成, so
                // the button names the action that the next tap will take.
                if (mAdapter.setToggle()) {
                    mBtnTopBarEdit.setText("编辑");
                }else {
                    mBtnTopBarEdit.setText("完成");
                }

                break;
        }
    }

    @Override
    public void onBack(View view) {
        // Result 1 makes a caller that checks request 1 with result 1 finish as well.
        setResult(1);
        super.onBack(view);
    }

    @Override
    public void onBackPressed() {
        setResult(1);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            // 二级分类商品选择完成
            setResult(1);
            finish();
        }
    }
}
