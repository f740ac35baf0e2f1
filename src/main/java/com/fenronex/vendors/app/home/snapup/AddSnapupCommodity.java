/*
 * Screen for publishing or editing a flash-sale item. It fills its form either from a
 * SaleCommodity passed in the starting intent or from a Commodity delivered by the
 * "intent.fscommodity" broadcast. It also loads the sale times into a grid and sends the form as
 * GET parameters to the add endpoint. The receiver is registered in onCreate and removed in
 * onDestroy, so a pick made on the category screen reaches this form while it lives. Submission
 * starts only from the submit click handler, which first checks name, price, count, sale time id
 * and stock. On a good reply the chosen sale time id is returned with RESULT_OK and the screen
 * closes.
 */
package com.fenronex.vendors.app.home.snapup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.C;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.home.snapup.adapter.SaleTimeAdapter;
import com.fenronex.vendors.app.model.Commodity;
import com.fenronex.vendors.app.model.SaleCommodity;
import com.fenronex.vendors.app.model.SaleTime;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.CheckForm;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;
import com.fenronex.vendors.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Describe: 发布抢购商品
 */
public class AddSnapupCommodity extends BaseActivity {

    private LinearLayout commodity_name_ll;
    private TextView commodity_name, commodity_price;
    private EditText flashsale_price, flashsalegoodscount;
    private GridView flashsaletime;
    private Button edit, submit;
    /**
     * Sale time id: it starts from the "id" intent extra (-1 when absent), is handed to the
     * adapter, and is replaced by the adapter's selection on every submit click.
     */
    private int id = -1;

