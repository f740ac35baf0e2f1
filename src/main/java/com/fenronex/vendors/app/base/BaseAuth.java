/*
 * Keeps login state in the UserInfo singleton and mirrors it to a file under C.dirOrFile.sysfile.
 * MyApplication must have set sysfile before the file methods run.
 */
package com.fenronex.vendors.app.base;

import com.fenronex.vendors.app.model.UserInfo;
import com.fenronex.vendors.utils.FileUtil;

/**
 * 简单登录
 */
public class BaseAuth {

	public static boolean isLogin() {
		UserInfo customer = UserInfo.getInstance();
		return customer.getLogin();
	}

	public static void setLogin(Boolean status) {
		// Logging out clears the singleton and writes a fresh UserInfo to the file. status must
		// not be null, because it is unboxed here.
		if(!status) {
			UserInfo.getInstance().setUserInfo(null);
			saveUserInfo(new UserInfo());
		} else {
			UserInfo customer = UserInfo.getInstance();
			customer.setLogin(status);
			saveUserInfo(customer);
		}
	}

	public static void setUserInfo(UserInfo pUserInfo){
		try{
			   UserInfo.getInstance().setUserInfo(pUserInfo);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static UserInfo getCustomer() {
		return UserInfo.getInstance();
	}
	
	public static void saveUserInfo(UserInfo pUserInfo){
		FileUtil.putObject(C.dirOrFile.sysfile + C.dirOrFile.userinfo, pUserInfo);
	}
	public static UserInfo getFileUserInfo() {
		return (UserInfo) FileUtil.getObject(C.dirOrFile.sysfile + C.dirOrFile.userinfo);
	}

}
