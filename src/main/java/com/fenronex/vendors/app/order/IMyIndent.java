package com.fenronex.vendors.app.order;

import com.fenronex.vendors.app.model.MyIndent;

/**
 * Callbacks for a MyIndent item; contact receives only the order id.
 */
public interface IMyIndent {

	public void logistics(MyIndent mIndent);

	public void deliver(MyIndent mIndent);

	public void contact(String orderId);
	
	public void onItemClick(int position);
}
