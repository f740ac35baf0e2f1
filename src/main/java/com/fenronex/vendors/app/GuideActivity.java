/*
 * Shows the app_guide layout as a plain screen, with the shared setup that BaseActivity gives
 * every activity.
 */
package com.fenronex.vendors.app;

import android.os.Bundle;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;

public class GuideActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_guide);
	}
}
