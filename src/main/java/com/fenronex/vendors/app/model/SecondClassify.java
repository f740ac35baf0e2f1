/*
 * Serializable subcategory record. Its three constructors set nothing, the name, or the name and
 * id, and leave the other fields 0 or null.
 */
package com.fenronex.vendors.app.model;

import com.fenronex.vendors.app.base.BaseModel;

import java.io.Serializable;

/**
 * 二级分类
 * 
 */
public class SecondClassify extends BaseModel implements Serializable {
	public int id;
	public String name;
	public double price;
	public double originalPrice;
	public String imgurl;
	public String iconUrl;
	
	public SecondClassify() {
	}

	public SecondClassify(String name) {
		this.name = name;
	}

	public SecondClassify(String name, int id) {
		this.name = name;
		this.id = id;
	}

	/**
	 * FirstClassify.toString prints its lists through this method. For new SecondClassify("Tea",
	 * 3) it gives SecondClassify [id=3, name=Tea, price=0.0, originalPrice=0.0, imgurl=null,
	 * iconUrl=null].
	 */
	@Override
	public String toString() {
		return "SecondClassify [id=" + id + ", name=" + name + ", price="
				+ price + ", originalPrice=" + originalPrice + ", imgurl="
				+ imgurl + ", iconUrl=" + iconUrl + "]";
	}
}
