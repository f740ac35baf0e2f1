/*
 * Binds SeminarTem entries to system_model_item cells inside the picking Activity, which is also
 * the result target. Each bind looks up the image and title views again and attaches a fresh click
 * listener that captures that position's entry.
 */
package com.fenronex.vendors.app.home.market.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseObjectAdapter;
import com.fenronex.vendors.app.model.SeminarTem;
import com.fenronex.vendors.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of templates (source 1), skins (2) or display images (other). Tapping one returns it to the
 * caller as the "seminartem" extra with RESULT_OK and closes the screen.
 */
public class SystemModelAdapter extends BaseObjectAdapter<SeminarTem> {
	private Activity activity;
	private int source;

	/**
	 * source picks the title: 1 uses getTemTitle, and any other value uses getSkinTitle.
	 */
	public SystemModelAdapter(Activity activity, int source) {
		super(activity);
		this.activity = activity;
		this.source = source;
	}

	/**
	 * Replaces the whole list; the caller's list object is kept, not copied.
	 */
	public void updatelistdata(List<SeminarTem> list) {
		changeList(list);
	}

	@Override
	protected View getView(int position, View convertView) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.system_model_item, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		final SeminarTem tem = mDataList.get(position);
		ImageLoader.getInstance().displayImage(tem.getImageUrl(), img, ImageUtils.getOptions());
		name.setText(source == 1 ? tem.getTemTitle() : tem.getSkinTitle());
		// Set on every bind so a recycled cell returns the entry it now shows, not the one it was
		// built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.setResult(Activity.RESULT_OK, new Intent().putExtra("seminartem", tem));
				activity.finish();
			}
		});
		return convertView;
	}
}
