/*
 * Confirmation dialog for deleting a commodity, using the my_dialog style and the
 * dialog_delete_commodity_tip layout. Both buttons route to one onClick handler, and the caller
 * supplies the delete action through OnDeleteClickListener.
 */
package com.fenronex.vendors.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fenronex.vendors.R;

/**
 * 删除商品确认框。构造时即显示；确定回调 onDelete 后关闭，取消只关闭。
 */
public class DeleteCommodityTipsDailog extends Dialog implements View.OnClickListener {

	private OnDeleteClickListener mListener;

	public DeleteCommodityTipsDailog(Context context, OnDeleteClickListener listener) {
		super(context, R.style.my_dialog);
		mListener = listener;
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_delete_commodity_tip, null);
		setContentView(layout);
		layout.findViewById(R.id.dialog_btn_cancle).setOnClickListener(this);
		layout.findViewById(R.id.dialog_btn_submit).setOnClickListener(this);
		show();
	}

	@Override
	public void onClick(View v) {
		// With a null listener, confirm behaves exactly like cancel.
		if (v.getId() == R.id.dialog_btn_submit && mListener != null) {
			mListener.onDelete();
		}
		dismiss();
	}

	public interface OnDeleteClickListener {
		void onDelete();
	}
}
