/*
 * A delivery community known only by its name, which can be read and replaced.
 */
package com.fenronex.vendors.app.model;

import java.io.Serializable;
import com.fenronex.vendors.app.base.BaseModel;

/**
 * 配送小区
 */
public class Community extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
