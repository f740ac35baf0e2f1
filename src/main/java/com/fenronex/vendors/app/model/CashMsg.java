/*
 * A withdrawal record exposed through getters only: status code, creation and handling times,
 * amount, reason and remark texts, and the account and bank it goes to.
 */
package com.fenronex.vendors.app.model;

import java.io.Serializable;
import com.fenronex.vendors.app.base.BaseModel;

/**
 * 提现记录
 */
public class CashMsg extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing in this class assigns these fields, so each keeps its Java default (0, 0.0 or null)
	 * until it is set by means other than these methods.
	 */
	private int statue;
	private long createTime;
	private long dotime;
	private double money;
	private String reasons;
	private String remarks;
	private String account;
	private String bankName;

	public int getStatue() {
		return statue;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getDotime() {
		return dotime;
	}

	public double getMoney() {
		return money;
	}

	public String getReasons() {
		return reasons;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getAccount() {
		return account;
	}

	public String getBankName() {
		return bankName;
	}
}
