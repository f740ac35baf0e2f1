package com.fenronex.vendors.app.img;

import com.fenronex.vendors.app.model.ImgFile;

import java.util.List;

/**
 * 封装一个目录相册的信息类。通过类能取得图片位于本地(SDCard)的位置，方便后续访问图片。
 *
 */
public class ImageBucket {
	/**
	 * 存放该目录下的图片列表
	 */
	public List<ImgFile> imageList;
	/**
	 * 存放该目录下的图片数量
	 */
	public int count = 0;
	/**
	 * 相册目录名称
	 */
	public String bucketName;

}
