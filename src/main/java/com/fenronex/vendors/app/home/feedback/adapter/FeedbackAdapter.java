/*
 * Shows feedback entries in a list and lets the user tick entries in an edit mode so they can be
 * deleted. switchEditStatus flips the mode and redraws every row, and getView shows the tick icon
 * only while the mode is on. Tapping the icon adds its entry to mIds or removes it. getDeleteIds
 * or getAllDeleteIds turns the chosen entries into a comma-joined id string, and updateList then
 * drops those entries from the shown list.
 */
package com.fenronex.vendors.app.home.feedback.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseObjectAdapter;
import com.fenronex.vendors.app.model.Feedback;
import com.fenronex.vendors.utils.DateUtil;
import com.fenronex.vendors.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapter extends BaseObjectAdapter<Feedback> {

	/** 是否在编辑状态 */
	private boolean mEditStatus = false;

	/** 记录勾选中的哪几项 */
	private List<Feedback> mIds = new ArrayList<Feedback>();

	public FeedbackAdapter(Context mContext) {
		super(mContext);
	}

	/**
	 * 切换编辑状态
	 */
	public boolean switchEditStatus() {
		// Returns the new state, and every row is redrawn so the tick icons show or hide.
		mEditStatus = !mEditStatus;
		notifyDataSetChanged();
		return mEditStatus;
	}

	/**
	 * A new list drops the ticks, which belonged to the entries of the old one.
	 */
	@Override
	public void changeList(List<Feedback> list) {
		mIds.clear();
		super.changeList(list);
	}

	/**
	 * 获取被选中的id
	 */
	public String getDeleteIds() {
		// With nothing ticked this returns null, not an empty string.
		if (mIds.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (Feedback itemObj : mIds) {
				sb.append(itemObj.id);
				sb.append(",");
			}
			// Removes the trailing comma: ticked ids 3 and 7 build "3,7," and return "3,7".
			sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		}
		return null;
	}

	/**
	 * 获取所有的id
	 */
	public String getAllDeleteIds() {
		// Joins the id of every loaded entry, ticked or not, and returns null when the list is
		// null or empty.
		if (null != mDataList && mDataList.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (Feedback itemObj : mDataList) {
				sb.append(itemObj.id);
				sb.append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		}
		return null;
	}

	/**
	 * 在列表上删除数据
	 * 
	 * @param opts
	 *            0为不执行任何操作，1为全部删除，2为删除选中项
	 */
	public void updateList(int opts) {
		// A value of 0, or any value other than 1 and 2, changes nothing and does not redraw.
		switch (opts) {
		case 1:
			// Setting the list to null, rather than emptying it, also makes getAllDeleteIds return
			// null afterwards.
			mDataList = null;
			mIds.clear();
			notifyDataSetChanged();
			break;
		case 2:
			// Each ticked entry is removed by equals, and the contains check skips entries that
			// are no longer in the list.
			for (Feedback itemObj : mIds) {
				if (mDataList.contains(itemObj)) {
					mDataList.remove(itemObj);
				}
			}
			mIds.clear();
			notifyDataSetChanged();
			break;
		}
	}

	@Override
	protected View getView(int position, View convertView) {
		ViewHolder holder;
		final ViewHolder chosenHolder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listitem_feedback, null);
			holder.chosen = (ImageView) convertView.findViewById(R.id.chosen);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.isread = (ImageView) convertView.findViewById(R.id.isread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Feedback itemObj = mDataList.get(position);
		holder.name.setText(itemObj.nickname);
		holder.content.setText(itemObj.content);
		holder.time.setText(DateUtil.getTimeFormat(itemObj.time));
		ImageLoader.getInstance().displayImage(itemObj.headImgUrl, holder.icon,
				ImageUtils.getOptions());
		// Only 0 and 1 set the marker; any other value keeps the visibility left over from the
		// recycled row.
		switch (itemObj.isRead) {
		case 0:
			holder.isread.setVisibility(View.VISIBLE);
			break;
		case 1:
			holder.isread.setVisibility(View.INVISIBLE);
			break;
		}
		if (mEditStatus) {
			holder.chosen.setVisibility(View.VISIBLE);
		} else {
			holder.chosen.setVisibility(View.GONE);
		}
		// The tick is taken from mIds and not from the recycled view, so a reused row does not
		// carry another entry's tick.
		if (mIds.contains(itemObj)) {
			holder.chosen.setSelected(true);
		} else {
			holder.chosen.setSelected(false);
		}
		
		// A final copy of the holder is needed so the anonymous listener below can use it.
		chosenHolder = holder;
		// The listener is replaced on every bind, so it acts on this row's current entry. A tap
		// changes only mIds and the icon, with no redraw.
		holder.chosen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chosenHolder.chosen.isSelected()) {
					mIds.remove(itemObj);
					chosenHolder.chosen.setSelected(false);
				} else {
					mIds.add(itemObj);
					chosenHolder.chosen.setSelected(true);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views in the view tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	class ViewHolder {
		ImageView chosen;
		ImageView icon;
		TextView name;
		TextView content;
		TextView time;
		ImageView isread;
	}

}
