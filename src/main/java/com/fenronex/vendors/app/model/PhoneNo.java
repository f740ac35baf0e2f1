/*
 * Shop contact record with public fields. shopid is a String here, unlike the numeric shop ids in
 * the other models.
 */
package com.fenronex.vendors.app.model;

import com.fenronex.vendors.app.base.BaseModel;

public class PhoneNo extends BaseModel {
	// name 	shopid 	phone 	shopHours 	source
	public String name;
	public String shopid;
	public String phone;
	public String shopHours;
	public int source;

}
