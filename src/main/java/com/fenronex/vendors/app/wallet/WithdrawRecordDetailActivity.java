/*
 * Shows one withdrawal record passed as the Serializable "cashmsg" extra. Amount, creation time
 * and remark are filled in first, and the remark row is hidden when the remark is empty. The
 * status then picks the state text and which rows stay visible: status 1 hides processing time,
 * bank, account and reasons. Status 2 shows only the reason, and status 3 shows processing time,
 * bank and masked account but no reason.
 */
package com.fenronex.vendors.app.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.model.CashMsg;
import com.fenronex.vendors.utils.DateUtil;
import com.fenronex.vendors.utils.StringUtils;

public class WithdrawRecordDetailActivity extends BaseActivity {
	
	private CashMsg cashmsg;
	private TextView rd_detail_money,
					rd_detail_state,
					rd_detail_createtime,
					rd_detail_dotime,
					rd_detail_bankName,
					rd_detail_account,
					rd_detail_reasons,
					rd_detail_remark;
	private View	rd_detail_dotime_rv,
					rd_detail_bankName_rv,
					rd_detail_account_rv,
					rd_detail_reasons_rv,
					rd_detail_remark_rv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_withdraw_record_detail);
		initview();
	}
	
    public void initview() {
		rd_detail_money = (TextView) findViewById(R.id.rd_detail_money);
		rd_detail_state = (TextView) findViewById(R.id.rd_detail_state);
		rd_detail_createtime = (TextView) findViewById(R.id.rd_detail_createtime);
		rd_detail_dotime = (TextView) findViewById(R.id.rd_detail_dotime);
		rd_detail_bankName = (TextView) findViewById(R.id.rd_detail_bankName);
		rd_detail_account = (TextView) findViewById(R.id.rd_detail_account);
		rd_detail_reasons = (TextView) findViewById(R.id.rd_detail_reasons);
		rd_detail_remark = (TextView) findViewById(R.id.rd_detail_remark);

		rd_detail_dotime_rv = findViewById(R.id.rd_detail_dotime_rv);
		rd_detail_bankName_rv = findViewById(R.id.rd_detail_bankName_rv);
		rd_detail_account_rv = findViewById(R.id.rd_detail_account_rv);
		rd_detail_reasons_rv = findViewById(R.id.rd_detail_reasons_rv);
		rd_detail_remark_rv = findViewById(R.id.rd_detail_remark_rv);
		// Without the extra every view keeps its layout default and all rows stay visible.
		cashmsg = (CashMsg) getIntent().getSerializableExtra("cashmsg");
		if (cashmsg!=null) {
			rd_detail_money.setText("￥"+cashmsg.getMoney());
			rd_detail_createtime.setText(DateUtil.getTimeFormat1(cashmsg.getCreateTime()));
			if(!StringUtils.isEmpty(cashmsg.getRemarks())) {
				rd_detail_remark.setText(cashmsg.getRemarks());
			}else {
				rd_detail_remark_rv.setVisibility(View.GONE);
			}
			 // 提现状态  1：提现申请  2：提现失败   3：提现到账
			switch (cashmsg.getStatue()) {
			case 1:
				rd_detail_state.setText("提现申请");
				rd_detail_dotime_rv.setVisibility(View.GONE);
				rd_detail_bankName_rv.setVisibility(View.GONE);
				rd_detail_account_rv.setVisibility(View.GONE);
				rd_detail_reasons_rv.setVisibility(View.GONE);
				break;
			case 2:
				rd_detail_state.setText("提现失败");
				rd_detail_reasons.setText(cashmsg.getReasons());
				rd_detail_dotime_rv.setVisibility(View.GONE);
				rd_detail_bankName_rv.setVisibility(View.GONE);
				rd_detail_account_rv.setVisibility(View.GONE);
				break;
			case 3:
				rd_detail_dotime.setText(DateUtil.getTimeFormat1(cashmsg.getDotime()));
				rd_detail_bankName.setText(cashmsg.getBankName());
				// Masked like the withdrawal screen, keeping only the last four characters. This
				// needs an account of at least four characters.
				rd_detail_account.setText("**** **** **** "+cashmsg.getAccount().substring(cashmsg.getAccount().length()-4, cashmsg.getAccount().length()));
				rd_detail_state.setText("提现已到账");
				rd_detail_reasons_rv.setVisibility(View.GONE);
				break;
			}
		}
	}
}
