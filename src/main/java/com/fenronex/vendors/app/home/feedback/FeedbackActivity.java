/*
 * Lists a shop's user feedback page by page from the server. Pulling down reloads page 1 and
 * replaces the list, and pulling up fetches the next page and appends it. The edit button toggles
 * a delete bar that sends either the selected ids (opts 2) or all ids (opts 1), and the adapter
 * trims itself only after the server accepts. Tapping an item opens the conversation screen with
 * request code 1, and returning from it reloads page 1.
 */
package com.fenronex.vendors.app.home.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.base.C;
import com.fenronex.vendors.app.home.feedback.adapter.FeedbackAdapter;
import com.fenronex.vendors.app.model.Feedback;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.JsonUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	private PullToRefreshListView mListView;
	private FeedbackAdapter mAdapter;
	/**
	 * One-based page number, read again in the response callback to decide between replacing and
	 * appending.
	 */
	private int mPageIndex = 1;
	private int mPageSize = C.invariant.PAGESIZE;

	//1代表全部删除，2代表部分删除
	private int mOpts = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_feedback);
		initTopbar();
		initViews();
		getUserFeedBack();
	}

	private void initTopbar() {
		setTitle("用户反馈信息");
		findViewById(R.id.edit).setOnClickListener(this);
	}

	private void initViews() {
		mAdapter = new FeedbackAdapter(this);
		mListView = (PullToRefreshListView) findViewById(R.id.list);
		// BOTH enables the two pull gestures handled by onPullDownToRefresh and onPullUpToRefresh.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
		mListView.setAdapter(mAdapter);

		// The listener sits on the inner ListView, and onItemClick looks items up through
		// parent.getAdapter() rather than mAdapter.
		mListView.getRefreshableView().setOnItemClickListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
		findViewById(R.id.deleteAll).setOnClickListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPageIndex=1;
		getUserFeedBack();
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number advances before the request, so the response sees a value above 1 and
		// appends.
		mPageIndex++;
		getUserFeedBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.edit:
				// switchEditStatus returns the new state; true shows the delete bar, false hides
				// it.
				if (mAdapter.switchEditStatus()) {
					findViewById(R.id.delete_layout).setVisibility(View.VISIBLE);
				}else {
					findViewById(R.id.delete_layout).setVisibility(View.GONE);
				}
				break;
				
			case R.id.delete:
				// A null result means nothing is selected; otherwise the returned id string is
				// sent unchanged.
				if(mAdapter.getDeleteIds()==null){
					UIHelper.toastMessage(this,"请选译需要删除的信息");
				}else {
					mOpts=2;
					delete(mAdapter.getDeleteIds());
				}
				break;
			case R.id.deleteAll:
				if(mAdapter.getAllDeleteIds()==null){
					UIHelper.toastMessage(this, "没有可删除的信息");
				}else {
					mOpts=1;
					delete(mAdapter.getAllDeleteIds());
				}

				break;
			default:
				break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Any cast or lookup failure is caught and logged, leaving the screen as it was.
			Feedback itemObj = (Feedback) parent.getAdapter().getItem(position);
			if (itemObj != null) {
				Bundle extras = new Bundle();
				extras.putInt("feedBackId", itemObj.id);
				extras.putString("userId", String.valueOf(itemObj.userId));
				// Request code 1 is what onActivityResult checks to trigger a reload.
				UIHelper.startActivity(this, FeedbackImActivity.class, extras, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户反馈信息
	 */
	private void getUserFeedBack() {
		OkHttpUtils.getInstance();
		// GET with token, shop id, page index and page size; the response is handled on the
		// callback below.
		OkHttpUtils.get()
		.url("/shop/AppApi/GetUserFeedBack")
		.addParams("Token",MyApplication.token)
		.addParams("shopId", String.valueOf(BaseAuth.getCustomer().shopId))
		.addParams("PageIndex", String.valueOf(mPageIndex))
		.addParams("PageSize", String.valueOf(mPageSize))
		.build().execute(new StringCallback() {
			
			@Override
			public void onError(Call call, Exception e) {
				// On failure only the refresh spinner stops; the current list is kept.
				mListView.onRefreshComplete();	
			}
			
			@Override
			public void onResponse(String response) {
				mListView.onRefreshComplete();
				try {
					JSONObject result=new JSONObject(response);
					// The reply must contain a FeedBackList key; if it is missing, the
					// JSONException is caught and the list stays unchanged.
					List<Feedback> datalist=JsonUtils.readJson2List(result.getString("FeedBackList"), Feedback.class);
					// Example: pull down sets page 1 and changeList replaces the rows; a pull up
					// to page 2 goes to addList and appends.
					if(mPageIndex==1){
						mAdapter.changeList(datalist);
					}else {
						mAdapter.addList(datalist);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	/**
	 * 删除用户消息
	 * @param id
	 */
	private void delete(String id) {
		OkHttpUtils.getInstance();
		OkHttpUtils.post()
		.url("/shop/AppApi/DeleteFeedBack")
		.addParams("Token", MyApplication.token)
		.addParams("shopId", String.valueOf(BaseAuth.getCustomer().shopId))
		.addParams("id", id)
		.addParams("opts", String.valueOf(mOpts))
		.build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				// The local list is updated only when the server reports success (code 100).
				if (UIHelper.isReplyOk(mActivity, response, "删除失败")) {
					mAdapter.updateList(mOpts);
				}
			}
			
			@Override
			public void onError(Call call, Exception e) {
				
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked; resultCode is ignored.
		if (requestCode == 1) {
			mPageIndex=1;
			getUserFeedBack();
		}
	}
}
