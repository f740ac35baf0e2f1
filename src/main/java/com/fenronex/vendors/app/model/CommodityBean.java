/*
 * One goods line of an order's detail. OrderDetailAdapter prints its name, its specification
 * (blank when null), its price after "￥" and its count after "X".
 */
package com.fenronex.vendors.app.model;

import java.io.Serializable;
import com.fenronex.vendors.app.base.BaseModel;

/**
 * 订单详情商品
 */
public class CommodityBean extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String specification;
	private double price;
	private int count;

	public String getName() {
		return name;
	}

	public String getSpecification() {
		return specification;
	}

	public double getPrice() {
		return price;
	}

	public int getCount() {
		return count;
	}
}
