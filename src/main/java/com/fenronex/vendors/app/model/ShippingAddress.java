/*
 * Gson-bound, serializable delivery address with public fields whose JSON keys match their names.
 */
package com.fenronex.vendors.app.model;

import com.google.gson.annotations.SerializedName;
import com.fenronex.vendors.app.base.BaseModel;

import java.io.Serializable;

/**
 * 收货地址
 * 
 */
public class ShippingAddress  extends BaseModel implements Serializable {
	@SerializedName("id")
	public int id;
	@SerializedName("name")
	public String name;
	@SerializedName("phone")
	public String phone;
	@SerializedName("address")
	public String address;
	/**
	 * An int flag stored as received. Nothing here ensures that only one address in a list holds
	 * it.
	 */
	@SerializedName("isDefault")
	public int isDefault; //（1: 默认地址   0: 不是默认地址）
	/**
	 * Its position among the fields does not matter, and the fixed value keeps serialized copies
	 * readable while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 1L;

	
}
