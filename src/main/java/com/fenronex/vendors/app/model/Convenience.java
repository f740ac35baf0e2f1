/*
 * Serializable record of one service entry holding an int type, an icon URL string and a name.
 */
package com.fenronex.vendors.app.model;

import java.io.Serializable;

/**
 * 便民服务
 * 
 */
public class Convenience implements Serializable {
	private static final long serialVersionUID = 1L;
	public int type;
	public String iconUrl;
	public String name;
}
