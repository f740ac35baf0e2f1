/*
 * Collects a holiday start date, end date and reason and hands them back to the calling screen as
 * its result. The three fields are prefilled from the "begintime", "endtime" and "reason" extras
 * when those are present. Each date row opens a DateDialog that writes the picked value into its
 * text view through a Handler. Submit returns RESULT_OK with the same three extra keys.
 */
package com.fenronex.vendors.app.home.shopinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.utils.CheckForm;
import com.fenronex.vendors.utils.StringUtils;
import com.fenronex.vendors.widget.DateDialog;

public class ShopVocationActivity extends BaseActivity {

    private TextView begintime_txt;
    private TextView endtime_txt;
    private EditText reason;
    private View begintime;
    private View endtime;
    private Button edit;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_shopinfo_shop_vocation);
        setTitle("店铺休假");
        initview();
        // Runs after initview because it writes into the views that initview binds.
        initdata();
    }

    private void initdata() {
        // A missing or empty extra leaves the layout's default text in that field.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("begintime"))) {
            begintime_txt.setText(getIntent().getStringExtra("begintime"));
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("endtime"))) {
            endtime_txt.setText(getIntent().getStringExtra("endtime"));
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("reason"))) {
            reason.setText(getIntent().getStringExtra("reason"));
        }

    }

    private void initview() {
        begintime_txt = (TextView) findViewById(R.id.begintime_txt);
        endtime_txt = (TextView) findViewById(R.id.endtime_txt);
        reason = (EditText) findViewById(R.id.reason);
        begintime = findViewById(R.id.begintime);
        endtime = findViewById(R.id.endtime);
        edit = (Button) findViewById(R.id.edit);// 编辑
        edit.setVisibility(View.GONE);
        submit = (Button) findViewById(R.id.submit);// 提交
        submit.setVisibility(View.VISIBLE);
        begintime.setOnClickListener(new ShopVocationClickListener());
        endtime.setOnClickListener(new ShopVocationClickListener());
        submit.setOnClickListener(new ShopVocationClickListener());

    }

    class ShopVocationClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.submit:
                    // Any of the three fields left blank stops submit, and no result is set.
                    if (CheckForm.getInstance().isEmptys(begintime_txt,endtime_txt, reason)) {
                        return;
                    }
                    Intent intent = new Intent();
                    // These keys match the ones ShopInfoActivity reads when request 101 returns
                    // RESULT_OK.
                    intent.putExtra("begintime", getText(begintime_txt));
                    intent.putExtra("endtime", getText(endtime_txt));
                    intent.putExtra("reason", getText(reason));
                    setResult(RESULT_OK, intent);
                    UIHelper.finish(mActivity);
                    break;
                case R.id.begintime:
                    setTimeText( begintime_txt);
                    break;
                case R.id.endtime:
                    setTimeText( endtime_txt);
                    break;
                default:
                    break;
            }
        }
    }

    private void setTimeText(final TextView tv) {
        // A new dialog is built on each click. The final tv lets the Handler write into whichever
        // row was tapped, and only message code 1 is used, with the date taken from msg.obj's
        // toString.
        DateDialog d = new DateDialog(mActivity,new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1: // 日期事件
                        tv.setText(msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }
        });
        d.setTittle("选择时间");
        d.show();
    }

}
