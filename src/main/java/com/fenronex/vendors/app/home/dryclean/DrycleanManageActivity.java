/*
 * Manages a dry-cleaning shop's service prices by category. Categories are fetched first and
 * turned into a row of radio buttons with a separator after each one. Goods for a category then
 * fill a grid of one column when that category's code is "1" and three columns otherwise. The
 * fields wash_id, type and isedit carry the current category, the layout and edit mode between
 * requests, refreshes and button taps. In edit mode the adapter gathers typed prices in a map
 * keyed by integer; submit sends them as one priceStr string and then reloads the current
 * category. GetGanXiGoods with a positive id needs classifyList filled, because it looks up the
 * category code there.
 */
package com.fenronex.vendors.app.home.dryclean;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.dialog.CustomPayDialog;
import com.fenronex.vendors.app.home.dryclean.adapter.DrycleanManageAdapter;
import com.fenronex.vendors.app.model.Commodity;
import com.fenronex.vendors.app.model.FirstClassify;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;
import com.fenronex.vendors.utils.StringUtils;
import com.fenronex.vendors.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 干洗店—服务管理
 * 
 */
public class DrycleanManageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
	private DrycleanManageAdapter mAdapter;

	private RadioGroup mClassifyRG;
	private GridView mGridView;
	private Button edit, submit;
	private PullToRefreshScrollView pulltorefresh;
	private RadioGroup.LayoutParams lpRg;
	private View nodata;

	private List<Commodity> washlist; // 干洗信息
	/**
	 * Id of the category last requested with a positive id; refreshes reuse it, and while it is 0
	 * no id is sent.
	 */
	private int wash_id = 0;
	/**
	 * 1 selects the single-column layout; it is reset from the category code on each goods request
	 * with a positive id.
	 */
	private int type = 0;
	/**
	 * Passed to the adapter on each bind; true from a tap on edit until a submit that has prices.
	 */
	private boolean isedit = false;
	private List<FirstClassify> classifyList = new ArrayList<FirstClassify>();
	/**
	 * Replaced on submit with the adapter's price map; keys are item ids and values are the typed
	 * prices.
	 */
	private HashMap<Integer, String> priceStrs = new HashMap<Integer, String>();

	private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * A 1-pixel-wide, full-height separator placed after every category button.
	 */
	private RadioGroup.LayoutParams lpLine = new RadioGroup.LayoutParams(1, RadioGroup.LayoutParams.MATCH_PARENT); // 线条
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_dryclean_manage);
		setTitle("干洗管理");
		initview();
		GetGanXiClassify();
	}

	private void initview() {
		mClassifyRG = (RadioGroup) findViewById(R.id.classify_list);
		nodata = findViewById(R.id.hdm_nodata);
		mGridView = (GridView) findViewById(R.id.hmd_list);
		pulltorefresh = (PullToRefreshScrollView) findViewById(R.id.pulltorefresh);
		// Both pull directions reload the same category; there is no paging.
		pulltorefresh.setMode(PullToRefreshBase.Mode.BOTH);
		pulltorefresh.setOnRefreshListener(this);
		mAdapter = new DrycleanManageAdapter(this);
		mGridView.setAdapter(mAdapter);

		edit = (Button) findViewById(R.id.edit);
		submit = (Button) findViewById(R.id.submit);
		edit.setOnClickListener(new DrycleanClickListener());
		// Both buttons share one listener class, which branches on the view id.
		submit.setOnClickListener(new DrycleanClickListener());
	}

	/**
	 * 获取干洗分类信息
	 */
	private void GetGanXiClassify() {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/ganxi/AppApi/GetGanXiClassify");
		builder.addParams("shopId", BaseAuth.getCustomer().shopId + "");
		builder.addParams("source", "2");
		builder.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				try {
					JSONObject vTmpJson = new JSONObject(response);
					List<FirstClassify> vFirstClassifyTmps  = new ArrayList<FirstClassify>();
					// getJSONArray throws instead of returning null when classifyList is missing
					// or not an array, so that case ends in the catch and the screen is left
					// unchanged.
					if (vTmpJson.getJSONArray("classifyList") != null) {
						vFirstClassifyTmps = JsonUtils.readJson2List(vTmpJson.getString("classifyList"),
								FirstClassify.class);
					}
					if(vFirstClassifyTmps.size() > 0){ //当干洗服务为0的时候,不显示该列表
						classifyList = vFirstClassifyTmps;
						// On the first load type is still 0, so three columns are set here; the
						// goods response sets the columns again from the category code.
						if (type == 1)
							mGridView.setNumColumns(1);
						else
							// 其他为3列
							mGridView.setNumColumns(3);

						// The first category's id is requested; if it is 0 or less, no id
						// parameter is sent and wash_id and type keep their old values.
						GetGanXiGoods(classifyList.get(0).id);

						setClassify();

					}else{
						nodata.setVisibility(View.VISIBLE);
						mGridView.setVisibility(View.GONE);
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
	 * 设置干洗类别
	 */
	private void setClassify() {
		// Clearing first keeps a second category load from adding a duplicate row of buttons.
		mClassifyRG.removeAllViews(); //先将所有项都移除掉
		mClassifyRG.check(-1);  //取消所有选中的项
		// width stays 0, so the one-to-three-item cases split the full screen width.
		int width = 0;

		if (classifyList != null) {
			if (classifyList.size() == 1) {

				// One category takes the full length. Two or three share it, minus 1 for each
				// separator, e.g. (1080 / 3) - 1 = 359. Four or more use 110dp each.
				lpRg = new RadioGroup.LayoutParams(Utils.getScreenWidth(mActivity) - width, RadioGroup.LayoutParams.MATCH_PARENT);
			} else if (classifyList.size() == 2) {
 
				lpRg = new RadioGroup.LayoutParams((Utils.getScreenWidth(mActivity) - width) / 2 - 1,
						RadioGroup.LayoutParams.MATCH_PARENT);  //-1是减去中间的一条线(用于分割相邻两个item)
				lpRg.weight = 1.0f;
			} else if (classifyList.size() == 3) {
				lpRg = new RadioGroup.LayoutParams((Utils.getScreenWidth(mActivity) - width) / 3 - 1,
						RadioGroup.LayoutParams.MATCH_PARENT);
			} else
				lpRg = new RadioGroup.LayoutParams(Utils.dip2px(this, 110), RadioGroup.LayoutParams.MATCH_PARENT);
			for (int i = 0; i < classifyList.size(); i++) {
				FirstClassify classify = classifyList.get(i);
				RadioButton vRb = (RadioButton) LayoutInflater.from(mActivity).inflate(R.layout.dryclean_radiobtn,
						null);

				vRb.setText(classify.name);
				// The category id is kept in the tag and read back as an Integer by
				// OnDryCleanClickListener.
				vRb.setTag(classify.id);
				View vLine = LayoutInflater.from(mActivity).inflate(R.layout.vertical_line, null);

				vRb.setOnClickListener(new OnDryCleanClickListener());
				mClassifyRG.addView(vRb, lpRg);
				// Every button gets the same lpRg, so all categories are equal in width.
				mClassifyRG.addView(vLine, lpLine);

				if (i == 0)
					vRb.setChecked(true);
			}

			 // Child 0 is always the first button, since buttons and separators alternate starting
			 // with a button. The selected state is handled apart from checked, and each tap moves
			 // it.
			 RadioButton button = (RadioButton) mClassifyRG.getChildAt(0); //默认设置在第一个
			 button.setSelected(true);
		}
	}

	/**
	 * Returns the index of the category with this id, or 0 when it is not found or the list is
	 * empty. For example, ids [5, 8, 9] give 1 for id 8 and 0 for id 7, so an unknown id takes the
	 * first category's code.
	 */
	private int findClassify(int id) {
		if (classifyList != null && classifyList.size() > 0)
			for (int i = 0; i < classifyList.size(); i++) {
				if (id == classifyList.get(i).id)
					return i;
			}
		return 0;
	}

	/**
	 * 获取衣服列表接口之类的
	 */
	private void GetGanXiGoods(int id) {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/ganxi/AppApi/GetGanXiGoods");
		builder.addParams("shopId", BaseAuth.getCustomer().shopId + "");
		builder.addParams("Token", MyApplication.token);
		builder.addParams("source", "2");

		// For an id of 0 or less, no id is sent, and wash_id and type are left as they were.
		if (id > 0) {
			wash_id = id;
			builder.addParams("id", id + "");

			// The code is trimmed before the match, so " 1" also selects the one-column layout.
			if (classifyList.get(findClassify(id)).code.trim().equals("1"))
				type = 1;
			else
				type = 0;
		}

		builder.build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				Logger.d(response);
				// The refresh indicator is stopped before parsing, so a failed parse still ends
				// it.
				pulltorefresh.onRefreshComplete();
				try {
					JSONObject vTmpJson = new JSONObject(response);
					List<Commodity> vCommodityTmps  = new ArrayList<Commodity>(); 
					// optJSONArray returns null when shopGanXiList is absent, so that case is
					// treated as an empty list.
					if(vTmpJson.optJSONArray("shopGanXiList") != null){
					vCommodityTmps = JsonUtils.readJson2List(vTmpJson.getString("shopGanXiList"), Commodity.class);
					}
					if (vCommodityTmps.size() > 0) {
						nodata.setVisibility(View.GONE);
						mGridView.setVisibility(View.VISIBLE);
						washlist = vCommodityTmps;

						if (type == 1)
							mGridView.setNumColumns(1);
						else
							// 其他为3列
							mGridView.setNumColumns(3);

						mAdapter.updatelistData(washlist, isedit, type);
						// The grid height is worked out again from its children after each rebind.
						Utils.setGridViewHeightBasedOnChildren(mGridView);
					} else {
						nodata.setVisibility(View.VISIBLE);
						mGridView.setVisibility(View.GONE);
						// Only the local empty list is cleared; washlist and the adapter keep the
						// previous items while the grid is hidden.
						vCommodityTmps.clear();
						if(mAdapter != null)
							mAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
				pulltorefresh.onRefreshComplete();
			}
		});
	}

	/**
	 * 修改价格接口
	 */
	private void ModifyPrice() {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/ganxi/AppApi/ModifyPrice");
		builder.addParams("shopId", BaseAuth.getCustomer().shopId + "");
		builder.addParams("Token", MyApplication.token);

		String str = getpriceStr();
		// With no collected prices, the request is sent without a priceStr parameter.
		if (!StringUtils.isEmpty(str))
			builder.addParams("priceStr", str);

		builder.build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				Logger.d(response);
				// On success the current category is reloaded, and priceStrs, which holds the map
				// taken from the adapter at submit, is emptied.
				GetGanXiGoods(wash_id);
				priceStrs.clear();
			}

			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
				// Nothing was saved: edit mode comes back, with the typed prices still in the grid
				// and in priceStrs, so they can be sent again.
				isedit = true;
				edit.setVisibility(View.GONE);
				submit.setVisibility(View.VISIBLE);
				UIHelper.toastMessage(mActivity, "修改失败，请重试");
			}
		});
	}

	/**
	 * Joins the entries as id:price pairs with commas, e.g. {12:"9.5", 15:"20"} gives
	 * "12:9.5,15:20". The order follows HashMap iteration, not the order of entry.
	 */
	private String getpriceStr() {
		StringBuffer sb = new StringBuffer();
		for (Integer i : priceStrs.keySet()) {
			if (sb.toString().length() > 0)
				sb.append(",");
			sb.append(i).append(":").append(priceStrs.get(i));
		}

		return sb.toString();
	}

	private void WashClick(final int i) {

		// 如果之前的未清除，则清除之前的数据
		if (wash_id != i)
			mAdapter.getpriceStrs().clear();

		// The user is asked only when in edit mode and switching to another category; isedit stays
		// true, so the new category also opens in edit mode.
		if (isedit && wash_id != i) {
			// The first listener only closes the dialog; the second also loads category i.
			new CustomPayDialog(mActivity, "提示", "确定放弃此服饰的价格修改吗？", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					GetGanXiGoods(i);
				}
			}).show();
		} else
			GetGanXiGoods(i);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

		// Both refresh directions reload wash_id; while it is 0, the request carries no id.
		GetGanXiGoods(wash_id);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		GetGanXiGoods(wash_id);
	}

	class DrycleanClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.edit:
				// The same washlist is bound again with isedit true, so the adapter can show
				// editable cells.
				isedit = true;
				edit.setVisibility(View.GONE);
				submit.setVisibility(View.VISIBLE);
				submit.setText("提交");
				mAdapter.updatelistData(washlist, isedit, type);
				Utils.setGridViewHeightBasedOnChildren(mGridView);
				break;
			case R.id.submit:
				// An empty map keeps edit mode and shows a toast. Otherwise edit mode ends before
				// the request is sent, and onError in ModifyPrice turns it back on.
				priceStrs = mAdapter.getpriceStrs();
				if (priceStrs != null && priceStrs.size() > 0) {
					isedit = false;
					edit.setVisibility(View.VISIBLE);
					submit.setVisibility(View.GONE);
					ModifyPrice();
				} else
					UIHelper.toastMessage(mActivity, "请输入修改的金额！");
				break;
			}
		}
	}

	private class OnDryCleanClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Every child is deselected, separators included, before the tapped button is marked.
			for (int i = 0; i < mClassifyRG.getChildCount(); i++) {
				mClassifyRG.getChildAt(i).setSelected(false);
			}
			v.setSelected(true);
			// The Integer cast reads the id stored by setClassify.
			WashClick((Integer) v.getTag());
		}
	}
}
