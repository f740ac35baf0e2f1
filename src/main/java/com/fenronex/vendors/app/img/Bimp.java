/*
 * Decodes an image file into a Bitmap scaled down by a power of two. The file is read twice, first
 * for its size only and then for the pixels with the chosen inSampleSize.
 */
package com.fenronex.vendors.app.img;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片解码（按尺寸缩小）
 */
public class Bimp {

	/** Decodes the file, halving it until both sides are at most 1000 px. */
	public static Bitmap revisionImageSize(String path) throws IOException {
		InputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		Bitmap bitmap = null;
		while (true) {
			// For example, 4000x3000 gives 2000x1500 at i 1 and 1000x750 at i 2, so inSampleSize
			// is 4.
			if ((options.outWidth >> i <= 1000) && (options.outHeight >> i <= 1000)) {
				in = new BufferedInputStream(new FileInputStream(new File(path)));
				options.inSampleSize = (int) Math.pow(2.0D, i);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				break;
			}
			i += 1;
		}
		return bitmap;
	}
}
