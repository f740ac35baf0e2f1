/*
 * Advert record with a type code and an image url. It has no setters, so its values come from
 * outside this class.
 */
package com.fenronex.vendors.app.model;

import com.fenronex.vendors.app.base.BaseModel;

/**
 * 广告
 */
public class AD extends BaseModel {

	private int advertType;
	private String imgUrl;

	public int getAdvertType() {
		return advertType;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
