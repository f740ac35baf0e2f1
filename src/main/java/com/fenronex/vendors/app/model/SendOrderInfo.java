/*
 * Gson-bound delivery statistics holding order counts as int and amounts as double, each for the
 * day, the month and overall, with a plain getter and setter per value. The JSON keys match the
 * field names, and the values are only stored. This class does not add daily figures into monthly
 * ones, and it does not check that a day's figure stays within the month's or the month's within
 * the total.
 */
package com.fenronex.vendors.app.model;

import com.google.gson.annotations.SerializedName;
import com.fenronex.vendors.app.base.BaseModel;

public class SendOrderInfo extends BaseModel {
	/**
	 * The counts are int, and a key missing from the JSON leaves the default 0.
	 */
	@SerializedName("dateSendOrderCount")
	private int dateSendOrderCount;//date_send_order_count	Int*	今日配送单量
	@SerializedName("monthSendOrderCount")
	private int monthSendOrderCount;//month_send_order_count	Int*	本月配送单量
	@SerializedName("totalSendOrder")
	private int totalSendOrder;//total_send_order	Int*	配送总单量
	/**
	 * The amounts are double, so a total built by adding them can carry binary rounding, e.g. 0.1
	 * + 0.2 yields 0.30000000000000004, and it should be rounded before display.
	 */
	@SerializedName("dateSendOrderMoney")
	private double dateSendOrderMoney;//今日配送金额
	@SerializedName("monthSendOrderMoney")
	private double monthSendOrderMoney;//本月配送金额
	@SerializedName("totalSendOrderMoney")
	private double totalSendOrderMoney;//配送总金额
	public int getDateSendOrderCount() {
		return dateSendOrderCount;
	}
	public void setDateSendOrderCount(int dateSendOrderCount) {
		this.dateSendOrderCount = dateSendOrderCount;
	}
	public int getMonthSendOrderCount() {
		return monthSendOrderCount;
	}
	public void setMonthSendOrderCount(int monthSendOrderCount) {
		this.monthSendOrderCount = monthSendOrderCount;
	}
	public int getTotalSendOrder() {
		return totalSendOrder;
	}
	public void setTotalSendOrder(int totalSendOrder) {
		this.totalSendOrder = totalSendOrder;
	}
	public double getDateSendOrderMoney() {
		return dateSendOrderMoney;
	}
	public void setDateSendOrderMoney(double dateSendOrderMoney) {
		this.dateSendOrderMoney = dateSendOrderMoney;
	}
	public double getMonthSendOrderMoney() {
		return monthSendOrderMoney;
	}
	public void setMonthSendOrderMoney(double monthSendOrderMoney) {
		this.monthSendOrderMoney = monthSendOrderMoney;
	}
	public double getTotalSendOrderMoney() {
		return totalSendOrderMoney;
	}
	public void setTotalSendOrderMoney(double totalSendOrderMoney) {
		this.totalSendOrderMoney = totalSendOrderMoney;
	}


}
