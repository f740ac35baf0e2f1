/*
 * Sets up process-wide state once at startup: the image loader, the C.dirOrFile directories, the
 * default scFile and the device id. It then restores a saved login.
 */
package com.fenronex.vendors.app;

import android.app.Application;
import android.content.Context;

import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.base.C;
import com.fenronex.vendors.app.model.UserInfo;
import com.fenronex.vendors.utils.ImageUtils;
import com.fenronex.vendors.utils.Utils;

import java.io.File;

public class MyApplication extends Application {

	public static Context application;

	/** token令牌值 */
	public static  String token= "";

	public static int SeminarChooseNum = 3;
	public static String sShopName;
	/**
	 * 收藏文件：未登录时文件名为 "vsc"，登录后为 "vsc" 加用户id
	 */
	public static File scFile;
	
	public static String deviceId;

	@Override
	public void onCreate() {
		super.onCreate();
		application = getApplicationContext();
		ImageUtils.initImageLoader(application);
		// The directories must be filled before login() runs, because BaseAuth builds the
		// saved-user path from sysfile.
		C.dirOrFile.sysfile = this.getFilesDir().getAbsolutePath();
		// Falls back to the internal cache when getExternalCacheDir returns null.
		C.dirOrFile.cache = (this.getExternalCacheDir() != null ? this.getExternalCacheDir() : this.getCacheDir()).getAbsolutePath();
		scFile = getFileStreamPath("vsc");
		deviceId = Utils.getDeviceId(application);
		login();
	}

	private void login() {
		UserInfo vUserInfo = BaseAuth.getFileUserInfo();
		if (vUserInfo != null && vUserInfo.isLogin()) {
			BaseAuth.setUserInfo(vUserInfo);
			token = vUserInfo.token;
			// A user with userId 42 gets vsc42, so each account keeps its own file.
			scFile = getFileStreamPath("vsc" + vUserInfo.userId);
		}
	}
}
