/*
 * A promoted goods item: id, title, image, three separate prices, sale and stock counts, and the
 * same recommend flag that CommodityRecommend carries. The class only returns values and never
 * derives one price or count from another.
 */
package com.fenronex.vendors.app.model;

import java.io.Serializable;
import com.fenronex.vendors.app.base.BaseModel;

/**
 * 促销商品
 */
public class SaleCommodity extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String imgUrl;
	/**
	 * price, originalPrice and salePrice are independent fields, so a change to one never updates
	 * the others.
	 */
	private double price;
	private double originalPrice;
	private double salePrice;
	private int saleCount;
	private int totalSaleCount;
	private int goodsCount;
	private int isRecommend;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public double getPrice() {
		return price;
	}

	public double getOriginalPrice() {
		return originalPrice;
	}

	public double getSalePrice() {
		return salePrice;
	}

	public int getSaleCount() {
		return saleCount;
	}

	public int getTotalSaleCount() {
		return totalSaleCount;
	}

	public int getGoodsCount() {
		return goodsCount;
	}

	public int getIsRecommend() {
		return isRecommend;
	}
}
