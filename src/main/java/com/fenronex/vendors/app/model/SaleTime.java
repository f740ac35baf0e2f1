/*
 * A promotion time slot known by an id and a display name.
 */
package com.fenronex.vendors.app.model;

import com.fenronex.vendors.app.base.BaseModel;

/**
 * 促销时间
 */
public class SaleTime extends BaseModel {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
