/*
 * Two-pane category browser: a list of first-level categories from GetShopFirstCategory and a grid
 * of the second-level categories of the highlighted one, from GetSecondCategory. The "type" extra
 * decides what a tap on a grid cell does. Type 2 opens CategoryEditActivity, type 4 toggles the
 * cell in mChosenList and shows a 完成 button that returns the picks, and any other value opens
 * InventoryManageActivity. mFirstCategoryId is the shared state: row 0's first bind and each
 * second-level response write it, while filing a pick or opening the edit screen reads it. A
 * result of 1 from a child started with request code 1 is passed up and closes this screen.
 */
package com.fenronex.vendors.app.home.commodity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.base.BaseObjectAdapter;
import com.fenronex.vendors.app.model.FirstClassify;
import com.fenronex.vendors.app.model.SecondClassify;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.ImageUtils;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class CategoryListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    /**
     * 一级分类
     */
    private ListView mLvFirstCategory;
    /**
     * 二级分类
     */
    private GridView mGvSecondCategory;

    private FirstCategoryAdapter mFirstCategoryAdapter;
    private SecondCategoryAdapter mSecondCategoryAdapter;

    /**
     * 当前一级分类
     */
    private int mFirstCategoryId = -1;

    /**
     * 二级分类选中列表
     */
    private List<FirstClassify> mChosenList;

    /**
     * 分类列表类型, 2:编辑商品-选择分类, 4:多选二级分类, 其他:查看库存管理
     */
    private int mType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commodity_category_list);
        setTitle("分类列表");
        initViews();
        initEvents();
        initData();
        // Starts empty every time the screen is created; earlier picks are not read back from the
        // intent, so type 4 always begins with nothing chosen.
        mChosenList = new ArrayList<>();

        //多选二级分类
        mType = getIntent().getIntExtra("type", -1);
        // Hidden for every type except 4, where it becomes the 完成 button handled in onClick.
        Button editBtn = (Button)findViewById(R.id.edit);
        editBtn.setVisibility(View.INVISIBLE);
        if (mType == 4) {
            editBtn.setVisibility(View.VISIBLE);
            editBtn.setText("完成");
            editBtn.setOnClickListener(this);
        }
    }

    private void initViews() {
        mFirstCategoryAdapter = new FirstCategoryAdapter(this);
        mSecondCategoryAdapter = new SecondCategoryAdapter(this);

        mLvFirstCategory = (ListView) findViewById(R.id.firstCategory);
        mGvSecondCategory = (GridView) findViewById(R.id.secondCategory);
    }

    private void initEvents() {
        mLvFirstCategory.setAdapter(mFirstCategoryAdapter);
        mLvFirstCategory.setOnItemClickListener(this);

        mGvSecondCategory.setAdapter(mSecondCategoryAdapter);
        mGvSecondCategory.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:
                //返回选中的二级分类
                Bundle bundle = new Bundle();
                // The ArrayList cast is Serializable, but the FirstClassify and SecondClassify
                // items inside it must be serializable too for the result to be written.
                bundle.putSerializable("classify_list", (Serializable)mChosenList);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // Returns RESULT_OK, unlike the code 1 this screen passes up from its children.
                setResult(RESULT_OK, intent);
                UIHelper.finish(CategoryListActivity.this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list and the grid share this listener, so the adapter's type tells which pane was
        // tapped.
        Adapter obj = parent.getAdapter();
        if (obj instanceof FirstCategoryAdapter) {
            ((FirstCategoryAdapter) obj).updateClickList(view, position);
            FirstClassify itemObj = ((FirstCategoryAdapter) obj).getItem(position);
            // getSecondCategoryData switches mFirstCategoryId when the new grid arrives, so picks
            // made before that are filed under the first-level id of the grid they were made in.
            getSecondCategoryData(itemObj.id);
        }else if (obj instanceof SecondCategoryAdapter) {
            SecondClassify itemObj = ((SecondCategoryAdapter) obj).getItem(position);

            if (mType == 2) {
                //编辑商品-选择分类
                Bundle extras = new Bundle();
                extras.putString("title", itemObj.name);
                extras.putInt("classifyId", itemObj.id);
                // This is the first-level id of the grid now on screen. It can differ from the
                // highlighted row while that row's request is still pending.
                extras.putInt("FirstClassifyId", mFirstCategoryId);
                // Request code 1 is what onActivityResult checks, so the edit screen answering 1
                // closes this screen as well.
                UIHelper.startActivity(CategoryListActivity.this, CategoryEditActivity.class, extras, 1);
            }else if (mType == 4) {
                //多选二级分类
                if (mChosenList.size() == 0) {
                    // With nothing chosen yet, the first pick opens a new group under the current
                    // first-level id.
                    FirstClassify vFirstClassify = new FirstClassify();
                    vFirstClassify.id = mFirstCategoryId;
                    List<SecondClassify> secondList = new ArrayList<>();
                    secondList.add(itemObj);
                    vFirstClassify.secondList = secondList;
                    mChosenList.add(vFirstClassify);
                }else {
                    //判断二级分类id是否已经添加过
                    if (hasSecondCategory(itemObj)) {
                        // Removes the id from every group and leaves an emptied group in place; a
                        // later pick under that first-level id finds the group again and appends
                        // to it.
                        deleteSecondCategory(itemObj);
                    }else {
                        // Example: chosen is {5:[11]}. A tap on 12 while the grid belongs to 7
                        // finds no group and adds {7:[12]}. A tap on 13 while the grid belongs to
                        // 5 appends, giving {5:[11,13]}.
                        int i = findFirstCategory();
                        if (i >= 0) {
                            int j = findSecondCategory(itemObj.id, mChosenList.get(i).secondList);
                            if (j >= 0) {
                                mChosenList.get(i).secondList.remove(j);
                                if (mChosenList.get(i).secondList.size() == 0) {
                                    mChosenList.remove(i);
                                }
                            }else {
                                mChosenList.get(i).secondList.add(itemObj);
                            }
                        }else {
                            FirstClassify vFirstClassify = new FirstClassify();
                            vFirstClassify.id = mFirstCategoryId;
                            List<SecondClassify> secondList = new ArrayList<>();
                            secondList.add(itemObj);
                            vFirstClassify.secondList = secondList;
                            mChosenList.add(vFirstClassify);
                        }
                    }
                }
                // Rebinds the grid so that each cell's tick follows mChosenList.
                mSecondCategoryAdapter.notifyDataSetChanged();
            }else {
                //查看库存管理
                Bundle extras = new Bundle();
                extras.putInt("ClassifyId", itemObj.id);
                // The extra key here is "ClassifyId" with a capital C, unlike the "classifyId"
                // sent to the edit screen.
                UIHelper.startActivity(mActivity, InventoryManageActivity.class, extras);
            }
        }
    }

    /**
     * 判断二级分类id是否已经添加过
     */
    private boolean hasSecondCategory(SecondClassify obj) {
        // Matches by second-level id across all groups, so a pick filed under any first-level id
        // counts.
        for (FirstClassify entity : mChosenList) {
            for (SecondClassify item : entity.secondList) {
                if (item.id == obj.id) {
                    //二级分类id已存在
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 删除对应二级分类
     */
    private void deleteSecondCategory(SecondClassify obj) {
        // Uses Iterator.remove because removing through the list during a for-each would throw
        // ConcurrentModificationException. Every matching entry in every group is removed.
        for (FirstClassify entity : mChosenList) {
            Iterator<SecondClassify> iterator = entity.secondList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().id == obj.id) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 当前一级分类在选中列表中的位置, 不存在返回-1
     */
    private int findFirstCategory() {
        // Returns the first group whose id equals mFirstCategoryId, or -1.
        for (int i = 0; i < mChosenList.size(); i++) {
            if (mChosenList.get(i).id == mFirstCategoryId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 判断二级分类id是否在列表中
     * @param id 二级分类id
     * @param list：对应的二级分类列表
     * @return 所在位置, 不存在返回-1
     */
    private int findSecondCategory(int id, List<SecondClassify> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 第一级分类
     */
    private class FirstCategoryAdapter extends BaseObjectAdapter<FirstClassify> {
        /**
         * 上一次点击的View
         */
        private View lastView = null;
        /**
         * 上一次点击的位置
         */
        private int lastPosition = 0;

        public FirstCategoryAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getView(int position, View convertView) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_category_first_item, null);
                holder.btnFirst = (TextView) convertView.findViewById(R.id.first);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            FirstClassify item = mDataList.get(position);
            // On the first bind of row 0, that row is highlighted, mFirstCategoryId takes its id
            // and the grid is filled from item.seconds. The GetSecondCategory response that
            // initData also requests then replaces that grid.
            if (lastView == null && position == 0) {
                lastView = convertView;
                lastView.setBackgroundColor(getResources().getColor(R.color.white));
                mFirstCategoryId = item.id;
                mSecondCategoryAdapter.changeList(item.seconds);
            }
            // Row views are recycled, so each bind colours the row by whether it holds the
            // highlighted position, and the view that holds it becomes lastView.
            if (lastView != null) {
                convertView.setBackgroundColor(getResources().getColor(position == lastPosition ? R.color.white : R.color.windowBackground));
                if (position == lastPosition) lastView = convertView;
            }
            holder.btnFirst.setText(item.name);
            return convertView;
        }

        /**
         * 点击事件刷新背景颜色
         */
        public void updateClickList(View view, int position) {
            // Depends on lastView having been set by row 0's first bind. The same view tapped
            // twice only updates lastPosition.
            if (lastView != view) {
                lastView.setBackgroundColor(getResources().getColor(R.color.windowBackground));
                lastView = view;
                lastView.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // Stored so that rebinds after recycling keep the white background on the tapped row.
            lastPosition = position;
        }

        class ViewHolder {
            TextView btnFirst;
        }
    }

    /**
     * 第二级分类
     */
    private class SecondCategoryAdapter extends BaseObjectAdapter<SecondClassify> {

        public SecondCategoryAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getView(int position, View convertView) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_category_second_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.iv_commodity_chosen = (ImageView) convertView.findViewById(R.id.iv_commodity_chosen);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            SecondClassify item = mDataList.get(position);
            // On each bind, the image's height is fixed at 85dp converted to pixels and its width
            // wraps.
            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
            para.height = Utils.dip2px(mContext, 85);
            para.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            holder.image.setLayoutParams(para);
            ImageLoader.getInstance().displayImage(item.iconUrl, holder.image, ImageUtils.getOptions());
            holder.name.setText(item.name);
            // Hidden first because a recycled cell may still show the tick of the item it held
            // before.
            holder.iv_commodity_chosen.setVisibility(View.INVISIBLE);
            // Any exception while scanning the picks is printed, and the cell stays unticked.
            try {
                for (FirstClassify entity : mChosenList) {
                    for (SecondClassify obj : entity.secondList) {
                        if (obj.id == item.id) {
                            holder.iv_commodity_chosen.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {
            ImageView image;
            TextView name;
            ImageView iv_commodity_chosen;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Same request and parameters as ClassSelectionActivity's list; shop id and shop type come
        // from BaseAuth's current customer.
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
                    List<FirstClassify> dataList = JsonUtils.readJson2List(objJson.optString("ClassifyList"), FirstClassify.class);
                    // Loads the first category's seconds immediately; mFirstCategoryId becomes its id
                    // when row 0 is first drawn. An empty list leaves mFirstCategoryId at -1.
                    if (dataList.size() > 0) {
                        getSecondCategoryData(dataList.get(0).id);
                    }
                    // Runs after the second-level request is sent. That request is answered
                    // asynchronously, so the list is still filled first.
                    mFirstCategoryAdapter.changeList(dataList);
                }catch (Exception ex) {
                    UIHelper.toastMessage(mActivity, "大分类信息为空");
                }
            }
            @Override
            public void onError(Call call, Exception e) {
                UIHelper.toastMessage(mActivity, "请求失败，请重试...");
            }
        });
    }

    /**
     * 获取二级分类
     */
    private void getSecondCategoryData(final int id) {
        OkHttpUtils.getInstance();
        GetBuilder builder = OkHttpUtils.get();
        builder.url("/category/AppApi/GetSecondCategory");
        builder.addParams("Token", MyApplication.token);
        // id is final so that the callback can record which first-level category the new grid
        // belongs to.
        builder.addParams("FirstClassId", id + "");
        builder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try{
                    JSONObject objJson = new JSONObject(response);
                    List<SecondClassify> dataList = JsonUtils.readJson2List(objJson.optString("SecondList"), SecondClassify.class);
                    // Set with the grid it belongs to; a failed request leaves both as they were.
                    mFirstCategoryId = id;
                    mSecondCategoryAdapter.changeList(dataList);
                }catch (Exception ex) {
                    UIHelper.toastMessage(mActivity, "数据为空");
                }
            }
            @Override
            public void onError(Call call, Exception e) {
                UIHelper.toastMessage(mActivity, "请求失败，请重试...");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes result 1 up and closes, so the whole chain of screens started with request code 1
        // closes together.
        if (requestCode == 1 && resultCode == 1) {
            // 二级分类商品选择完成
            setResult(1);
            finish();
        }
    }

}
