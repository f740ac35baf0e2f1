/*
 * Binds AlbumActivity's flat ImgFile list to album_grid_item cells. Each cell holds a thumbnail
 * loaded from the local path, a ToggleButton, and a choose marker shown only when the image is
 * selected. Selection is never stored here; each bind reads the static
 * AlbumActivity.tempSelectBitmap, so a scroll or refresh shows that list's state. The click
 * handler passes the toggle and marker to the listener so it can undo a tick.
 */
package com.fenronex.vendors.app.img;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.model.ImgFile;
import com.fenronex.vendors.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Album grid: a thumbnail per image, ticked when it is in AlbumActivity.tempSelectBitmap. A tap
 * toggles the cell and goes to the listener, which decides whether the tick stays.
 */
public class AlbumAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final List<ImgFile> mDataList;
	private OnItemClickListener mOnItemClickListener;

	public interface OnItemClickListener {
		void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt);
	}

	/**
	 * The list is kept, not copied, so the caller's changes show after a refresh.
	 */
	public AlbumAdapter(Context context, List<ImgFile> dataList) {
		mInflater = LayoutInflater.from(context);
		mDataList = dataList;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.album_grid_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.toggle = (ToggleButton) convertView.findViewById(R.id.toggle_button);
			holder.choose = (Button) convertView.findViewById(R.id.choose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImgFile img = mDataList.get(position);
		ImageLoader.getInstance().displayImage("file://" + img.path, holder.image, ImageUtils.getOptions());
		// ImgFile matches by path, so preselected copies passed in through the Intent are ticked too.
		boolean selected = AlbumActivity.tempSelectBitmap != null && AlbumActivity.tempSelectBitmap.contains(img);
		holder.toggle.setChecked(selected);
		holder.choose.setVisibility(selected ? View.VISIBLE : View.GONE);
		// A click listener is used rather than OnCheckedChangeListener, so setChecked during
		// binding never reaches the listener. By the time onClick runs the toggle has already
		// flipped, so isChecked is the new state.
		holder.toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					// position is captured at bind time, so a recycled cell reports its current
					// row.
					mOnItemClickListener.onItemClick(holder.toggle, position, holder.toggle.isChecked(), holder.choose);
				}
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		ToggleButton toggle;
		Button choose;
	}
}
