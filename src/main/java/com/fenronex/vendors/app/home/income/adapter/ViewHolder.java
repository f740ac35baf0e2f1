/*
 * Caches one income detail row's text views so recycled rows skip findViewById.
 */
package com.fenronex.vendors.app.home.income.adapter;

import android.widget.TextView;

class ViewHolder {
	TextView time;

	TextView money;
	
	TextView price;

	TextView visitor;

	TextView deal;

	TextView count;

}
