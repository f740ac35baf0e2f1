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
     * Starts as an empty string, not null, unless the constructor is given one.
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
		this.describe = describe;
	}

	/** Same picture when the paths match, so copies passed through an Intent match the album's. */
	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof ImgFile && path != null && path.equals(((ImgFile) o).path);
	}

	@Override
	public int hashCode() {
		return path != null ? path.hashCode() : System.identityHashCode(this);
	}
    
}
