/*
 * Feeds a list widget with ad images, and shows more than one ad as an endless loop by reporting a
 * huge count and wrapping each position back into the ad list. The constructor sets up the shared
 * image loader and builds one set of display options that every row reuses. getView inflates or
 * recycles a row and passes the wrapped ad's image URL to the loader.
 */
package com.fenronex.vendors.app.home.preview.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.model.AD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class HomeImageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private BaseActivity context;
	private List<AD> mAdList;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public HomeImageAdapter(BaseActivity context, List<AD> pAdList) {
		// The loader is a process-wide singleton, so this configuration call changes state shared
		// with every other caller of ImageLoader.getInstance().
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		this.mAdList = pAdList;
		this.context = context;
		mInflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		// One placeholder drawable covers loading, an empty URL and a failed load; RGB_565 stores
		// two bytes per pixel and drops the alpha channel.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_setting_one).showImageForEmptyUri(R.drawable.default_setting_one)
				.showImageOnFail(R.drawable.default_setting_one).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// 多于一张时无限循环
		return mAdList.size() == 1 ? 1 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw position rather than an AD, so callers cannot get the ad object through
		// this method.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_adv_img_list_item, null);
		}
		ImageView imageView = (ImageView)convertView.findViewById(R.id.imgView);
		String url = "";
		// Example: with 3 ads, position 7 maps to 7 % 3 = 1, the second ad. An empty list leaves
		// url empty, and the loader then shows the empty-URI placeholder.
		if( mAdList.size() > 0 ){
			url = mAdList.get(position % mAdList.size()).getImgUrl(); // 超界映射
		}
		imageLoader.displayImage(url, imageView,options);
		return convertView;
	}

}
