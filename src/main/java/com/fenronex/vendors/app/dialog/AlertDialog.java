/*
 * Message dialog with a window 70% of the screen wide, whose cancel button dismisses by default
 * and whose ok, second-ok and cancel buttons accept caller listeners. The one-argument constructor
 * builds the views through create(). With the theme constructor the caller must call create()
 * before any setter, because every setter uses fields that create() fills.
 */
package com.fenronex.vendors.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenronex.vendors.R;

public class AlertDialog extends Dialog{
	private TextView msg;
	private Button ok;
	private Button ok2;
	private Button cancel;
	private LinearLayout other;

	private Activity mContext;

	public AlertDialog(Activity context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public AlertDialog(Activity context) {

		this(context, R.style.my_dialog);
		mContext = context;
		create();
	}

	@Override
	public void create() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog, null);
		setContentView(layout);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		// For a 1080-pixel-wide display this gives 756, and the cast drops any fraction.
		lp.width = (int) (d.widthPixels * 0.7); // 宽度为屏幕70%
		dialogWindow.setAttributes(lp);

		other = (LinearLayout) layout.findViewById(R.id.other);
		msg = (TextView) layout.findViewById(R.id.msg);
		cancel = (Button) layout.findViewById(R.id.cancel);
		ok = (Button) layout.findViewById(R.id.ok);
		ok2 = (Button) layout.findViewById(R.id.ok2);

		// A listener passed to setCancelOnClickListener replaces this default, so it must dismiss
		// the dialog itself if needed.
		cancel.setOnClickListener(mOnClickListener);
		
	}
	
	public void setMsg(CharSequence pMsg) {
		msg.setText(pMsg);
	}
	public void setMsgSize(int size) {
		msg.setTextSize(size);
		// The buttons get one size unit more than the message, and ok2 keeps its layout size.
		ok.setTextSize(size + 1);
		cancel.setTextSize(size + 1);
	}
	
	public void showOk2(boolean slient) {
		// Reveals the row that holds the second ok button; the argument is not read.
		other.setVisibility(View.VISIBLE);
	}
	public void setOkText(CharSequence text) {
		ok.setText(text);
	}
	public void setOk2Text(CharSequence text) {
		ok2.setText(text);
	}
	public void setCancelOnClickListener(View.OnClickListener pOnClickListener) {
		cancel.setOnClickListener(pOnClickListener);
	}
	public void setOkOnClickListener(View.OnClickListener pOnClickListener) {
		ok.setOnClickListener(pOnClickListener);
	}
	public void setOk2ClickListener(View.OnClickListener pOnClickListener) {
		ok2.setOnClickListener(pOnClickListener);
	}
	
	/**
	 * Dismisses for any view it is attached to; here only cancel gets it.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				dismiss();
				break;
			}
		}
	};
}
