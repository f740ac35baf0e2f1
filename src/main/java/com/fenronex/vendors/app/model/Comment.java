/*
 * One goods review: its rating, text and image URLs, the reviewer's name and avatar, the ordered
 * item with its price and count, and its replies. Every field is read-only here except the reply
 * list, which can be replaced after the review exists.
 */
package com.fenronex.vendors.app.model;

import java.util.List;
import com.fenronex.vendors.app.base.BaseModel;

/**
 * 商品评价
 */
public class Comment extends BaseModel {

	private int commentId;
	private String commentImageUrls;
	private float commentLevel;
	private String content;
	private int goodsCount;
	private String headImgUrl;
	private String imageUrl;
	private int isNiMing;
	private String nickname;
	private long orderTime;
	private double price;
	private List<Reply> replys;
	private String specification;
	private long time;
	private String title;

	public int getCommentId() {
		return commentId;
	}

	public String getCommentImageUrls() {
		return commentImageUrls;
	}

	public float getCommentLevel() {
		return commentLevel;
	}

	public String getContent() {
		return content;
	}

	public int getGoodsCount() {
		return goodsCount;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getIsNiMing() {
		return isNiMing;
	}

	public String getNickname() {
		return nickname;
	}

	public long getOrderTime() {
		return orderTime;
	}

	public double getPrice() {
		return price;
	}

	public List<Reply> getReplys() {
		return replys;
	}

	public String getSpecification() {
		return specification;
	}

	public long getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Stores the caller's list itself, with no copy, so later changes to that list show through
	 * getReplys.
	 */
	public void setReplys(List<Reply> replys) {
		this.replys = replys;
	}
}
