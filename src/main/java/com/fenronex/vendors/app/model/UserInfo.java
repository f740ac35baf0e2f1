/*
 * Holds the logged-in user's token, ids, shop type and avatar, plus a login flag. getInstance
 * creates one shared instance on first use, under a lock. Other instances can be made with the
 * public constructor and passed to setUserInfo, which copies their values into the shared one.
 */
package com.fenronex.vendors.app.model;

import java.io.Serializable;

import com.fenronex.vendors.app.base.BaseModel;

/**
 * 登录用户（单例，登录后保存到文件）
 */
public class UserInfo extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private static UserInfo mInstance;

	public String token;
	public int userId;
	public int shopId;
	public int shopType;
	public String headImgUrl;
	private boolean login;

	public UserInfo() {
	}

	public static synchronized UserInfo getInstance() {
		if (mInstance == null) {
			mInstance = new UserInfo();
		}
		return mInstance;
	}

	/** Copies every field of u, the login flag too; null clears them all. */
	public void setUserInfo(UserInfo u) {
		if (u == null) {
			u = new UserInfo();
		}
		token = u.token;
		userId = u.userId;
		shopId = u.shopId;
		shopType = u.shopType;
		headImgUrl = u.headImgUrl;
		login = u.login;
	}

	/**
	 * getLogin and isLogin both return the same flag.
	 */
	public boolean getLogin() {
		return login;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public int getShopId() {
		return shopId;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}
}
