package com.fenronex.vendors.app.order;

import com.fenronex.vendors.app.model.MyIndent;

/**
 * Callbacks for a MyIndent item; contact receives the shipping address's phone number.
 */
public interface IMyIndent {

	public void logistics(MyIndent mIndent);

	public void deliver(MyIndent mIndent);

	public void contact(String phoneNumber);
	
	public void onItemClick(int position);
}
