/*
 * Scans the external image media store for JPEG and PNG files and groups their paths by album
 * bucket id. One lazily created instance holds the ContentResolver from the first init call and a
 * map of buckets, so init must run before getImagesBucketList. getImagesBucketList clears the map,
 * rescans and returns the buckets as a new list. Bucket order follows HashMap iteration, not the
 * query's sort order.
 */
package com.fenronex.vendors.app.img;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.fenronex.vendors.app.model.ImgFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * 相册辅助类
 */
public class AlbumHelper {
    private Context mContext;
    private ContentResolver mContentResolver;

	// 单例实例
	private static AlbumHelper instance;

	// 按相册目录 id 分组的图片
	private HashMap<String, ImageBucket> mBuckList = new HashMap<String, ImageBucket>();

	private AlbumHelper() {
	}

	/**
	 * Creates the instance on first call and returns the same one afterwards.
	 */
	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		// Only the first Context is kept; later calls with another Context change nothing.
		if (mContext == null) {
			this.mContext = context;
			mContentResolver = mContext.getContentResolver();
		}
	}

	/**
	 * 得到原图像信息
	 * 
	 */
	public List<ImageBucket> getImagesBucketList() {
		// Cleared first so a second call does not add every image twice.
		mBuckList.clear();
		buildImagesBucketList();
		List<ImageBucket> tmpList = new ArrayList<ImageBucket>();
		Iterator<Map.Entry<String, ImageBucket>> itr = mBuckList.entrySet().iterator();
		while(itr.hasNext()) {
			Map.Entry<String, ImageBucket> entry = itr.next();
			ImageBucket bucket = entry.getValue();
			tmpList.add(bucket);
		}
		return tmpList;
	}

	/**
	 *构造相同相片所在的目录信息
	 */
    void buildImagesBucketList() {
    	/*
    	 * mime_type : image/jpeg  // 支持的格式 image/jpeg、image/png
    	 * date_modified : long     // 改变日期（用于升序或降序排列）
    	 */
		String selection = MediaStore.Images.ImageColumns.MIME_TYPE + "=? or " +
				MediaStore.Images.ImageColumns.MIME_TYPE + "=?";
		String[] selectionArgs = {"image/jpeg", "image/png"};
		// No direction is given, so the order is ascending and older images come first within each
		// bucket.
		String sortOrder = MediaStore.Images.ImageColumns.DATE_MODIFIED;
		Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
				selection, selectionArgs, sortOrder);
		// Returns before the map is filled, so the caller gets an empty list.
		if (cursor == null) // no provider or no storage permission: an empty album
			return;
		// An empty result leaves the map empty, and the cursor is still closed below.
		if(cursor.moveToFirst()){
			String image_path;
			String bucketId;
			// getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from
			// the result.
			int image_pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			int bucket_idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
			int bucket_nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

			do {
				bucketId = cursor.getString(bucket_idColumn);
				String bucketName = cursor.getString(bucket_nameColumn);
				image_path = cursor.getString(image_pathColumn);

				// The first image of a bucket creates it and sets its display name; later images
				// only add to count and imageList, so count equals imageList.size().
				ImageBucket bucket = mBuckList.get(bucketId);
				if(bucket == null){
					bucket = new ImageBucket();
					mBuckList.put(bucketId, bucket);
					bucket.imageList = new ArrayList<ImgFile>();
					bucket.bucketName = bucketName;
				}
				bucket.count++;

				ImgFile imgFile = new ImgFile();
				imgFile.path = image_path;

				bucket.imageList.add(imgFile);
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

}
