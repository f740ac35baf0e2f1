/*
 * Shows a status image chosen by the int extra "type". Types 1 and 2 also send a broadcast with
 * their own action string, type 3 changes only the image, and any other value leaves the layout's
 * default in place.
 */
package com.fenronex.vendors.app.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;

public class WaitAuthActivity extends BaseActivity {

	private ImageView img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_wait_auth);

		setTitle("正在审核");

		// initview must run first, because initdata uses img and would fail if the view were not
		// yet found.
		initview();
		initdata();
	}

	/**
	 * 
	 * 获取传递过来的数据
	 * 
	 */
	private void initdata() {
		int type=getIntent().getIntExtra("type", 0);
		if(type==1){
			img.setBackground(getResources().getDrawable(R.drawable.dengdaishenhe));
			Intent intent=new Intent();
			intent.setAction("intent.WithdrawUser");
			sendBroadcast(intent);
		}else if(type==2){
			img.setBackground(getResources().getDrawable(R.drawable.xiaoshihoufanqian));
			Intent intent=new Intent();
			intent.setAction("intent.Withdraw");
			sendBroadcast(intent);
		}else if(type==3){
			img.setBackground(getResources().getDrawable(R.drawable.shenhezhong));
		}
	}

	/**
	 * 
	 * 加载组件
	 * 
	 */
	private void initview() {
		img=(ImageView) findViewById(R.id.wwa_img);
	}
}
