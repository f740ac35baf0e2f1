/*
 * A short shop summary held in public fields; isAuth and isRealNameAuth are kept as ints.
 */
package com.fenronex.vendors.app.model;

import com.fenronex.vendors.app.base.BaseModel;

/**
 * 店铺概要（首页）
 */
public class ShopInfo extends BaseModel {

	public String name;
	public String remarks;
	public String shopHours;
	public int isAuth;
	public int isRealNameAuth;
}
