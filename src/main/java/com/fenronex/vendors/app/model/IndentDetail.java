/*
 * Serializable order summary with public fields. time is a long, payType an int and realityMoney a
 * double, and none of them is checked here.
 */
package com.fenronex.vendors.app.model;

import com.fenronex.vendors.app.base.BaseModel;

import java.io.Serializable;

/**
 * 订单详情
 * 
 */
public class IndentDetail extends BaseModel implements Serializable  {
	public String number;
	public int state;
	public long time;
	public int payType;
	public String remarks;
	public double realityMoney;
	public String phoneNo;
	public String shopName;

}
