/*
 * Screen for creating or editing a marketing activity. An optional Seminar from the intent
 * prefills the title, description and skin fields. Tapping a row opens a picker screen with
 * request code 1 (template), 2 (skin), 3 (cover) or 4 (goods), and onActivityResult stores the
 * returned pick in a field and updates that row's label. Submit checks the fields in a fixed order
 * and stops at the first empty one with a toast; otherwise getData sends everything collected in
 * one GET request and, on any response, returns RESULT_OK and closes. Request failures are only
 * logged.
 */
package com.fenronex.vendors.app.home.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.model.CommodityRecommend;
import com.fenronex.vendors.app.model.Seminar;
import com.fenronex.vendors.app.model.SeminarTem;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.Logger;
import com.fenronex.vendors.utils.StringUtils;

import java.util.List;

import okhttp3.Call;

/**
 * 创建市场营销
 */
public class AddMarketActivity extends BaseActivity{
	/**
	 * These text views double as form state, because submit validation reads their text rather
	 * than the stored picks.
	 */
	private TextView section_tittle, section_describe, chooseskin, choosegood, choosecover;
	private Button edit, submit,btnSubmit;
	private Seminar seminar;
	/**
	 * Picks returned by the picker screens. Each stays null until its screen returns data.
	 */
	private SeminarTem maintem, skintem, covertem;
	private LinearLayout chooseskin_ll, choosegood_ll, choosecover_ll;
	/**
	 * Goods chosen on the commodity screen (request code 4). The field is null until that screen
	 * returns.
	 */
	private List<CommodityRecommend> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_market_add_market);
		setTitle("创建活动");
		// When the intent carries no seminar this is null, and initview then skips prefilling.
		seminar = (Seminar) getIntent().getSerializableExtra("seminar");
		initview();
	}

	private void initview() {
		chooseskin_ll = (LinearLayout) findViewById(R.id.chooseskin_ll);
		choosegood_ll = (LinearLayout) findViewById(R.id.choosegood_ll);
		choosecover_ll = (LinearLayout) findViewById(R.id.choosecover_ll);
		edit = (Button) findViewById(R.id.edit);
		edit.setVisibility(View.GONE);
		submit = (Button) findViewById(R.id.submit);
		submit.setVisibility(View.VISIBLE);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		chooseskin_ll.setOnClickListener(new AddMarketClickListener());
		choosegood_ll.setOnClickListener(new AddMarketClickListener());
		choosecover_ll.setOnClickListener(new AddMarketClickListener());
		submit.setOnClickListener(new AddMarketClickListener());
		btnSubmit.setOnClickListener(new AddMarketClickListener());
		section_tittle = (TextView) findViewById(R.id.section_tittle);
		section_describe = (TextView) findViewById(R.id.section_describe);
		chooseskin = (TextView) findViewById(R.id.chooseskin);
		choosegood = (TextView) findViewById(R.id.choosegood);
		choosecover = (TextView) findViewById(R.id.choosecover);
		if(seminar!=null){
			InitView(section_tittle,seminar.getSeminarTitle());
			InitView(section_describe,seminar.getDescribes());
			InitView(chooseskin,seminar.getSkinTitle());
		}
	}
	
	/**
	 * Empty text leaves the view's existing text, so prefilling never blanks a field.
	 */
	private void InitView(TextView view,String text){
		if(!StringUtils.isEmpty(text)){
			view.setText(text);
		}
	}

	class AddMarketClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.submit:
				if(StringUtils.isEmpty(section_tittle.getText().toString())){
					toast("请选择模板！");
				}
				else if(StringUtils.isEmpty(section_describe.getText().toString())){
					toast("请填写模板详情！");
				}
				else if(StringUtils.isEmpty(chooseskin.getText().toString())){
					toast("请选择皮肤！");
				}
				else if(list!=null&&list.size() <= 0){
					toast("请选择商品！");
				}
				else if(StringUtils.isEmpty(choosecover.getText().toString())){
					toast("请选择展示图！");
				}
				else{
					getData();
				}
				break;
			case R.id.chooseskin_ll:
				Bundle skin_bundle = new Bundle();
				// The source value 2 matches the request code that onActivityResult handles as a
				// skin pick.
				skin_bundle.putInt("source", 2);
				UIHelper.startActivity(mActivity, SystemModelActivity.class,skin_bundle,2);
				break;
			case R.id.choosegood_ll:
				Bundle b = new Bundle();
				// The id is passed only when it is positive. Otherwise the commodity screen opens
				// without a seminarId.
				if(seminar.getId()>0){
					b.putInt("seminarId", seminar.getId());
				}
				UIHelper.startActivity(mActivity, MarketCommodityActivity.class,b,4);
				break;
			case R.id.choosecover_ll:
				Bundle cover_bundle = new Bundle();
				cover_bundle.putInt("source", 3);
				// The cover picker also receives the seminar's size code.
				cover_bundle.putInt("chicunCode", seminar.getChicunCode());
				UIHelper.startActivity(mActivity, SystemModelActivity.class,cover_bundle,3);
				break;
			case R.id.btnSubmit:
				Bundle bundle = new Bundle();
				bundle.putInt("source", 1);
				// No break follows, so control falls into default, which only breaks.
				UIHelper.startActivity(mActivity, SystemModelActivity.class,bundle,1);
			default:
				break;
			}
		}
	}

	private void getData() {
		Gson gson = new Gson();
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/seminar/AppApi/SaveOrEditSeminar");
		builder.addParams("Token", MyApplication.token);
		builder.addParams("seminarTitle", getText(section_tittle));
		builder.addParams("sectionId", seminar.getSectionId()+"");
		builder.addParams("describes", getText(section_describe));
		builder.addParams("shopId", BaseAuth.getCustomer().shopId+"");
		// If both a skin and a template were picked, skinId is added twice, and the template's
		// value is added last.
		if(skintem!=null){
			builder.addParams("skinId", skintem.getId()+"");
		}
		if(maintem!=null){
			builder.addParams("temId", maintem.getId()+"");
			builder.addParams("skinId", maintem.getSkinId()+"");
		}
		if(covertem!=null){
			builder.addParams("chicunId", covertem.getId()+"");
		}
		// A positive id is sent only when editing an existing seminar. Without it the request
		// carries no id.
		if(seminar.getId()>0){
			builder.addParams("id", seminar.getId()+"");
		}
		builder.addParams("sort", seminar.getSort()+"");
		if(list!=null&&list.size()>0){
			// The goods are wrapped in one JSON object. Two items give
			// {"goodsList":[{...},{...}]}.
			builder.addParams("goodsId", "{\"goodsList\":"+gson.toJson(list)+"}");
		}
		builder.build().execute(new StringCallback() {
			// Any response counts as success whatever its body, so the caller gets RESULT_OK and
			// the screen closes.
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				setResult(RESULT_OK);
				UIHelper.finish(mActivity);
			}
			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so any return that carries data is taken as a pick.
		switch (requestCode) {
		//选择素材库
		case 1:
			if (data != null) {
				// A template supplies the title, description and skin. These lines lock the two
				// text fields against editing and disable the skin row.
				maintem = (SeminarTem) data.getExtras().getSerializable("seminartem");
				section_tittle.setFocusable(false);// 设置输入框不可聚焦
				section_tittle.setFocusableInTouchMode(false);// 设置输入框为不可点击
				section_describe.setFocusable(false);// 设置输入框不可聚焦
				section_describe.setFocusableInTouchMode(false);// 设置输入框为不可点击
				chooseskin_ll.setClickable(false);
				section_tittle.setText(maintem.getTemTitle());
				section_describe.setText(maintem.getDescribes());
				chooseskin.setText(maintem.getSkinTitle());
			}
			break;
		//选择皮肤库
		case 2:
			if(data!=null){
				skintem = (SeminarTem) data.getExtras().getSerializable("seminartem");
				chooseskin.setText(skintem.getSkinTitle());
			}
			break;
		case 3:
			if(data!=null){
				covertem = (SeminarTem) data.getExtras().getSerializable("seminartem");
				// Only a marker is shown here. The pick itself lives in covertem and is sent as
				// chicunId.
				choosecover.setText("已选");
			}
			break;
		case 4:
			if(data != null){
				list = (List<CommodityRecommend>) data.getSerializableExtra("commoditysid");
				// The label shows the count only for a non-empty list. An empty list still
				// replaces the field, so submit will then reject it.
				if(list!=null&&list.size() > 0){
					choosegood.setText("已选择"+list.size()+"件商品");
				}
				
			}
			break;
		default:
			break;
		}
	}
}
