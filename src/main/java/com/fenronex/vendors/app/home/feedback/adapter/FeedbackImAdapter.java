/*
 * Shows feedback messages in a chat layout, with two row layouts picked by each entry's type.
 * getItemViewType maps that type to a view type, and getView inflates the matching layout only
 * when it has no recycled view. Both layouts carry the same view ids, so one holder type serves
 * both.
 */
package com.fenronex.vendors.app.home.feedback.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseObjectAdapter;
import com.fenronex.vendors.app.model.Feedback;
import com.fenronex.vendors.utils.DateUtil;
import com.fenronex.vendors.utils.ImageUtils;
import com.fenronex.vendors.widget.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FeedbackImAdapter extends BaseObjectAdapter<Feedback> {

	public FeedbackImAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (mDataList != null && position < mDataList.size()) {
			// Type 1 becomes view type 0 and type 2 becomes 1, the only values allowed by the
			// count of 2 above.
			return mDataList.get(position).type - 1;
		}
		return super.getItemViewType(position);
	}

	@Override
	protected View getView(int position, View convertView) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			// The layout is chosen only when inflating. A recycled view is handed back for the
			// same view type, so it already has the right layout.
			int type = getItemViewType(position);
			switch (type) {
			case 0:
				convertView = mInflater
						.inflate(R.layout.listitem_feedback_im_1, null);
				break;
			case 1:
				convertView = mInflater
						.inflate(R.layout.listitem_feedback_im_2, null);
				break;
			}
			holder.icon = (RoundedImageView) convertView
					.findViewById(R.id.feedback_im_iv_icon);
			holder.time = (TextView) convertView
					.findViewById(R.id.feedback_im_tv_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.feedback_im_tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Feedback itemObj = mDataList.get(position);
		// Uses getTimeFormat1 rather than the getTimeFormat used by the feedback list adapter.
		holder.time.setText(DateUtil.getTimeFormat1(itemObj.time));
		holder.content.setText(itemObj.content);
		ImageLoader.getInstance().displayImage(itemObj.headImgUrl, holder.icon,
				ImageUtils.getOptions());
		return convertView;
	}

	class ViewHolder {
		RoundedImageView icon;
		TextView time;
		TextView content;
	}

}
