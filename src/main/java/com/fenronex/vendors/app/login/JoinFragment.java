/*
 * Shows one drawable resource across the page. newInstance stores the resource id in the arguments
 * Bundle so it survives fragment recreation, and setupView reads it back into the image view.
 */
package com.fenronex.vendors.app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseFragment;

/**
 * 申请入驻介绍页：整页显示一张图片
 */
public class JoinFragment extends BaseFragment {

	private static final String DRAWABLE = "drawable";

	public static JoinFragment newInstance(int drawable) {
		JoinFragment joinFragment = new JoinFragment();
		Bundle args = new Bundle();
		args.putInt(DRAWABLE, drawable);
		joinFragment.setArguments(args);
		return joinFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater, R.layout.fragment_join, container);
	}

	@Override
	protected void setupView(View v) {
		super.setupView(v);
		((ImageView) v.findViewById(R.id.image)).setImageResource(getArguments().getInt(DRAWABLE));
	}
}
