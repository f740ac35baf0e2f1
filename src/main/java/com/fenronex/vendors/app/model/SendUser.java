/*
 * A delivery person known by id, name and phone, which this class only reads back.
 */
package com.fenronex.vendors.app.model;

import java.io.Serializable;
import com.fenronex.vendors.app.base.BaseModel;

/**
 * 配送员
 */
public class SendUser extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String phone;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}
}
