/*
 * Sets up Universal Image Loader for the app and hands out display options for loading images into
 * views. initImageLoader must run before ImageLoader.getInstance() is used to display anything.
 * The options from getOptions then control placeholders, caching and decoding for each request.
 */
package com.fenronex.vendors.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenronex.vendors.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;

public class ImageUtils {
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
    	 // the app's own cache when external storage is not there
    	 File cacheDir = new File((context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir()).getAbsolutePath()
	                + "/images/");
	        Logger.d("image cache dir --> " + cacheDir.getPath());
        // Keeps decoded images in memory at up to 480x800 and loads them on three threads at
        // priority 3, which is normal 5 minus 2. Only one size per image is held in memory, the
        // newest queued requests are served first (LIFO), and the images folder chosen above backs
        // the disk cache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(100)
                .diskCache(new UnlimitedDiscCache(cacheDir))
                .build();
        // Installs the configuration into the shared loader; display calls made before this point
        // have no configuration to use.
        ImageLoader.getInstance().init(config);
    }

    public static DisplayImageOptions getOptions(int drawableId) {
        // One drawable serves as the placeholder while loading, for an empty URI and on failure.
        // Images are cached in memory and on disk, decoded as RGB_565 at two bytes per pixel
        // instead of four, and stretched to the target size. Each view is cleared before loading
        // so a recycled view shows no stale image, and the image fades in over 100 ms.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(drawableId).showImageForEmptyUri(drawableId)
                .showImageOnFail(drawableId).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).delayBeforeLoading(0)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(100))

                .build();
    }
    public static DisplayImageOptions getOptions() {
    	// Default options that use the launcher icon as every placeholder.
    	return getOptions(R.drawable.ic_launcher);
    }
}