    private SaleTimeAdapter adapter;
    /**
     * Set only by the broadcast receiver. When non-null, its goods id, image, spec and price go
     * into the request and its goodsCount bounds the typed count.
     */
    private Commodity commodity;
    /**
     * Existing sale item from the "salecommodity" extra; when it is present with an id above 0,
     * submit sends the edit parameters.
     */
    private SaleCommodity scommodity;
    FscommodityBroadcastReceiver mReceiver;
    private List<SaleTime> saletimes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_snapup_add_commodity);
        mReceiver = new FscommodityBroadcastReceiver();
        // 监听选择商品广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("intent.fscommodity");
        // Only senders holding the app's own signature permission (the app itself) reach it.
        registerReceiver(mReceiver, intentFilter, C.ownBroadcastPermission, null);
        setTitle("发布商品");
        initview();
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
        commodity_name_ll = (LinearLayout) findViewById(R.id.commodity_name_ll);
        commodity_name = (TextView) findViewById(R.id.commodity_name);
        commodity_price = (TextView) findViewById(R.id.commodity_price);
        flashsaletime = (GridView) findViewById(R.id.flashsaletime);
        flashsalegoodscount = (EditText) findViewById(R.id.flashsalegoodscount);
        flashsale_price = (EditText) findViewById(R.id.flashsale_price);
        edit = (Button) findViewById(R.id.edit);
        submit = (Button) findViewById(R.id.submit);

        // Only the submit button is shown; edit stays hidden and gets no listener here.
        edit.setVisibility(View.GONE);
        submit.setVisibility(View.VISIBLE);

        submit.setOnClickListener(new AddSnapupClickListener());
        commodity_name_ll.setOnClickListener(new AddSnapupClickListener());

        scommodity = (SaleCommodity) getIntent().getSerializableExtra("salecommodity");
        id = getIntent().getIntExtra("id", -1);
        if (scommodity != null) {
            setCommodity();
        }
        getTime();
        // The adapter gets the incoming sale time id; the sale time reply fills it later through
        // updateListData.
        adapter = new SaleTimeAdapter(mActivity, id);
        flashsaletime.setAdapter(adapter);
    }

    private void setCommodity() {
        commodity_name.setText(scommodity.getTitle());
        commodity_price.setText(scommodity.getOriginalPrice() + "");
        flashsale_price.setText(scommodity.getSalePrice() + "");
        flashsalegoodscount.setText(scommodity.getSaleCount() + "");
        // The hint shows the remaining stock, which is the ceiling the submit check applies to the
        // typed count.
        flashsalegoodscount.setHint("剩余库存为" + scommodity.getGoodsCount());
    }

    private void getTime() {
        OkHttpUtils.getInstance();
        GetBuilder builder = OkHttpUtils.get();
        builder.url("/salegoods/AppApi/GetSaleTime")
                .addParams("shopId", BaseAuth.getCustomer().shopId + "")
                .addParams("source", "2")
                .addParams("Token", MyApplication.token)
                .build().execute(new StringCallback() {

            @Override
            public void onResponse(String response) {
                Logger.d(response);
                try {
                    JSONObject object = new JSONObject(response);
                    List<SaleTime> saleTimes = JsonUtils.readJson2List(object
                                    .getString("SaleTimeList"),
                            SaleTime.class);
                    // An empty list leaves the adapter as it was, and a JSON error is only
                    // printed.
                    if (saleTimes.size() > 0) {
                        saletimes = saleTimes;
                        adapter.updateListData(saletimes);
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

    private void submit() {
        OkHttpUtils.getInstance();
        GetBuilder builder = OkHttpUtils.get();
        builder.url("/salegoods/AppApi/AddSaleGoods")
                .addParams("title", getText(commodity_name).trim());
        // Editing an existing item: newSaleCount adds the typed count to the item's current
        // saleCount, so typed 5 with saleCount 20 sends 25, while saleCount keeps the old value.
        if (scommodity != null && scommodity.getId() > 0) {
            builder.addParams("id", scommodity.getId() + "")
                    .addParams("totalSaleCount", scommodity.getTotalSaleCount() + "")
                    .addParams("newSaleCount", (Integer.parseInt(getText(flashsalegoodscount)) + scommodity.getSaleCount()) + "")
                    .addParams("saleCount", (scommodity.getSaleCount()) + "");
        } else {
            // New item: the typed count is sent as it is.
            builder.addParams("saleCount", getText(flashsalegoodscount));
        }
        builder.addParams("salePrice", getText(flashsale_price))
                .addParams("originalPrice", getText(commodity_price))
                .addParams("saleId", id + "")
                .addParams("shopId", BaseAuth.getCustomer().shopId + "");
        // Goods fields are sent only after a commodity was picked, and the spec id is taken from
        // the first entry of spelist.
        if (commodity != null) {
            builder.addParams("imgUrl", commodity.imgurl + "")
                    .addParams("specification", commodity.specification + "")
                    .addParams("specificationId", commodity.spelist.get(0).id + "")
                    .addParams("goodsId", commodity.id + "")
                    .addParams("price", commodity.price + "");
        }
        builder.addParams("Token", MyApplication.token)
                .build().execute(new StringCallback() {

            @Override
            public void onResponse(String response) {
                Logger.d(response);
                // A reply whose code is not 100 is a failure: its msg is shown and the screen stays.
                if (!UIHelper.isReplyOk(mActivity, response, "提交失败")) {
                    return;
                }
                // The sale time id used for the request goes back to the caller with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("id", id);
                setResult(RESULT_OK, intent);
                UIHelper.finish(mActivity);
            }

            @Override
            public void onError(Call call, Exception e) {
                Logger.d("error");
            }
        });

    }

    class AddSnapupClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.submit:
                    // Take the grid's current selection before validating, so the id check and the
                    // request both use the same value.
                    id = adapter.getid();
                    if (StringUtils.isEmpty(commodity_name.getText().toString())) {
                        toast("请选择抢购商品！");
                    } else if (!CheckForm.getInstance().isEmptys(flashsale_price,
                            flashsalegoodscount)) {
                        // An id of 0 or below means no sale time is selected, including the
                        // default -1.
                        if (id <= 0) {
                            toast("请选择抢购活动！");
                        } else {
                            // 判断抢购数量
                            if (commodity != null) {
                                // A picked commodity takes precedence over the passed-in item for
                                // the stock limit. A count equal to the stock passes: 30 against
                                // 25 stops here, while 25 against 25 goes on.
                                if (Integer.parseInt(AddSnapupCommodity.this.flashsalegoodscount.getText().toString().trim()) > commodity.goodsCount) {
                                    toast("抢购库存应小于" + commodity.goodsCount);
                                    return;
                                }
                            } else if (scommodity != null) {
                                if (Integer.parseInt(AddSnapupCommodity.this.flashsalegoodscount.getText().toString().trim()) > scommodity
                                        .getGoodsCount()) {
                                    toast("抢购库存应小于" + scommodity.getGoodsCount());
                                    return;
                                }
                            }
                            submit();
                        }
                    }
                    break;
                case R.id.commodity_name_ll:
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    // Opens the category screen with type 1, so its second-level lists get no
                    // extra first-level entry; the pick comes back as the broadcast handled below.
                    UIHelper.startActivity(mActivity, CategoryActivity.class, bundle, 1);
                    break;
                default:
                    break;
            }
        }
    }

    private class FscommodityBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("intent.fscommodity")) {
                Commodity commodity1 = (Commodity) intent
                        .getSerializableExtra("commodity");
                // A broadcast without a commodity changes nothing; otherwise the form shows its
                // name and original price, and the count hint shows its stock.
                if (commodity1 != null) {
                    commodity = commodity1;
                    commodity_name.setText(commodity.name);
                    commodity_price.setText(commodity.originalPrice + "");
                    flashsalegoodscount.setHint("剩余库存为"
                            + commodity.goodsCount);
                }
            }
        }
    }
}
