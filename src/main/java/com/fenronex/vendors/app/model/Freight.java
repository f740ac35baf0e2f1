/*
 * Gson-bound freight option whose private fields have JSON keys matching their names, exposed
 * through getters and setters that store values as given. startPrice, freight and jianFreight are
 * doubles kept side by side, and no arithmetic between them happens here, so any threshold or
 * reduction rule lives in the caller.
 */
package com.fenronex.vendors.app.model;

import com.google.gson.annotations.SerializedName;
import com.fenronex.vendors.app.base.BaseModel;

public class Freight extends BaseModel {
	
	@SerializedName("id")
	private int id;
	@SerializedName("freight")
    private double freight;
	/**
	 * An int flag read and written unchanged. Nothing here clears it on other Freight objects, so
	 * several in one list can hold it at once.
	 */
	@SerializedName("isSelected")
	private int isSelected;
	@SerializedName("startPrice")
	private double startPrice;
	@SerializedName("jianFreight")
	private double jianFreight;
	
	public double getJianFreight() {
		return jianFreight;
	}
	public void setJianFreight(double jianFreight) {
		this.jianFreight = jianFreight;
	}
	public double getStartPrice() {
		return startPrice;
	}
	public void setStartPrice(double startPrice) {
		this.startPrice = startPrice;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public double getFreight() {
		return freight;
	}
	public void setFreight(double freight) {
		this.freight = freight;
	}
	public int getIsSelected() {
		return isSelected;
	}
	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}
	
	

}
