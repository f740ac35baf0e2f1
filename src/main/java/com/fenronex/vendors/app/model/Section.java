/*
 * Gson-bound time section holding string start and end times, a status string, a section type and
 * a list of Seminar entries.
 */
package com.fenronex.vendors.app.model;

import com.google.gson.annotations.SerializedName;
import com.fenronex.vendors.app.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class Section extends BaseModel implements Serializable {
	@SerializedName("id")
	public String id;
	@SerializedName("startTime")
	public String startTime;
	@SerializedName("endTime")
	public String endTime;
	@SerializedName("statue")
	public String statue;
	@SerializedName("sectionType")
	public String sectionType;//1：上午 2：下午 3：晚上
	@SerializedName("seminarList")
	public List<Seminar> seminarList;
	
	
	/**
	 * The only constructor, which leaves id, statue and seminarList null until assigned. The times
	 * stay strings, so nothing here checks that startTime comes before endTime.
	 */
	public Section (String startTime, String endTime, String sectionType){
		this.endTime=endTime;
		this.startTime=startTime;
		this.sectionType=sectionType;
	}

}
