/*
 * A promotion content entry placed by section id and sort order, with a title, description, image
 * and skin title. The three-argument constructor sets only sectionId, sort and chicunCode, which
 * leaves id at 0 and every string at null. chicunCode is the one value that can be changed after
 * construction.
 */
package com.fenronex.vendors.app.model;

import java.io.Serializable;
import com.fenronex.vendors.app.base.BaseModel;

/**
 * 推销内容
 */
public class Seminar extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int sectionId;
	private int sort;
	private int chicunCode;
	private String seminarTitle;
	private String describes;
	private String imageUrl;
	private String skinTitle;

	public Seminar() {
	}

	public Seminar(int sectionId, int sort, int chicunCode) {
		this.sectionId = sectionId;
		this.sort = sort;
		this.chicunCode = chicunCode;
	}

	public int getId() {
		return id;
	}

	public int getSectionId() {
		return sectionId;
	}

	public int getSort() {
		return sort;
	}

	public int getChicunCode() {
		return chicunCode;
	}

	public String getSeminarTitle() {
		return seminarTitle;
	}

	public String getDescribes() {
		return describes;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getSkinTitle() {
		return skinTitle;
	}

	public void setChicunCode(int chicunCode) {
		this.chicunCode = chicunCode;
	}
}
