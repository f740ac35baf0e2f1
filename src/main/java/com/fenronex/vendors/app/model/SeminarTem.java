/*
 * Serializable template record whose private fields sit behind getters and setters that store
 * values unchanged. Its toString lists all six fields.
 */
package com.fenronex.vendors.app.model;

import com.fenronex.vendors.app.base.BaseModel;

import java.io.Serializable;

public class SeminarTem extends BaseModel implements Serializable {
	private int id; //模板Id，对应视频专题查询接口
	/**
	 * skinId and skinTitle are set independently, and nothing keeps them consistent with each
	 * other.
	 */
	private int skinId; 
	private String temTitle;//模板标题
	private String skinTitle;//a、立即报名;1、立即购票
	private String describes; // 描述
	private String imageUrl;// 图片URL
	public int getSkinId() {
		return skinId;
	}
	public void setSkinId(int skinId) {
		this.skinId = skinId;
	}
	public int getId() {
		return id;
	}
	public String getSkinTitle() {
		return skinTitle;
	}
	public void setSkinTitle(String skinTitle) {
		this.skinTitle = skinTitle;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTemTitle() {
		return temTitle;
	}
	public void setTemTitle(String temTitle) {
		this.temTitle = temTitle;
	}
	
	public String getDescribes() {
		return describes;
	}
	public void setDescribes(String describes) {
		this.describes = describes;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	/**
	 * For id 2 and skinId 1, with the other fields null, it prints SeminarTem [id=2, skinId=1,
	 * temTitle=null, skinTitle=null, describes=null, imageUrl=null].
	 */
	@Override
	public String toString() {
		return "SeminarTem [id=" + id + ", skinId=" + skinId + ", temTitle="
				+ temTitle + ", skinTitle=" + skinTitle + ", describes="
				+ describes + ", imageUrl=" + imageUrl + "]";
	}
	
	
}
