/*
 * Loads a shop's delivery fee settings into three text fields and sends edits back. onCreate binds
 * the views and then requests the list. The first entry fills the fields and supplies id. The
 * submit button stays hidden until the list comes back empty or the user types. Submit sends every
 * field with the stored id when there is one, and the screen closes once any response arrives.
 */
package com.fenronex.vendors.app.home.freight;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.model.Freight;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 ** 功能简述 配送费管理Activity
 */
public class FreightManageActivity extends BaseActivity {
	EditText start_price;
	EditText send_freight;
	EditText jian_freight;
	Button edit;
	Button submit;
	/**
	 * 0 means no record has been loaded; otherwise it holds the id of the first fee entry from the
	 * server.
	 */
	private int id = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_freight_manage);
		setTitle("配送费管理");
		initview();
		GetFreightList();
	}

	private void initview() {
		start_price = (EditText) findViewById(R.id.start_price);
		send_freight = (EditText) findViewById(R.id.send_freight);
		jian_freight = (EditText) findViewById(R.id.jian_freight);
		edit = (Button) findViewById(R.id.edit);
		submit = (Button) findViewById(R.id.submit);
		// Both buttons start hidden, and nothing on this screen ever shows the edit button.
		edit.setVisibility(View.GONE);
		submit.setVisibility(View.GONE);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddFreight();
			}
		});
		// Any typing in one of the three fields makes submit visible.
		start_price.addTextChangedListener(new FreightWacther());
		send_freight.addTextChangedListener(new FreightWacther());
		jian_freight.addTextChangedListener(new FreightWacther());
	}

	private void GetFreightList() {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/shop/AppApi/GetFreightList");
		// The shop id comes from the logged-in customer.
		builder.addParams("shopId", BaseAuth.getCustomer().shopId + "");
		builder.build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				Logger.d(response);
				try {
					JSONObject object = new JSONObject(response);
					List<Freight> freights = JsonUtils.readJson2List(
							object.getString("freightList"), Freight.class);
					// Only the first fee entry is used. An empty list shows submit so that a new
					// record can be added.
					if (freights.size() > 0) {
						start_price.setText(freights.get(0).getStartPrice()
								+ "");
						send_freight.setText(freights.get(0).getFreight() + "");
						jian_freight.setText(freights.get(0).getJianFreight()
								+ "");
						id = freights.get(0).getId();
						// The setText calls above fire the text watchers, which show submit. This
						// hides it again, so it only appears after the user edits a field.
						submit.setVisibility(View.GONE);
					} else {
						submit.setVisibility(View.VISIBLE);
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

	private void AddFreight() {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/shop/AppApi/AddFreight");
		builder.addParams("shopId", BaseAuth.getCustomer().shopId + "");
		// isSelected is always sent as 1.
		builder.addParams("isSelected", 1 + "");
		builder.addParams("freight", getText(send_freight));
		builder.addParams("startPrice", getText(start_price));
		builder.addParams("jianFreight", getText(jian_freight));
		// The id is added only when a record was loaded, so a first save sends no id.
		if (id > 0) {
			builder.addParams("id", id + "");
		}
		builder.build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				Logger.d(response);
				// The screen closes on any response body, whatever it says. A failed request is
				// only logged, and the screen stays open.
				UIHelper.finish(mActivity);
			}

			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");
			}
		});
	}

	class FreightWacther implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The check keeps submit from being set visible again when it already is.
			if (submit.getVisibility() == View.GONE) {
				submit.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
