/*
 * Bank entry with an id and a name, Serializable for Bundles and Intents. Only the name can be
 * changed after creation.
 */
package com.fenronex.vendors.app.model;

import java.io.Serializable;
import com.fenronex.vendors.app.base.BaseModel;

/**
 * 银行
 */
public class Bank extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String bankName;

	public int getId() {
		return id;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
}
