/*
 * Content-only dialog that shows the gif_loading layout in the my_dialog1 style; only the
 * one-argument constructor inflates it, and the theme constructor leaves the content empty.
 */
package com.fenronex.vendors.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fenronex.vendors.R;

public class LoadingDialog extends Dialog{
	private Context mContext;

	public LoadingDialog(Activity context) {
		this(context, R.style.my_dialog1);
		mContext = context;
		init();
	}

	/**
	 * Needs mContext set first, which is why the constructor assigns it before calling this.
	 */
	private void init() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.gif_loading, null);
		setContentView(layout);

	}

	public LoadingDialog(Activity context, int theme) {
		super(context, theme);
		mContext = context;

	}
	
}
