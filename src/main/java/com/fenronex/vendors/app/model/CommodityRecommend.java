/*
 * Carries the recommend flag for one goods id as a plain int. Both values are set by the
 * constructor, and each can be replaced afterwards through its own setter.
 */
package com.fenronex.vendors.app.model;

import com.fenronex.vendors.app.base.BaseModel;

import java.io.Serializable;

/**
 * Pairs a goods id with its recommend flag. The only constructor takes both, so there is no
 * no-argument constructor.
 */
public class CommodityRecommend extends BaseModel implements Serializable {
	private int goodsId;
	/**
	 * Stored as an int exactly as passed; the class does not limit it to any range of values.
	 */
	private int isRecommend;
	public CommodityRecommend(int goodsId, int isRecommend) {
		super();
		this.goodsId = goodsId;
		this.isRecommend = isRecommend;
	}
	public int getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}
	public int getIsRecommend() {
		return isRecommend;
	}
	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}
	
}
