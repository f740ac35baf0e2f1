/*
 * Stock of one goods item split by specification. The goods id is fixed once the object is built,
 * while the total count and the specification list can be replaced through setters.
 */
package com.fenronex.vendors.app.model;

import java.util.List;
import com.fenronex.vendors.app.base.BaseModel;

/**
 * 商品库存（按规格）
 */
public class GoodsGuiGe extends BaseModel {

	private int goodsId;
	private int totalCount;
	private List<Specification> specificationList;

	public GoodsGuiGe() {
	}

	/**
	 * Keeps the given list itself, not a copy.
	 */
	public GoodsGuiGe(int goodsId, int totalCount, List<Specification> specificationList) {
		this.goodsId = goodsId;
		this.totalCount = totalCount;
		this.specificationList = specificationList;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setSpecificationList(List<Specification> specificationList) {
		this.specificationList = specificationList;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
