/*
 * Top-level category record with public fields, two lists of SecondClassify and a cached icon
 * Drawable. toString prints both lists through SecondClassify.toString but omits code.
 */
package com.fenronex.vendors.app.model;

import android.graphics.drawable.Drawable;

import com.fenronex.vendors.app.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 一级分类
 * 
 */
public class FirstClassify extends BaseModel implements Serializable {
	public int id;
	public String iconUrl;
	public String name;
	public String shopName;
	/**
	 * seconds and secondList are independent lists, so filling one leaves the other null.
	 */
	public List<SecondClassify> seconds;
	public List<SecondClassify> secondList;
	/**
	 * Android Drawable does not implement Serializable, so Java serialization of this object only
	 * succeeds while this field is null.
	 */
	public Drawable iconDrawable;
	public double freight;
	public String leftRightSoft;
	public String code;
	public String shopHours;
	/**
	 * A long here, unlike the int id above.
	 */
	public long shopId;
	@Override
	public String toString() {
		return "FirstClassify [id=" + id + ", iconUrl=" + iconUrl + ", name="
				+ name + ", shopName=" + shopName + ", iconDrawable="
				+ iconDrawable + ", freight=" + freight + ", seconds="
				+ seconds + ", secondList=" + secondList + ", leftRightSoft="
				+ leftRightSoft + ", shopHours=" + shopHours + ", shopId="
				+ shopId + "]";
	}
}
