/*
 * Serializable product specification holding the text, price, original price, stock count, id and
 * huohao. Its constructors set successively longer runs of these fields in that order.
 */
package com.fenronex.vendors.app.model;

import com.fenronex.vendors.app.base.BaseModel;

import java.io.Serializable;

/**
 * 兑换/提货列表 - 商品 - 规格
 * 
 */
public class Specification extends BaseModel implements Serializable {
	public String specification;
	public double price;
	public double originalPrice;
	public int goodsCount;
	public int id; // 规格id
	public String huohao; // 商品针对当前规格的货号

	public Specification(String specification, double price,
			double originalPrice, int goodsCount, int id, String huohao) {
		this.specification = specification;
		this.price = price;
		this.originalPrice = originalPrice;
		this.goodsCount = goodsCount;
		this.id = id;
		this.huohao = huohao;
	}

	public Specification(String specification, double price,
			double originalPrice, int goodsCount, int id) {
		this.specification = specification;
		this.price = price;
		this.originalPrice = originalPrice;
		this.goodsCount = goodsCount;
		this.id = id;
	}

	/**
	 * Leaves id at 0 and huohao null. The five-argument form leaves only huohao null.
	 */
	public Specification(String specification, double price,
			double originalPrice, int goodsCount) {
		this.specification = specification;
		this.price = price;
		this.originalPrice = originalPrice;
		this.goodsCount = goodsCount;
	}

	/**
	 * Leaves every field 0 or null for code that assigns them afterwards.
	 */
	public Specification() {}

	/**
	 * Joins five fields with commas and omits huohao, e.g. ("500g", 9.9, 12.0, 3, 7) gives
	 * 500g,9.9,12.0,3,7. If the specification text itself contains a comma, the fields can no
	 * longer be told apart.
	 */
	@Override
	public String toString() {
		return "" + specification + "," + price + "," + originalPrice + ","
				+ goodsCount + "," + id;
	}

}
