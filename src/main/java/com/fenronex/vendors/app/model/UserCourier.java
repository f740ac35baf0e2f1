/*
 * One parcel held for collection: the user, the courier, the pickup time as a string, the number
 * of packages, the contact phone and address, and an integer status.
 */
package com.fenronex.vendors.app.model;

import com.fenronex.vendors.app.base.BaseModel;

/**
 * 快递代收
 */
public class UserCourier extends BaseModel {

	private int id;
	private String userName;
	private String courierName;
	private String getPackageTime;
	private int packageCount;
	private String phone;
	private String address;
	private int statue;

	public int getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getCourierName() {
		return courierName;
	}

	/**
	 * The getter name repeats "get" because the field itself is named getPackageTime.
	 */
	public String getGetPackageTime() {
		return getPackageTime;
	}

	public int getPackageCount() {
		return packageCount;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public int getStatue() {
		return statue;
	}
}
