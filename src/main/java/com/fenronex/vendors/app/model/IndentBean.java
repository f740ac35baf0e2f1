/*
 * An order identified by id and shop id, with its goods lines as CommodityBean. These values are
 * set through setters, and only sendUserId can be read back here.
 */
package com.fenronex.vendors.app.model;

import java.util.List;
import java.io.Serializable;
import com.fenronex.vendors.app.base.BaseModel;

/**
 * 订单
 */
public class IndentBean extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int shop_id;
	private int sendUserId;
	private List<CommodityBean> commodityList;

	public int getSendUserId() {
		return sendUserId;
	}

	public void setCommodityList(List<CommodityBean> commodityList) {
		this.commodityList = commodityList;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}
}
