/*
 * Shows the shop and real-name verification state carried by the launching Intent. The views are
 * looked up first because initdata writes to them. A badge switches to its verified image only
 * when its extra equals 1. A missing extra reads as 0 and keeps the image from the layout.
 */
package com.fenronex.vendors.app.home;

import android.os.Bundle;
import android.widget.ImageView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;

public class AuthManageActivity extends BaseActivity {

	private ImageView ham_shop_auth_img, ham_name_auth_img;
	private int shop_auth, name_auth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_auth_manage);
		setTitle("认证管理");
		initview();
		initdata();
	}
private void initdata() {
	shop_auth = getIntent().getIntExtra("shop_auth",0);
	name_auth = getIntent().getIntExtra("name_auth",0);
	if(shop_auth == 1){
		ham_shop_auth_img.setImageResource(R.drawable.shop_auth_y);
	}
	if(name_auth == 1){
		ham_name_auth_img.setImageResource(R.drawable.name_auth_y);
	}
}
private void initview() {
	ham_shop_auth_img = (ImageView) findViewById(R.id.ham_shop_auth_img);
	ham_name_auth_img = (ImageView) findViewById(R.id.ham_name_auth_img);
}

}
