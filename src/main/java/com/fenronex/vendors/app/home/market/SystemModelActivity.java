/*
 * Shows a grid of seminar templates fetched from the server, with the title and an extra panel
 * chosen by the "source" extra. onCreate binds the views, reads source, starts the request and
 * then attaches a SystemModelAdapter, which receives the reply's seminarList.
 */
package com.fenronex.vendors.app.home.market;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.home.market.adapter.SystemModelAdapter;
import com.fenronex.vendors.app.model.SeminarTem;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SystemModelActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_market_system_model);
		initview();
		// source 1 shows model_lv, while 2 and any other value hide it and differ only in title.
		// initview must run first because model_lv is used here.
		source = getIntent().getIntExtra("source", 0);
		if (source == 1) {
			setTitle("系统模板");
			model_lv.setVisibility(View.VISIBLE);
		} else {
			model_lv.setVisibility(View.GONE);
			if (source == 2) {
				setTitle("选择皮肤");

			} else {
				setTitle("选择展示图");
			}
		}
		// The request is asynchronous and onResponse uses adapter, so adapter has to be assigned
		// before the reply is handled.
		GetSeminarTem();
		adapter = new SystemModelAdapter(mActivity, source);
		model_list.setAdapter(adapter);
	}

	private GridView model_list;
	List<SeminarTem> seminarList;
	SystemModelAdapter adapter;
	private int source = 0;

	private void initview() {
		model_list = (GridView) findViewById(R.id.model_list);
		model_lv = findViewById(R.id.model_lv);

	}

	private View model_lv;

	private void GetSeminarTem() {
		OkHttpUtils.getInstance();
		GetBuilder get = OkHttpUtils.get();
		get.url("/seminar/AppApi/GetSeminarTem");
		get.addParams("Token", MyApplication.token);
		// A source or chicunCode of 0 counts as absent, and that parameter is left out.
		if (source != 0) {
			get.addParams("Source", source + "");
		}
		if (getIntent().getIntExtra("chicunCode", 0) != 0) {
			get.addParams("chicunCode", getIntent().getIntExtra("chicunCode", 0) + "");
		}
		get.build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				Logger.d(response);
				try {
					List<SeminarTem> tems = JsonUtils.readJson2List(
							new JSONObject(response).getString("seminarList"),
							SeminarTem.class);
					// A null or empty list keeps the adapter's current data. A body that is not
					// JSON or lacks seminarList falls into the catch and is only printed.
					if (tems != null && tems.size() > 0) {
						seminarList = tems;
						adapter.updatelistdata(seminarList);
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
}
