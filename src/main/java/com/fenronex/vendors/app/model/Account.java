/*
 * Read-only withdrawal account record holding id, account, holder name, bank name, a status code,
 * an image url and a reasons text. It is Serializable so it can travel in a Bundle or Intent, and
 * its values are set outside this class.
 */
package com.fenronex.vendors.app.model;

import java.io.Serializable;
import com.fenronex.vendors.app.base.BaseModel;

/**
 * 提现账户（银行卡）
 */
public class Account extends BaseModel implements Serializable {

	/**
	 * Kept fixed so that serialized forms stay readable across builds with the same fields.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String account;
	private String accountName;
	private String bankName;
	private int accoutStatue;
	private String imageUrl;
	private String reasons;

	public int getId() {
		return id;
	}

	public String getAccount() {
		return account;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getBankName() {
		return bankName;
	}

	public int getAccoutStatue() {
		return accoutStatue;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getReasons() {
		return reasons;
	}
}
