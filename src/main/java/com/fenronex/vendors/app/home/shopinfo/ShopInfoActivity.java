/*
 * Loads the logged-in shop's details from the server, fills an edit form with them, and sends the
 * edited values back in one update request. onCreate binds the views and then starts the detail
 * request. Its callback replaces mShopDetail and calls setData, which turns the scope text into
 * ScopeStr and community and maps the pay-type codes onto the cash-on-delivery checkbox and the
 * online-pay row. The holiday and opening-hours screens report back through onActivityResult,
 * which stores holiday values in startDate, endDate, Remarks and opts and writes the hours
 * straight into the form. Submit validates the form, then modify builds the request from the
 * current view text plus those fields and closes the screen on success.
 */
package com.fenronex.vendors.app.home.shopinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.dialog.CustomPayDialog;
import com.fenronex.vendors.app.model.Community;
import com.fenronex.vendors.app.model.ShopDetail;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.CheckForm;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;
import com.fenronex.vendors.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Reads the customer's shopId and shopType from BaseAuth and the token from MyApplication, both
 * for the detail request and for the update.
 */
public class ShopInfoActivity extends BaseActivity {
    private EditText name; // 店铺名称
    private EditText address; // 店铺地址
    private EditText phone_no; // 业务电话
    private EditText phone_no2; // 400电话/常用电话
    private TextView mScope;// 配送范围
    private EditText service_describe; // 服务说明
    private TextView shop_hours; // 营业时间
    private CheckBox pay_goods; // 货到付款
    private TextView pay_online_txt; // 在线支付
    private TextView restore_shop_txt; // 恢复营业

    private View pay_online; // 在线支付
    private View restore_shop; // 恢复营业
    private View scope; // 配送范围
    private View shop_hours_ll; // 营业时间
    private View notice; // 公告管理
    private View shop_vocation; // 店铺休假

    private Button edit;
    private Button submit;

    /**
     * These three stay empty until the holiday screen returns RESULT_OK for request 101. They are
     * sent only while opts is 1.
     */
    private String startDate = "";// 开始时间
    private String endDate = "";// 结束时间
    private String Remarks = "";// 休假原因

    private ShopDetail mShopDetail = new ShopDetail();

    int type = 0;
    /**
     * 0 means no holiday change, 1 means a holiday was picked on the holiday screen, and 2 means
     * the restore dialog was confirmed. A later choice overwrites an earlier one, and the value is
     * sent only when it is above 0.
     */
    int opts = 0;

