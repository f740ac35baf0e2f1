/*
 * Tab fragment that inflates the order_torefund layout through the base class and adds nothing to
 * setupView. It loads no orders and registers no listeners.
 */
package com.fenronex.vendors.app.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseFragment;

public class MyIndentReFund extends BaseFragment{

	private OrderActivity.UpdateIndicator mUpdateIndicator = null;
	public MyIndentReFund(OrderActivity.UpdateIndicator u){
		// Stored only; nothing in this class reads it.
		mUpdateIndicator = u;
	}
	public MyIndentReFund(){
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater, R.layout.order_torefund, container);
	}
	

	@Override
	protected void setupView(View v) {
		super.setupView(v);
	}
}
