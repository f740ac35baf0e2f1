/*
 * Serializable feedback record with public fields. userId and time are long while id, type and
 * isRead are int, and none of them is validated here.
 */
package com.fenronex.vendors.app.model;

import java.io.Serializable;

public class Feedback implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public int type;//0为系统，1为物管，2：为邻家堂
	public long userId;
	public String userPhone;
	public String nickname;
	public String headImgUrl;
	public long time;
	public String content;
	public int isRead;
}