    /**
     * Built by getScopeStr and shown in mScope. Nothing in this class clears it, so each call adds
     * to what is already there.
     */
    StringBuffer ScopeStr = new StringBuffer();
    /**
     * Null until the first detail response reaches setData. It is then handed to the community
     * list screen as its "community" extra.
     */
    List<Community> community;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_shopinfo);
        setTitle("编辑店铺");
        initview();
        // Runs after initview because the response callback writes into the views bound there.
        ShopDetail();
    }


    private void initview() {
        name = (EditText) findViewById(R.id.name);
        phone_no = (EditText) findViewById(R.id.phone_no);
        phone_no2 = (EditText) findViewById(R.id.phone_no2);
        address = (EditText) findViewById(R.id.address);
        mScope = (TextView) findViewById(R.id.scope_txt);
        service_describe = (EditText) findViewById(R.id.service_describe);
        shop_hours = (TextView) findViewById(R.id.shop_hours);
        pay_goods = (CheckBox) findViewById(R.id.pay_goods);
        pay_online_txt = (TextView) findViewById(R.id.pay_online_txt);
        pay_online = findViewById(R.id.pay_online);
        restore_shop_txt = (TextView) findViewById(R.id.restore_shop_txt);
        restore_shop = findViewById(R.id.restore_shop);
        scope = findViewById(R.id.scope);
        shop_hours_ll = findViewById(R.id.shop_hours_ll);
        notice = findViewById(R.id.notice);
        shop_vocation = findViewById(R.id.shop_vocation);
        edit = (Button) findViewById(R.id.edit);// 编辑
        submit = (Button) findViewById(R.id.submit);// 提交

        edit.setVisibility(View.GONE);
        submit.setVisibility(View.VISIBLE);

        // Every clickable row gets its own listener instance, and each one dispatches on the
        // clicked view's id.
        submit.setOnClickListener(new ShopInfoClickListener());
        shop_vocation.setOnClickListener(new ShopInfoClickListener());
        restore_shop.setOnClickListener(new ShopInfoClickListener());
        scope.setOnClickListener(new ShopInfoClickListener());
        shop_hours_ll.setOnClickListener(new ShopInfoClickListener());
        notice.setOnClickListener(new ShopInfoClickListener());
    }

    /**
     * 根据类型获取店铺详情
     */
    private void ShopDetail() {
        OkHttpUtils.getInstance();
        GetBuilder builder = OkHttpUtils.get();
        builder.url("/shop/AppApi/ShopDetail");
        builder.addParams("ShopId", BaseAuth.getCustomer().shopId + "");
        builder.addParams("Token", MyApplication.token);
        builder.addParams("ShopType", BaseAuth.getCustomer().shopType + "");
        builder.addParams("Type", "2");

        builder.build().execute(new StringCallback() {

            @Override
            public void onResponse(String response) {
                Logger.d(response);
                try {
                    JSONObject vTmpJson = new JSONObject(response);
                    // optJSONObject returns null when "Shop" is missing or is not an object, and
                    // that case shows the no-data toast. Otherwise getString returns the object's
                    // JSON text for JsonUtils to map.
                    if (vTmpJson.optJSONObject("Shop") != null) {
                        ShopDetail vShopTmp = (ShopDetail) JsonUtils.readJson2Object(vTmpJson.getString("Shop"),
                                ShopDetail.class);
                        // If mapping yields null, the previous mShopDetail is kept (at first the
                        // empty one from the field initializer) and the form is still filled from
                        // it.
                        if (vShopTmp != null) {
                            mShopDetail = vShopTmp;
                        }
                        setData();
                    } else {
                        toast("没有数据");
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

    private void setData() {
        // Must run before mScope.setText, since it builds ScopeStr and the community list.
        getScopeStr(mShopDetail.scope);
        name.setText(mShopDetail.name);
        phone_no.setText(mShopDetail.phone);
        shop_hours.setText(mShopDetail.shopHours);
        mScope.setText(ScopeStr.toString());
        service_describe.setText(mShopDetail.describe);
        phone_no2.setText(mShopDetail.telNumber);
        address.setText(mShopDetail.address);
        // 店铺休假中时高亮恢复营业按钮
        if (!StringUtils.isEmpty(mShopDetail.startDate) && !StringUtils.isEmpty(mShopDetail.endDate)) {
            restore_shop.setBackgroundColor(getResources().getColor(R.color.main_green));
            restore_shop_txt.setTextColor(getResources().getColor(R.color.white));
        }
        // A null, empty or literal "null" payType means no pay codes, so neither the checkbox nor
        // the online row is changed.
        if (mShopDetail.payType == null || mShopDetail.payType.equals("") || mShopDetail.payType.equals("null")) {
            return;
        }
        // For "1,2", the checkbox is checked and the online row is shown as bound. Codes other
        // than 1 and 2 are ignored, and nothing here hides the row or unchecks the box.
        String[] pay = mShopDetail.payType.split(",");
        for (int i = 0; i < pay.length; i++) {
            int pay_way = Integer.parseInt(pay[i]);
            switch (pay_way) {
                case 1:
                    pay_goods.setChecked(true);
                    break;
                case 2:
                    pay_online.setVisibility(View.VISIBLE);
                    pay_online_txt.setText("已绑定");
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * Expects "id:name" pairs separated by commas and keeps only the names. For "3:A,5:B",
     * ScopeStr becomes "A,B" and community gets two entries; a single entry "3:A" gives "A".
     * community is replaced with an empty list on every call.
     */
    private void getScopeStr(String scopeText) {
        community = new ArrayList<Community>();
        if (StringUtils.isEmpty(scopeText)) {
            return;
        }
        // A string made only of commas, such as ",", splits into zero items, which the next check
        // handles.
        String[] sp1 = scopeText.split(",");
        if (sp1.length <= 0) {
            return;
        }
        for (String ss : sp1) {
            // Entries without a colon are skipped. An entry like "3:" splits to just ["3"], so the
            // length check below skips it too.
            if (StringUtils.isEmpty(ss) || !ss.contains(":")) {
                continue;
            }
            String[] sp2 = ss.split(":");
            if (sp2.length <= 1) {
                continue;
            }
            // Adds a comma only between names, so "3:A,5:B" gives "A,B" with no leading comma when
            // ScopeStr starts empty.
            if (ScopeStr != null && ScopeStr.length() > 0) {
                ScopeStr.append(",");
            }
            // Only the part after the first colon is kept. For "3:A:x" the name is "A", and the
            // leading id is not stored in the Community.
            ScopeStr.append(sp2[1]);
            Community c = new Community();
            c.setName(sp2[1]);
            community.add(c);
        }
    }

    /**
     * 修改
     */
    private void modify() {

        OkHttpUtils.getInstance();
        GetBuilder builder = OkHttpUtils.get();
        builder.url("/shop/AppApi/UpdateShop");
        builder.addParams("Token", MyApplication.token);
        builder.addParams("Name", name.getText().toString().trim());
        builder.addParams("Address", address.getText().toString().trim());
        builder.addParams("PhoneNo", phone_no.getText().toString().trim());
        builder.addParams("Tel", phone_no2.getText().toString().trim());
        // A blank description leaves Describe out of the request instead of sending an empty
        // value.
        if (!StringUtils.isEmpty(service_describe.getText().toString().trim())) {
            builder.addParams("Describe", service_describe.getText().toString().trim());
        }
        builder.addParams("ShopId", BaseAuth.getCustomer().shopId + "");
        builder.addParams("ShopHours", shop_hours.getText().toString().trim());
        // The holiday dates and reason go out only for opts 1. After a confirmed restore (opts 2),
        // only the opts value is sent.
        if (opts == 1) {
            if (!StringUtils.isEmpty(startDate)) {
                builder.addParams("StartDate", startDate);
            }
            if (!StringUtils.isEmpty(endDate)) {
                builder.addParams("EndDate", endDate);
            }
            if (!StringUtils.isEmpty(Remarks)) {
                builder.addParams("Remarks", Remarks);
            }
        }
        if (opts > 0) {
            builder.addParams("opts", opts + "");
        }
        // PayType starts with "1" when the checkbox is ticked and adds "2" when the server's
        // payType text contains a 2. Ticked with "1,2" gives "1,2", unticked with "2" gives "2",
        // and neither gives "", which is still sent.
        StringBuffer sb = new StringBuffer();
        if (pay_goods.isChecked()) {
            sb.append("1");
        }
        if (mShopDetail != null && !StringUtils.isEmpty(mShopDetail.payType) && mShopDetail.payType.contains("2")) {
            if (sb.toString().length() > 0) {
                sb.append(",");
            }
            sb.append("2");
        }
        builder.addParams("PayType", sb.toString());
        builder.build().execute(new StringCallback() {

            @Override
            public void onResponse(String response) {
                Logger.d(response);
                // Only code 100 counts as saved; otherwise the server's message shows and the
                // screen stays open with the edits.
                if (!UIHelper.isReplyOk(mActivity, response, "保存失败")) {
                    return;
                }
                toast("保存成功");
                // RESULT_OK is set only when new hours came back from ShopHourActivity. Otherwise
                // the caller gets the default result.
                if (ischange) {
                    setResult(RESULT_OK);
                }

                UIHelper.finish(mActivity);
            }

            @Override
            public void onError(Call call, Exception e) {
                Logger.d("error");
            }
        });
    }

    /**
     * Request 101 is the holiday screen and must return RESULT_OK. Request 1012 is the hours
     * screen, whose result code must itself be 1012 for the new time to be used.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        startDate = data.getStringExtra("begintime");
                        endDate = data.getStringExtra("endtime");
                        Remarks = data.getStringExtra("reason");
                        // Marking opts as 1 replaces an earlier restore choice of 2, so a holiday
                        // picked after confirming restore wins.
                        opts = 1;
                    }
                }
                break;
            case 1012:
                if (resultCode == 1012) {
                    if (data != null) {
                        shop_hours.setText(data.getStringExtra("time"));
                        // Only this path sets ischange, which decides whether modify reports
                        // RESULT_OK to the caller.
                        ischange = true;
                    }
                }
                break;
        }
    }

    private boolean ischange = false;

    /**
     * Submit first validates the form, and the other rows open child screens or the restore
     * dialog.
     */
    class ShopInfoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.submit:
                    // 验证
                    if (CheckForm.getInstance().isEmptys(name, phone_no, phone_no2, shop_hours,
                            address)) {
                        return;
                    }
                    // 手机号验证
                    if (!CheckForm.getInstance().isMobileNo(phone_no)) {
                        return;
                    }
                    modify();
                    break;
                case R.id.scope:
                    Bundle vB = new Bundle();
                    // The community list is passed under request code 100.
                    vB.putSerializable("community", (Serializable) community);
                    UIHelper.startActivity(mActivity,
                            CommunityListActivity.class, vB, 100);
                    break;
                case R.id.shop_hours_ll:
                    // The request code 1012 here matches the branch in onActivityResult that reads
                    // the "time" extra.
                    UIHelper.startActivity(mActivity, ShopHourActivity.class, 1012);
                    break;
                case R.id.notice:
                    UIHelper.startActivity(mActivity, NoticeManageActivity.class);
                    break;
                case R.id.shop_vocation:
                    Bundle bundle = new Bundle();
                    // The server's saved holiday values are put first, and any values picked
                    // earlier on this screen then overwrite the same keys. That way the holiday
                    // screen reopens showing the latest choice.
                    if (mShopDetail != null && !StringUtils.isEmpty(mShopDetail.startDate)) {
                        bundle.putString("begintime", mShopDetail.startDate);
                    }
                    if (mShopDetail != null && !StringUtils.isEmpty(mShopDetail.endDate)) {
                        bundle.putString("endtime", mShopDetail.endDate);
                    }
                    if (mShopDetail != null && !StringUtils.isEmpty(mShopDetail.remarks)) {
                        bundle.putString("reason", mShopDetail.remarks);
                    }
                    if (!StringUtils.isEmpty(startDate)) {
                        bundle.putString("begintime", startDate);
                    }
                    if (!StringUtils.isEmpty(endDate)) {
                        bundle.putString("endtime", endDate);
                    }
                    if (!StringUtils.isEmpty(Remarks)) {
                        bundle.putString("reason", Remarks);
                    }
                    UIHelper.startActivity(mActivity,
                            ShopVocationActivity.class, bundle, 101);
                    break;
                case R.id.restore_shop:
                    // The restore dialog is offered only when the server detail has both holiday
                    // dates. Dates picked locally in startDate and endDate are not checked here.
                    if (StringUtils.isEmpty(mShopDetail.startDate) || StringUtils.isEmpty(mShopDetail.endDate)) {
                        return;
                    } else {
                        // The first listener only closes the dialog. The second sets opts to 2
                        // without sending anything, so the restore is saved only when the user
                        // later taps submit.
                        new CustomPayDialog(mActivity, "提示", "是否恢复正常运营？", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                opts = 2;
                                dialog.dismiss();
                            }
                        }).show();
                    }
                default:
                    break;
            }
        }
    }
}
