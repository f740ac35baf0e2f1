/*
 * A full shop profile held in public string fields with no accessors, so callers read and write
 * them directly; even the start and end dates are strings.
 */
package com.fenronex.vendors.app.model;

import com.fenronex.vendors.app.base.BaseModel;

/**
 * 店铺资料
 */
public class ShopDetail extends BaseModel {

	public String name;
	public String phone;
	public String telNumber;
	public String address;
	public String describe;
	public String shopHours;
	public String scope;
	public String startDate;
	public String endDate;
	public String remarks;
	public String payType;
}
