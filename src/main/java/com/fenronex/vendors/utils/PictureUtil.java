/*
 * Prepares photos for upload and the gallery. A file is decoded in two passes at a reduced
 * power-of-two size, then re-encoded as JPEG and Base64 text; new pictures in the app's album
 * folder are announced to the media scanner.
 */
package com.fenronex.vendors.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

/**
 * 图片工具
 */
public class PictureUtil {

	private static final String ALBUM_NAME = "vendors";

	/** Base64 of the picture file as a down-sampled JPEG. */
	public static String bitmapToString(String filePath) {
		Bitmap bm = getSmallBitmap(filePath);
		// BitmapFactory gives null for a missing or undecodable file, which turns into an empty
		// string here.
		return bm == null ? "" : bitmapToString(bm);
	}

	/** Base64 of the bitmap as a JPEG. */
	public static String bitmapToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}

	/** Decodes the file scaled down to about 480x800. */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass fills only outWidth and outHeight, no pixels; the second decodes with the
		// chosen sample size.
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// Doubles while both halved sides still reach the target. Example: 1920 wide by 2560 high
		// against 480 by 800: factor 2 gives 960 by 1280, but factor 4 would give 640 high, below
		// 800, so 2 is returned. An unreadable file leaves the sizes at -1 and gives 1.
		while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/** The app's folder under the public Pictures directory, created if missing. */
	public static File getAlbumDir() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM_NAME);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** Tells the media scanner about a new picture, so it shows in the gallery. */
	public static void galleryAddPic(Context context, String path) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(Uri.fromFile(new File(path)));
		context.sendBroadcast(mediaScanIntent);
	}
}
