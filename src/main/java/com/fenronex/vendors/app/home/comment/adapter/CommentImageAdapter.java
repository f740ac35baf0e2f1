/*
 * Supplies the cells for a grid of one comment's images. Each cell is a bare ImageView,
 * center-cropped and loaded by Universal Image Loader from the url at its position. A null url
 * array shows no cells.
 */
package com.fenronex.vendors.app.home.comment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenronex.vendors.utils.ImageUtils;
import com.fenronex.vendors.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The images of one comment, one square cell per url, for the comment row's grid.
 */
public class CommentImageAdapter extends BaseAdapter {
	private Context context;
	private String[] urls;

	public CommentImageAdapter(Context context, String[] urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.length;
	}

	@Override
	public Object getItem(int position) {
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is, keeping its size and crop; only its image is
		// replaced.
		ImageView img = (ImageView) convertView;
		if (img == null) {
			img = new ImageView(context);
			// The size is set only when the view is first built, from 56 dp through Utils.dip2px.
			int size = Utils.dip2px(context, 56);
			img.setLayoutParams(new AbsListView.LayoutParams(size, size));
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Runs on every bind, so a recycled cell is pointed at the new url.
		ImageLoader.getInstance().displayImage(urls[position], img, ImageUtils.getOptions());
		return img;
	}
}
