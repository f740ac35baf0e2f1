/*
 * Serializable record of one product category built from public fields. The fixed serialVersionUID
 * keeps serialized copies readable as long as the field set stays the same.
 */
package com.fenronex.vendors.app.model;

import java.io.Serializable;

/**
 * 商品分类
 * 
 */
public class Classify implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String iconUrl;
	public boolean flag;
	public String leftRightSoft;
}
