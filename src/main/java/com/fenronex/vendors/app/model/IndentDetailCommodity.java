/*
 * Serializable order line item with public fields for the name, price, count, specification and
 * image.
 */
package com.fenronex.vendors.app.model;

import com.fenronex.vendors.app.base.BaseModel;

import java.io.Serializable;

/**
 * 订单详情中商品
 * 
 */
public class IndentDetailCommodity extends BaseModel implements Serializable {
	public String name;
	public int id;
	public String communityName;
	/**
	 * The unit price and the count are stored separately, and no line total is computed here.
	 */
	public double price;
	public int count;
	public String specification;
	public String imgurl;
	
	/**
	 * Leaves every field at its default, 0 or null, for code that fills the fields afterwards.
	 */
	public IndentDetailCommodity() {
	}
	
	public IndentDetailCommodity(int commodityId, String commodityName,
			double price, int count, String specification, String imgurl) {
		this.id = commodityId;
		this.communityName = commodityName;
		this.price = price;
		this.count = count;
		this.specification = specification;
		this.imgurl = imgurl;
	}
}
