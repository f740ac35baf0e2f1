package com.fenronex.vendors.app.home.market.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.model.SeminarTem;
import com.fenronex.vendors.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of templates (source 1), skins (2) or display images (other). Tapping one returns it to the
 * caller as the "seminartem" extra with RESULT_OK and closes the screen.
 */
public class SystemModelAdapter extends BaseAdapter {
	private Activity activity;
	private int source;
	private LayoutInflater inflater;
	private List<SeminarTem> list = new ArrayList<SeminarTem>();

	public SystemModelAdapter(Activity activity, int source) {
		this.activity = activity;
		this.source = source;
		this.inflater = LayoutInflater.from(activity);
	}

	public void updatelistdata(List<SeminarTem> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.system_model_item, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		final SeminarTem tem = list.get(position);
		ImageLoader.getInstance().displayImage(tem.getImageUrl(), img, ImageUtils.getOptions());
		name.setText(source == 1 ? tem.getTemTitle() : tem.getSkinTitle());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.setResult(Activity.RESULT_OK, new Intent().putExtra("seminartem", (Serializable) tem));
				activity.finish();
			}
		});
		return convertView;
	}
}
