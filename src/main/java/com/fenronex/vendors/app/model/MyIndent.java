/*
 * One entry of the order list: the buyer's name, phone and avatar, the order number and times, the
 * payment type, the amounts, the delivery address and the goods. All fields are read-only from
 * this class. IndentChildAdapter takes a list of the same Commodity type to draw an order's goods.
 */
package com.fenronex.vendors.app.model;

import java.util.List;
import java.io.Serializable;
import com.fenronex.vendors.app.base.BaseModel;

/**
 * 订单列表项
 */
public class MyIndent extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int orderType;
	private String name;
	private String phone;
	private String nickname;
	private String headImgUrl;
	private String number;
	/**
	 * order_time is held as a long, while send_time, finish_time and songdaTime are strings, so
	 * each kind needs its own formatting when shown.
	 */
	private long order_time;
	private String send_time;
	private String finish_time;
	private String payType;
	private double realityMoney;
	private double freight;
	private String songdaTime;
	/**
	 * totalCount is a String, unlike the int counts beside it.
	 */
	private String totalCount;
	private int userOrderCount;
	private ShippingAddress shippingAddress;
	/**
	 * getCommodityList returns this list itself, so a caller that changes it changes the order.
	 */
	private List<Commodity> commodityList;

	public int getId() {
		return id;
	}

	public int getOrderType() {
		return orderType;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public String getNumber() {
		return number;
	}

	public long getOrder_time() {
		return order_time;
	}

	public String getSend_time() {
		return send_time;
	}

	public String getFinish_time() {
		return finish_time;
	}

	public String getPayType() {
		return payType;
	}

	public double getRealityMoney() {
		return realityMoney;
	}

	public double getFreight() {
		return freight;
	}

	public String getSongdaTime() {
		return songdaTime;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public int getUserOrderCount() {
		return userOrderCount;
	}

	public ShippingAddress getShippingAddress() {
		return shippingAddress;
	}

	public List<Commodity> getCommodityList() {
		return commodityList;
	}
}
