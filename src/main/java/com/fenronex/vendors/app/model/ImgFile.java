package com.fenronex.vendors.app.model;

import android.graphics.Bitmap;

import com.fenronex.vendors.app.base.BaseModel;

import java.io.Serializable;

/**
 * 图文信息（待优化）
 * 
 */
public class ImgFile extends BaseModel implements Serializable {
	public String path;
	/**
	 * Bitmap is not Serializable, so keep it null when writing an instance with Java
	 * serialization.
	 */
	public Bitmap bitmap;
    public String url;
    /**
     * Starts as an empty string, not null, in every constructor.
     */
    public String describe = "";
	public ImgFile() {
	}
	public ImgFile(String pPath, Bitmap pBitmap) {
		this.path = pPath;
		this.bitmap = pBitmap;
	}
	public ImgFile(String pPath, Bitmap pBitmap, String describe) {
		this.path = pPath;
		this.bitmap = pBitmap;
	}
    
}
