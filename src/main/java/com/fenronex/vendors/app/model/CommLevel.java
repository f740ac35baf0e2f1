/*
 * Holds four comment tallies for one product behind getters and setters that store and return each
 * value with no checks. An unset count reads as 0, and nothing links the counts, so a caller that
 * needs a total sums them itself, e.g. 8 + 1 + 1 = 10.
 */
package com.fenronex.vendors.app.model;

import com.fenronex.vendors.app.base.BaseModel;

public class CommLevel extends BaseModel {
	/**
	 * The counts are int, so a negative value passed to a setter is stored as given.
	 */
	private int goodCommentCount;//good_commentCount	int	商品的好评次数 
	private int zhongCommentCount;//zhong_commentCount	int	商品的中评次数
	private int chaCommentCount;//:	int	商品的差评次数 
    private int imgCommentCount;//img_commentCount	int	商品的晒单次数
	public int getGoodCommentCount() {
		return goodCommentCount;
	}
	public void setGoodCommentCount(int goodCommentCount) {
		this.goodCommentCount = goodCommentCount;
	}
	public int getZhongCommentCount() {
		return zhongCommentCount;
	}
	public void setZhongCommentCount(int zhongCommentCount) {
		this.zhongCommentCount = zhongCommentCount;
	}
	public int getChaCommentCount() {
		return chaCommentCount;
	}
	public void setChaCommentCount(int chaCommentCount) {
		this.chaCommentCount = chaCommentCount;
	}
	public int getImgCommentCount() {
		return imgCommentCount;
	}
	public void setImgCommentCount(int imgCommentCount) {
		this.imgCommentCount = imgCommentCount;
	}
	
}
