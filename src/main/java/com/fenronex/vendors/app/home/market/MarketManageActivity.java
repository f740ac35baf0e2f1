/*
 * Shows a shop's market sections as up to six fixed blocks, fills each block's numbered slots with
 * seminars, and lets the user change section times, show or hide a section, or delete it.
 * GetSectionList fetches the sections into sectionList, then initView gives every slot a click
 * listener that carries its section id, and setData draws each block. The chosen_ buttons call
 * showPop to set curSection before showDialog opens the shared popup, whose actions (HideSection,
 * DeleteSection) send a request and then patch sectionList through updateList. SaveOrEditSection
 * first copies the displayed times back into sectionList and sends the whole list. Returning from
 * ModelListActivity or AddMarketActivity with RESULT_OK reloads everything from the server.
 */
package com.fenronex.vendors.app.home.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.model.Section;
import com.fenronex.vendors.app.model.Seminar;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.ImageUtils;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;
import com.fenronex.vendors.utils.StringUtils;
import com.fenronex.vendors.utils.Utils;
import com.fenronex.vendors.widget.DateDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Views come in parallel groups per block. Suffixes _01 and _02 are the blocks for section types 5
 * and 6, and _1 to _4 are the blocks for types 1 to 4. Where a second number follows, it is the
 * slot's sort position inside that block. Each slot has two views: a placeholder shown while the
 * slot is empty, and a filled view (prefix ok_) shown once a seminar with that sort is loaded.
 */
public class MarketManageActivity extends BaseActivity{
	/**
	 * Picture of each filled slot: seminar_imgX_Y_3 shows the image of the seminar with sort Y in
	 * block X. nodata_pic is the picture of the empty state that GetSectionList shows when the
	 * server returns no sections.
	 */
	private ImageView seminar_img01_1_3,seminar_img02_1_3,seminar_img02_2_3,
	seminar_img1_1_3,seminar_img1_2_3,seminar_img1_3_3,seminar_img2_1_3,
	seminar_img2_2_3,seminar_img2_3_3,seminar_img2_4_3,seminar_img3_1_3,
	seminar_img3_2_3,seminar_img3_3_3,seminar_img3_4_3,seminar_img3_5_3,seminar_img4_1_3,
	seminar_img4_2_3,seminar_img4_3_3,seminar_img4_4_3,seminar_img4_5_3,seminar_img4_6_3,nodata_pic;
	/**
	 * Start and end time of each block. getList reads these texts back into
	 * Section.startTime/endTime before a save, so whatever they show is what SaveOrEditSection
	 * sends.
	 */
	private TextView seminarbegintime_01,seminarbegintime_02,seminarbegintime_1,
	seminarbegintime_2,seminarbegintime_3,seminarbegintime_4,
	seminarendtime_01,seminarendtime_02,seminarendtime_1,
	seminarendtime_2,seminarendtime_3,seminarendtime_4;
	/**
	 * Title (ending _1) and description (ending _2) of the seminar in each filled slot, written by
	 * the initSection methods.
	 */
	private TextView seminar_txt01_1_1,seminar_txt01_1_2,
	seminar_txt02_1_1,seminar_txt02_1_2,seminar_txt02_2_1,seminar_txt02_2_2,
	seminar_txt1_1_1,seminar_txt1_1_2,seminar_txt1_2_1,seminar_txt1_2_2,seminar_txt1_3_1,
	seminar_txt1_3_2,seminar_txt2_1_1,seminar_txt2_1_2,seminar_txt2_2_1,seminar_txt2_2_2,
	seminar_txt2_3_1,seminar_txt2_3_2,seminar_txt2_4_1,seminar_txt2_4_2,seminar_txt3_1_1,
	seminar_txt3_1_2,seminar_txt3_2_1,seminar_txt3_2_2,seminar_txt3_3_1,seminar_txt3_3_2,
	seminar_txt3_4_1,seminar_txt3_4_2,seminar_txt3_5_1,seminar_txt3_5_2,seminar_txt4_1_1,
	seminar_txt4_1_2,seminar_txt4_2_1,seminar_txt4_2_2,seminar_txt4_3_1,seminar_txt4_3_2,
	seminar_txt4_4_1,seminar_txt4_4_2,seminar_txt4_5_1,seminar_txt4_5_2,seminar_txt4_6_1,
	seminar_txt4_6_2;
	
	/**
	 * Slot views grouped per block in sort order, with lengths 1, 2, 3, 4, 5 and 6 for blocks 01,
	 * 02, 1, 2, 3 and 4. setState toggles a whole group at once. setData makes every placeholder
	 * group visible and every ok_ group gone before filling.
	 */
	private View[] seminar_views_01,seminar_views_02,seminar_views_1,seminar_views_2,seminar_views_3,seminar_views_4,
	ok_seminar_views_01,ok_seminar_views_02,ok_seminar_views_1,ok_seminar_views_2,ok_seminar_views_3,ok_seminar_views_4;
	
	/**
	 * Filled-slot views. initView gives each a listener with a fresh Seminar. The matching
	 * initSection method replaces that listener with one holding the loaded Seminar.
	 */
	private View ok_seminar_btn_01_1,ok_seminar_btn_02_1,ok_seminar_btn_02_2,
			ok_seminar_btn_1_1,ok_seminar_btn_1_2,ok_seminar_btn_1_3,ok_seminar_btn_2_1,ok_seminar_btn_2_2,ok_seminar_btn_2_3,ok_seminar_btn_2_4,
			ok_seminar_btn_3_1,ok_seminar_btn_3_2,ok_seminar_btn_3_3,ok_seminar_btn_3_4,ok_seminar_btn_3_5,
			ok_seminar_btn_4_1,ok_seminar_btn_4_2,ok_seminar_btn_4_3,ok_seminar_btn_4_4,ok_seminar_btn_4_5,ok_seminar_btn_4_6;
	
	/**
	 * Placeholders of blocks 2 to 4. They are held as plain View because only visibility and click
	 * listeners are used on them.
	 */
	private View seminar_btn_2_1,
	seminar_btn_2_2,seminar_btn_2_3,seminar_btn_2_4,seminar_btn_3_1,
	seminar_btn_3_2,seminar_btn_3_3,seminar_btn_3_4,seminar_btn_3_5,seminar_btn_4_1,
	seminar_btn_4_2,seminar_btn_4_3,seminar_btn_4_4,seminar_btn_4_5,seminar_btn_4_6;
	
	/**
	 * Bar holding the add button. setData shows it only while the section count is below
	 * MyApplication.SeminarChooseNum, and the empty state hides it.
	 */
	private View bottomView;
	/**
	 * nodata1 is the empty-state panel and pull is the content area. GetSectionList shows exactly
	 * one of them.
	 */
	private View nodata1,pull;

	/**
	 * Tappable rows around each start/end time. Each one opens a DateDialog through setTimeText
	 * for its own TextView.
	 */
	private View seminarbegintime_ll_01,seminarbegintime_ll_02,seminarbegintime_ll_1,
	seminarbegintime_ll_2,seminarbegintime_ll_3,seminarbegintime_ll_4,
	seminarendtime_ll_01,seminarendtime_ll_02,seminarendtime_ll_1,
	seminarendtime_ll_2,seminarendtime_ll_3,seminarendtime_ll_4;
	
	/**
	 * seminar_* are the block containers, which setData hides before showing the blocks whose type
	 * is present. seminar_bg_* are overlays shown when the section's statue is "1". They get an
	 * empty click listener, so the overlay itself takes the tap.
	 */
	private View seminar_01,seminar_02,seminar_2,seminar_1,seminar_3,seminar_4,
	seminar_bg_01,seminar_bg_02,seminar_bg_1,
	seminar_bg_2,seminar_bg_3,seminar_bg_4;
	/**
	 * submit saves times and is made visible after a date is picked. btnSubmit and nodata_btn open
	 * ModelListActivity. edit is hidden in initview.
	 */
	private Button btnSubmit,submit,nodata_btn,edit;
	/**
	 * Per-block buttons that set curSection and open the show/hide/delete popup at the button.
	 */
	private Button chosen_01,chosen_02,chosen_1,chosen_2,chosen_3,chosen_4;
	/**
	 * Placeholders of blocks 01, 02 and 1, looked up with a LinearLayout cast.
	 */
	private LinearLayout seminar_btn_01_1,seminar_btn_02_1,seminar_btn_02_2,
	seminar_btn_1_1,seminar_btn_1_2,seminar_btn_1_3;
	
	private TextView re_txt_s01,re_txt_s02,re_txt_s1,re_txt_s2,re_txt_s3,re_txt_s4;

	private PopupWindow editWindow;
	/**
	 * Null until the first non-empty response of GetSectionList, then replaced as a whole on each
	 * non-empty reload. updateList and getList change it in place, and several methods iterate it,
	 * so none of them may run before a load has succeeded.
	 */
	List<Section> sectionList;
	String tags = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initview must run before setupView and before any click can reach showDialog, and
		// setupView sets the editor field read by showDialog. GetSectionList is asynchronous, so
		// sectionList stays null until its response arrives.
		setContentView(R.layout.home_market_manage);
		setTitle("特色市场");
		initview();
		setupView();
		GetSectionList();
	}
	
	/**
	 * Looks up every view and wires the fixed controls. Slot listeners need section ids from the
	 * server, so they are attached later by initView, whose name differs from this method only in
	 * letter case.
	 */
	private void initview() {
		nodata1 = findViewById(R.id.nodata1);
		pull = findViewById(R.id.pull);
		bottomView = findViewById(R.id.bottomView);
		edit = (Button) findViewById(R.id.edit);
		edit.setVisibility(View.GONE);
		submit = (Button) findViewById(R.id.submit);
		// All fixed controls use the int constructor. Any positive type sends onClick through its
		// switch on view id, so one shared value 1 serves them all.
		submit.setOnClickListener(new SeminarOnClickListener(1));
		nodata_pic = (ImageView) findViewById(R.id.nodata_pic);
		nodata_btn = (Button) findViewById(R.id.nodata_btn);
		nodata_btn.setOnClickListener(new SeminarOnClickListener(1));
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new SeminarOnClickListener(1));
		
		seminar_01 = findViewById(R.id.seminar_01);
		seminar_02 = findViewById(R.id.seminar_02);
		seminar_2 =	findViewById(R.id.seminar_2);
		seminar_1 = findViewById(R.id.seminar_1);
		seminar_3 = findViewById(R.id.seminar_3);
		seminar_4 = findViewById(R.id.seminar_4);
		

		chosen_01 = (Button) findViewById(R.id.chosen_01);
		chosen_02 = (Button) findViewById(R.id.chosen_02);
		chosen_1 = (Button) findViewById(R.id.chosen_1);
		chosen_2 = (Button) findViewById(R.id.chosen_2);
		chosen_3 = (Button) findViewById(R.id.chosen_3);
		chosen_4 = (Button) findViewById(R.id.chosen_4);
		
		chosen_01.setOnClickListener(new SeminarOnClickListener(1));
		chosen_02.setOnClickListener(new SeminarOnClickListener(1));
		chosen_1.setOnClickListener(new SeminarOnClickListener(1));
		chosen_2.setOnClickListener(new SeminarOnClickListener(1));
		chosen_3.setOnClickListener(new SeminarOnClickListener(1));
		chosen_4.setOnClickListener(new SeminarOnClickListener(1));
		
		
		seminar_bg_01 = findViewById(R.id.seminar_bg_01);
		seminar_bg_02 = findViewById(R.id.seminar_bg_02);
		seminar_bg_1 = findViewById(R.id.seminar_bg_1);
		seminar_bg_2 = findViewById(R.id.seminar_bg_2);
		seminar_bg_3 = findViewById(R.id.seminar_bg_3);
		seminar_bg_4 = findViewById(R.id.seminar_bg_4);
		
		re_txt_s01 = (TextView) findViewById(R.id.re_txt_s01);
		re_txt_s02 = (TextView) findViewById(R.id.re_txt_s02);
		re_txt_s1 = (TextView) findViewById(R.id.re_txt_s1);
		re_txt_s2 = (TextView) findViewById(R.id.re_txt_s2);
		re_txt_s3 = (TextView) findViewById(R.id.re_txt_s3);
		re_txt_s4 = (TextView) findViewById(R.id.re_txt_s4);
		
		
		seminarbegintime_ll_01 = findViewById(R.id.seminarbegintime_ll_01);
		seminarbegintime_ll_02 = findViewById(R.id.seminarbegintime_ll_02);
		seminarbegintime_ll_1 = findViewById(R.id.seminarbegintime_ll_1);
		seminarbegintime_ll_2 = findViewById(R.id.seminarbegintime_ll_2);
		seminarbegintime_ll_3 = findViewById(R.id.seminarbegintime_ll_3);
		seminarbegintime_ll_4 = findViewById(R.id.seminarbegintime_ll_4);
		seminarendtime_ll_01 = findViewById(R.id.seminarendtime_ll_01);
		seminarendtime_ll_02 = findViewById(R.id.seminarendtime_ll_02);
		seminarendtime_ll_1 = findViewById(R.id.seminarendtime_ll_1);
		seminarendtime_ll_2 = findViewById(R.id.seminarendtime_ll_2);
		seminarendtime_ll_3 = findViewById(R.id.seminarendtime_ll_3);
		seminarendtime_ll_4 = findViewById(R.id.seminarendtime_ll_4);
		
		seminarbegintime_ll_01.setOnClickListener(new SeminarOnClickListener(1));
		seminarbegintime_ll_02.setOnClickListener(new SeminarOnClickListener(1));
		seminarbegintime_ll_1.setOnClickListener(new SeminarOnClickListener(1));
		seminarbegintime_ll_2.setOnClickListener(new SeminarOnClickListener(1));
		seminarbegintime_ll_3.setOnClickListener(new SeminarOnClickListener(1));
		seminarbegintime_ll_4.setOnClickListener(new SeminarOnClickListener(1));	
		seminarendtime_ll_01.setOnClickListener(new SeminarOnClickListener(1));
		seminarendtime_ll_02.setOnClickListener(new SeminarOnClickListener(1));
		seminarendtime_ll_1.setOnClickListener(new SeminarOnClickListener(1));
		seminarendtime_ll_2.setOnClickListener(new SeminarOnClickListener(1));
		seminarendtime_ll_3.setOnClickListener(new SeminarOnClickListener(1));
		seminarendtime_ll_4.setOnClickListener(new SeminarOnClickListener(1));
		
		seminarbegintime_01 = (TextView) findViewById(R.id.seminarbegintime_01);
		seminarbegintime_02 = (TextView) findViewById(R.id.seminarbegintime_02);
		seminarbegintime_1 = (TextView) findViewById(R.id.seminarbegintime_1);
		seminarbegintime_3 = (TextView) findViewById(R.id.seminarbegintime_3);
		seminarbegintime_2 = (TextView) findViewById(R.id.seminarbegintime_2);
		seminarbegintime_4 = (TextView) findViewById(R.id.seminarbegintime_4);
		
		seminarendtime_01 = (TextView) findViewById(R.id.seminarendtime_01);
		seminarendtime_02 = (TextView) findViewById(R.id.seminarendtime_02);
		seminarendtime_1 = (TextView) findViewById(R.id.seminarendtime_1);
		seminarendtime_3 = (TextView) findViewById(R.id.seminarendtime_3);
		seminarendtime_2 = (TextView) findViewById(R.id.seminarendtime_2);
		seminarendtime_4 = (TextView) findViewById(R.id.seminarendtime_4);
		

		seminar_btn_01_1 = (LinearLayout) findViewById(R.id.seminar_btn_01_1);
		seminar_btn_02_1 = (LinearLayout) findViewById(R.id.seminar_btn_02_1);
		seminar_btn_02_2 = (LinearLayout) findViewById(R.id.seminar_btn_02_2);
		seminar_btn_1_1 = (LinearLayout) findViewById(R.id.seminar_btn_1_1);
		seminar_btn_1_2 = (LinearLayout) findViewById(R.id.seminar_btn_1_2);
		
		seminar_btn_1_3	= (LinearLayout) findViewById(R.id.seminar_btn_1_3);
		seminar_btn_2_1 = findViewById(R.id.seminar_btn_2_1);
		seminar_btn_2_2 = findViewById(R.id.seminar_btn_2_2);
		
		seminar_btn_2_4 = findViewById(R.id.seminar_btn_2_4);
		seminar_btn_2_3 = findViewById(R.id.seminar_btn_2_3);
		seminar_btn_3_1 = findViewById(R.id.seminar_btn_3_1);
		seminar_btn_3_2 = findViewById(R.id.seminar_btn_3_2);
		seminar_btn_3_3 = findViewById(R.id.seminar_btn_3_3);
		seminar_btn_3_4 = findViewById(R.id.seminar_btn_3_4);
		seminar_btn_3_5 = findViewById(R.id.seminar_btn_3_5);
		seminar_btn_4_1 = findViewById(R.id.seminar_btn_4_1);
		seminar_btn_4_2 = findViewById(R.id.seminar_btn_4_2);
		seminar_btn_4_3 = findViewById(R.id.seminar_btn_4_3);
		seminar_btn_4_4 = findViewById(R.id.seminar_btn_4_4);
		seminar_btn_4_5 = findViewById(R.id.seminar_btn_4_5);
		seminar_btn_4_6 = findViewById(R.id.seminar_btn_4_6);
		
		ok_seminar_btn_01_1=findViewById(R.id.ok_seminar_btn_01_1);
		ok_seminar_btn_02_1=findViewById(R.id.ok_seminar_btn_02_1);
		ok_seminar_btn_02_2=findViewById(R.id.ok_seminar_btn_02_2);
		ok_seminar_btn_1_1=findViewById(R.id.ok_seminar_btn_1_1);
		ok_seminar_btn_1_2=findViewById(R.id.ok_seminar_btn_1_2);
		ok_seminar_btn_1_3=findViewById(R.id.ok_seminar_btn_1_3);
		ok_seminar_btn_2_1=findViewById(R.id.ok_seminar_btn_2_1);
		ok_seminar_btn_2_2=findViewById(R.id.ok_seminar_btn_2_2);
		ok_seminar_btn_2_3=findViewById(R.id.ok_seminar_btn_2_3);
		ok_seminar_btn_2_4=findViewById(R.id.ok_seminar_btn_2_4);
		ok_seminar_btn_3_1=findViewById(R.id.ok_seminar_btn_3_1);
		ok_seminar_btn_3_2=findViewById(R.id.ok_seminar_btn_3_2);
		ok_seminar_btn_3_3=findViewById(R.id.ok_seminar_btn_3_3);
		ok_seminar_btn_3_4=findViewById(R.id.ok_seminar_btn_3_4);
		ok_seminar_btn_3_5=findViewById(R.id.ok_seminar_btn_3_5);
		ok_seminar_btn_4_1=findViewById(R.id.ok_seminar_btn_4_1);
		ok_seminar_btn_4_2=findViewById(R.id.ok_seminar_btn_4_2);
		ok_seminar_btn_4_3=findViewById(R.id.ok_seminar_btn_4_3);
		ok_seminar_btn_4_4=findViewById(R.id.ok_seminar_btn_4_4);
		ok_seminar_btn_4_5=findViewById(R.id.ok_seminar_btn_4_5);
		ok_seminar_btn_4_6=findViewById(R.id.ok_seminar_btn_4_6);
		
		seminar_txt01_1_1 = (TextView) findViewById(R.id.seminar_txt01_1_1);
		seminar_txt01_1_2 = (TextView) findViewById(R.id.seminar_txt01_1_2);
		seminar_img01_1_3 = (ImageView) findViewById(R.id.seminar_img01_1_3);
		seminar_txt02_1_1 = (TextView) findViewById(R.id.seminar_txt02_1_1);
		seminar_txt02_1_2 = (TextView) findViewById(R.id.seminar_txt02_1_2);
		seminar_img02_1_3 = (ImageView) findViewById(R.id.seminar_img02_1_3);
		seminar_txt02_2_1 = (TextView) findViewById(R.id.seminar_txt02_2_1);
		seminar_txt02_2_2 = (TextView) findViewById(R.id.seminar_txt02_2_2);
		seminar_img02_2_3 = (ImageView) findViewById(R.id.seminar_img02_2_3);
		seminar_txt1_1_1 = (TextView) findViewById(R.id.seminar_txt1_1_1);
		seminar_txt1_1_2 = (TextView) findViewById(R.id.seminar_txt1_1_2);
		seminar_img1_1_3 = (ImageView) findViewById(R.id.seminar_img1_1_3);
		seminar_txt1_2_1 = (TextView) findViewById(R.id.seminar_txt1_2_1);
		seminar_txt1_2_2 = (TextView) findViewById(R.id.seminar_txt1_2_2);
		seminar_img1_2_3 = (ImageView) findViewById(R.id.seminar_img1_2_3);
		seminar_txt1_3_1 = (TextView) findViewById(R.id.seminar_txt1_3_1);
		seminar_txt1_3_2 = (TextView) findViewById(R.id.seminar_txt1_3_2);
		seminar_img1_3_3 = (ImageView) findViewById(R.id.seminar_img1_3_3);
		seminar_txt2_1_1 = (TextView) findViewById(R.id.seminar_txt2_1_1);
		seminar_txt2_1_2 = (TextView) findViewById(R.id.seminar_txt2_1_2);
		seminar_img2_1_3 = (ImageView) findViewById(R.id.seminar_img2_1_3);
		seminar_txt2_2_1 = (TextView) findViewById(R.id.seminar_txt2_2_1);
		seminar_txt2_2_2 = (TextView) findViewById(R.id.seminar_txt2_2_2);
		seminar_img2_2_3 = (ImageView) findViewById(R.id.seminar_img2_2_3);
		seminar_txt2_3_1 = (TextView) findViewById(R.id.seminar_txt2_3_1);
		seminar_txt2_3_2 = (TextView) findViewById(R.id.seminar_txt2_3_2);
		seminar_img2_3_3 = (ImageView) findViewById(R.id.seminar_img2_3_3);
		seminar_txt2_4_1 = (TextView) findViewById(R.id.seminar_txt2_4_1);
		seminar_txt2_4_2 = (TextView) findViewById(R.id.seminar_txt2_4_2);
		seminar_img2_4_3 = (ImageView) findViewById(R.id.seminar_img2_4_3);
		seminar_txt3_1_1 = (TextView) findViewById(R.id.seminar_txt3_1_1);
		seminar_txt3_1_2 = (TextView) findViewById(R.id.seminar_txt3_1_2);
		seminar_img3_1_3 = (ImageView) findViewById(R.id.seminar_img3_1_3);
		seminar_txt3_2_1 = (TextView) findViewById(R.id.seminar_txt3_2_1);
		seminar_txt3_2_2 = (TextView) findViewById(R.id.seminar_txt3_2_2);
		seminar_img3_2_3 = (ImageView) findViewById(R.id.seminar_img3_2_3);
		seminar_txt3_3_1 = (TextView) findViewById(R.id.seminar_txt3_3_1);
		seminar_txt3_3_2 = (TextView) findViewById(R.id.seminar_txt3_3_2);
		seminar_img3_3_3 = (ImageView) findViewById(R.id.seminar_img3_3_3);
		seminar_txt3_4_1 = (TextView) findViewById(R.id.seminar_txt3_4_1);
		seminar_txt3_4_2 = (TextView) findViewById(R.id.seminar_txt3_4_2);
		seminar_img3_4_3 = (ImageView) findViewById(R.id.seminar_img3_4_3);
		seminar_txt3_5_1 = (TextView) findViewById(R.id.seminar_txt3_5_1);
		seminar_txt3_5_2 = (TextView) findViewById(R.id.seminar_txt3_5_2);
		seminar_img3_5_3 = (ImageView) findViewById(R.id.seminar_img3_5_3);
		seminar_txt4_1_1 = (TextView) findViewById(R.id.seminar_txt4_1_1);
		seminar_txt4_1_2 = (TextView) findViewById(R.id.seminar_txt4_1_2);
		seminar_img4_1_3 = (ImageView) findViewById(R.id.seminar_img4_1_3);
		seminar_txt4_2_1 = (TextView) findViewById(R.id.seminar_txt4_2_1);
		seminar_txt4_2_2 = (TextView) findViewById(R.id.seminar_txt4_2_2);
		seminar_img4_2_3 = (ImageView) findViewById(R.id.seminar_img4_2_3);
		seminar_txt4_3_1 = (TextView) findViewById(R.id.seminar_txt4_3_1);
		seminar_txt4_3_2 = (TextView) findViewById(R.id.seminar_txt4_3_2);
		seminar_img4_3_3 = (ImageView) findViewById(R.id.seminar_img4_3_3);
		seminar_txt4_4_1 = (TextView) findViewById(R.id.seminar_txt4_4_1);
		seminar_txt4_4_2 = (TextView) findViewById(R.id.seminar_txt4_4_2);
		seminar_img4_4_3 = (ImageView) findViewById(R.id.seminar_img4_4_3);
		seminar_txt4_5_1 = (TextView) findViewById(R.id.seminar_txt4_5_1);
		seminar_txt4_5_2 = (TextView) findViewById(R.id.seminar_txt4_5_2);
		seminar_img4_5_3 = (ImageView) findViewById(R.id.seminar_img4_5_3);
		seminar_txt4_6_1 = (TextView) findViewById(R.id.seminar_txt4_6_1);
		seminar_txt4_6_2 = (TextView) findViewById(R.id.seminar_txt4_6_2);
		seminar_img4_6_3 = (ImageView) findViewById(R.id.seminar_img4_6_3);
		
		// Array order must follow sort order (index 0 is sort 1), since setState treats each array
		// as one block's full set of slots.
		seminar_views_01 = new View[]{seminar_btn_01_1};
		seminar_views_02 = new View[]{seminar_btn_02_1,seminar_btn_02_2};
		seminar_views_1 = new View[]{seminar_btn_1_1,seminar_btn_1_2,seminar_btn_1_3};
		seminar_views_2 = new View[]{seminar_btn_2_1,seminar_btn_2_2,seminar_btn_2_3,seminar_btn_2_4};
		seminar_views_3 = new View[]{seminar_btn_3_1,seminar_btn_3_2,seminar_btn_3_3,seminar_btn_3_4,seminar_btn_3_5};
		seminar_views_4 = new View[]{seminar_btn_4_1,seminar_btn_4_2,seminar_btn_4_3,seminar_btn_4_4,seminar_btn_4_5,seminar_btn_4_6};
		
		// Mirrors the placeholder arrays slot for slot, so a block's two arrays always hold the
		// same number of views.
		ok_seminar_views_01 = new View[]{ok_seminar_btn_01_1};
		ok_seminar_views_02 = new View[]{ok_seminar_btn_02_1,ok_seminar_btn_02_2};
		ok_seminar_views_1 = new View[]{ok_seminar_btn_1_1,ok_seminar_btn_1_2,ok_seminar_btn_1_3};
		ok_seminar_views_2 = new View[]{ok_seminar_btn_2_1,ok_seminar_btn_2_2,ok_seminar_btn_2_3,ok_seminar_btn_2_4};
		ok_seminar_views_3 = new View[]{ok_seminar_btn_3_1,ok_seminar_btn_3_2,ok_seminar_btn_3_3,ok_seminar_btn_3_4,ok_seminar_btn_3_5};
		ok_seminar_views_4 = new View[]{ok_seminar_btn_4_1,ok_seminar_btn_4_2,ok_seminar_btn_4_3,ok_seminar_btn_4_4,ok_seminar_btn_4_5,ok_seminar_btn_4_6};
		
	}
	
	/**
	 * Single popup built by setupView and reused for every block. showDialog only moves it and
	 * relabels the editor item.
	 */
	private PopupWindow window;
	/**
	 * Inflates the popup once. Both of its actions work on curSection, which showPop sets just
	 * before showDialog opens the window.
	 */
	private void setupView() {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.window_edit_seminar, null);
		view.findViewById(R.id.delete).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The request runs asynchronously, so the window closes at once. The list changes
				// only when the response arrives, in updateList(1).
				DeleteSection();
				window.dismiss();
			}
		});
		// Kept in the editor field so showDialog can relabel this item according to the current
		// section's statue each time the popup opens.
		editor = (TextView) view.findViewById(R.id.editor);
		view.findViewById(R.id.editor).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles the visibility state of curSection on the server. The local copy is
				// flipped later in updateList(2).
				HideSection();
				window.dismiss();
			}
		});
		// WRAP_CONTENT sizes the popup to its inflated layout. The transparent background together
		// with setOutsideTouchable lets a tap outside close it.
		window = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		window.setOutsideTouchable(true);
		window.setAnimationStyle(R.style.reply_window_anim);
	}
	
	/**
	 * Runs after every successful load, binding each slot to a new Seminar(sectionId, sort, code).
	 * The code matches the value the initSection methods pass to setChicunCode for the same slot.
	 * For example, if the type-1 section has id 17, seminar_btn_1_2 gets Seminar(17, 2, 2).
	 * Placeholder and filled view start with equal Seminars, and setData later gives filled views
	 * their loaded seminar. It must therefore run before setData, or the loaded seminars would be
	 * overwritten.
	 */
	private void initView() {
		// Block 01 belongs to section type 5 and block 02 to type 6, which is why these lines pass
		// 5 and 6.
		seminar_btn_01_1.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(5),1,1)));
		seminar_btn_02_1.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(6),1,1)));
		seminar_btn_02_2.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(6),2,1)));
		seminar_btn_1_1.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(1),1,1)));
		seminar_btn_1_2.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(1),2,2)));
		seminar_btn_1_3.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(1),3,2)));
		seminar_btn_2_1.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(2),1,3)));
		seminar_btn_2_2.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(2),2,3)));
		seminar_btn_2_3.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(2),3,2)));
		seminar_btn_2_4.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(2),4,2)));
		seminar_btn_3_1.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(3),1,4)));
		seminar_btn_3_2.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(3),2,4)));
		seminar_btn_3_3.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(3),3,5)));
		seminar_btn_3_4.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(3),4,5)));
		seminar_btn_3_5.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(3),5,5)));
		seminar_btn_4_1.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(4),1,4)));
		seminar_btn_4_2.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(4),2,4)));
		seminar_btn_4_3.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(4),3,6)));
		seminar_btn_4_4.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(4),4,6)));
		seminar_btn_4_5.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(4),5,6)));
		seminar_btn_4_6.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(4),6,6)));
		
		// The same bindings for the filled views. They act as fallbacks if a filled view is ever
		// shown without initSection rebinding it.
		ok_seminar_btn_01_1.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(5),1,1)));
		ok_seminar_btn_02_1.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(6),1,1)));
		ok_seminar_btn_02_2.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(6),2,1)));
		ok_seminar_btn_1_1.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(1),1,1)));
		ok_seminar_btn_1_2.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(1),2,2)));
		ok_seminar_btn_1_3.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(1),3,2)));
		ok_seminar_btn_2_1.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(2),1,3)));
		ok_seminar_btn_2_2.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(2),2,3)));
		ok_seminar_btn_2_3.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(2),3,2)));
		ok_seminar_btn_2_4.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(2),4,2)));
		ok_seminar_btn_3_1.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(3),1,4)));
		ok_seminar_btn_3_2.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(3),2,4)));
		ok_seminar_btn_3_3.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(3),3,5)));
		ok_seminar_btn_3_4.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(3),4,5)));
		ok_seminar_btn_3_5.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(3),5,5)));
		ok_seminar_btn_4_1.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(4),1,4)));
		ok_seminar_btn_4_2.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(4),2,4)));
		ok_seminar_btn_4_3.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(4),3,6)));
		ok_seminar_btn_4_4.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(4),4,6)));
		ok_seminar_btn_4_5.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(4),5,6)));
		ok_seminar_btn_4_6.setOnClickListener(new SeminarOnClickListener(new Seminar(GetSectionId(4),6,6)));
	}
	
	/**
	 * Scans the whole list and keeps the id of the last section whose numeric type matches,
	 * returning 0 when none does. For example, types 1 and 5 with ids "12" and "30" give 30 for
	 * GetSectionId(5) and 0 for GetSectionId(3). Integer.parseInt throws NumberFormatException if
	 * a type or the chosen id is not a plain integer.
	 */
	private int GetSectionId(int sectiontype){
		String id = "0";
		for (Section i : sectionList) {
			int j = Integer.parseInt(i.sectionType);
			if(j == sectiontype){
				id = i.id;
			}
		}
		return Integer.parseInt(id);
	}

	/**
	 * Asks the server to switch curSection between statue "1" and "2" by sending the opposite
	 * value. For any other statue no statue parameter is sent at all.
	 */
	private void HideSection() {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/seminar/AppApi/HideSection");
		builder.addParams("Token", MyApplication.token)
				.addParams("shopId",BaseAuth.getCustomer().shopId+"");
		if(curSection.statue.equals("1")){
			builder.addParams("statue","2");
		} else if (curSection.statue.equals("2")){
			builder.addParams("statue","1");
		}
		builder.addParams("id",curSection.id+"");
		// Any response, whatever its content, counts as success and flips the local statue through
		// updateList(2). A failed call is only logged, so the screen keeps its old state.
		builder.build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				updateList(2);
		}
			
			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");	
			}
		});
	}

	/**
	 * Deletes curSection on the server. It also sends the comma-joined ids of its seminars, but
	 * only when there is at least one.
	 */
	private void DeleteSection() {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/seminar/AppApi/DeleteSection");
		builder.addParams("Token", MyApplication.token)
				.addParams("id",curSection.id+"");
		String str = getStr();
		if(!StringUtils.isEmpty(str)){
			builder.addParams("seminarId", str);
		}
		// Any response removes curSection from the local list through updateList(1). On error only
		// a log line is written and the section stays.
		builder.build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				updateList(1);
		}
			
			@Override
			public void onError(Call call, Exception e) {
				Logger.d("error");	
			}
		});
	}
	
	/**
	 * Joins the ids of curSection's seminars in list order, with commas only between items. For
	 * example, ids 3, 8 and 15 give "3,8,15", and a single id 4 gives "4". Both an empty list and
	 * a null list give "", which DeleteSection treats as "send no seminarId".
	 */
	private String getStr() {
		StringBuffer sb = new StringBuffer();
		if(curSection.seminarList != null){
			for (int i = 0; i < curSection.seminarList.size(); i++) {
				sb.append(curSection.seminarList.get(i).getId());
				if(i < curSection.seminarList.size() -1){
					sb.append(",");
				}
			}
			return sb.toString();
		} else {
			return "";	
		}
	}

	/**
	 * Copies the time texts on screen back into each section, choosing the TextView pair by
	 * numeric type the same way setData chooses blocks (1 to 4 use _1.._4, 5 uses _01, 6 uses
	 * _02). Sections with any other type keep their times.
	 */
	private void getList() {
		for (Section i : sectionList) {
			int j = Integer.parseInt(i.sectionType);
			switch (j) {
			case 1:
				i.startTime = getText(seminarbegintime_1);
				i.endTime = getText(seminarendtime_1);
				break;
			case 2:
				i.startTime = getText(seminarbegintime_2);
				i.endTime = getText(seminarendtime_2);
				break;
			case 3:
				i.startTime = getText(seminarbegintime_3);
				i.endTime = getText(seminarendtime_3);
				break;
			case 4:
				i.startTime = getText(seminarbegintime_4);
				i.endTime = getText(seminarendtime_4);
				break;
			case 5:
				i.startTime = getText(seminarbegintime_01);
				i.endTime = getText(seminarendtime_01);
				break;
			case 6:
				i.startTime = getText(seminarbegintime_02);
				i.endTime = getText(seminarendtime_02);
				break;
			}
		}
	}

	/**
	 * Saves every section's start and end time in one request. getList must run first, so that
	 * dates picked since the last load are in sectionList before it is serialised.
	 */
	private void SaveOrEditSection() {
		Gson gson = new Gson();
		getList();
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/seminar/AppApi/SaveOrEditSection");
		builder.addParams("Token", MyApplication.token)
				.addParams("shopId",BaseAuth.getCustomer().shopId+"");
		builder.addParams("opts","2");
		// Gson turns the entire list into a JSON array, which is wrapped as {"sectionList":[...]}
		// and sent as one query parameter of the GET request.
		builder.addParams("sectionList","{\"sectionList\":"+gson.toJson(sectionList)+"}");
		builder.build().execute(new StringCallback() {
					
					@Override
					public void onResponse(String response) {
						Logger.d(response);
						// Code 0 only redraws. The saved values are already in sectionList, so
						// nothing is reloaded.
						updateList(0);
				}
					
					@Override
					public void onError(Call call, Exception e) {
						Logger.d("error");	
					}
				});
	}
	
	/**
	 * Loads the shop's sections (source "2"). It runs on create and again after any RESULT_OK
	 * return.
	 */
	private void GetSectionList() {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/seminar/AppApi/GetSectionList");
		builder.addParams("Token", MyApplication.token)
				.addParams("shopId",BaseAuth.getCustomer().shopId+"");
		builder.addParams("source","2");
		builder.build().execute(new StringCallback() {
					
					@Override
					public void onResponse(String response) {
						Logger.d(response);
						try {
							// The response's "sectionList" value is read as a string and parsed
							// into Section objects. Malformed JSON or a missing key lands in the
							// catch below and leaves the screen unchanged.
							List<Section> list = JsonUtils.readJson2List(new JSONObject(response)
									.getString("sectionList"), Section.class);
							if (list.size() > 0) {
								pull.setVisibility(View.VISIBLE);
								nodata1.setVisibility(View.GONE);
								// Order matters here. sectionList must be set before initView
								// reads ids from it, and initView must run before setData, which
								// replaces the listeners of filled slots.
								sectionList = list;
								initView();
								setData();
							} else {
								// With an empty result sectionList is not reassigned, so an
								// earlier non-empty list stays in memory behind the empty-state
								// panel.
								pull.setVisibility(View.GONE);
								nodata1.setVisibility(View.VISIBLE);
								nodata_btn.setText("添加模板");
								nodata_pic.setBackgroundResource(R.drawable.wushuju);
								bottomView.setVisibility(View.GONE);
								}
							} catch (Exception e) {
									e.printStackTrace();
							}
				}
					
					@Override
					public void onError(Call call, Exception e) {
						Logger.d("error");	
					}
				});
	}
	
	/**
	 * Section the popup acts on. showPop takes it straight from sectionList, so updateList(1) can
	 * remove that same element with List.remove. It stays null until a chosen_ button finds a
	 * matching section.
	 */
	Section curSection;
	
	/**
	 * Applies a successful server change to the local list and then redraws. 0 changes nothing, 1
	 * removes curSection, 2 flips statue "1"/"2" on every section whose id equals curSection's.
	 * Any other code only redraws.
	 */
	private void updateList(int i){
		switch (i) {
		case 0:
			break;
		case 1:
			sectionList.remove(curSection);
			break;
		case 2:
			for (Section se : sectionList) {
				if(se.id.equals(curSection.id)){
					if(se.statue.equals("1")){
						se.statue = "2";
					} else if (se.statue.equals("2")){
						se.statue = "1";
					}
				}
			}
			break;
		}
		setData();
	}

	/**
	 * Redraws everything from sectionList. All six blocks are hidden first, so a block whose
	 * section has been removed disappears. Each present section then shows its block, resets its
	 * slots to placeholders and lets its initSection method show the filled ones.
	 */
	private void setData() {
		seminar_01.setVisibility(View.GONE);
		seminar_02.setVisibility(View.GONE);
		seminar_2.setVisibility(View.GONE);
		seminar_1.setVisibility(View.GONE);
		seminar_3.setVisibility(View.GONE);
		seminar_4.setVisibility(View.GONE);
		// Equal to size >= SeminarChooseNum. If that constant were 4, the add bar would show with
		// 3 sections and hide with 4.
		if(sectionList.size() > MyApplication.SeminarChooseNum - 1 ){
			bottomView.setVisibility(View.GONE);
		} else {
			bottomView.setVisibility(View.VISIBLE);
		}
		
		// Section types 1-4 use the _1.._4 layouts, types 5 and 6 the _01/_02 layouts
		for (Section se : sectionList) {
			// Integer.parseInt throws for a non-numeric type. Numeric types outside 1 to 6 match
			// no case and draw nothing.
			int i = Integer.parseInt(se.sectionType);
			switch (i) {
			case 1:
				seminar_1.setVisibility(View.VISIBLE);
				// The placeholders are shown and the filled views hidden before the initSection
				// call. A slot whose seminar has gone since the last draw therefore goes back to
				// empty.
				setState(seminar_views_1,true);
				setState(ok_seminar_views_1,false);
				// Only statue "1" shows the overlay. Any other value, including "2", hides it.
				if(se.statue.equals("1")){
					seminar_bg_1.setVisibility(View.VISIBLE);
					seminar_bg_1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
				} else {
					seminar_bg_1.setVisibility(View.GONE);
				}
				initSection3(se);
				break;
			case 2:
				seminar_2.setVisibility(View.VISIBLE);
				setState(seminar_views_2,true);
				setState(ok_seminar_views_2,false);
				if(se.statue.equals("1")){
					seminar_bg_2.setVisibility(View.VISIBLE);
					seminar_bg_2.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
				} else {
					seminar_bg_2.setVisibility(View.GONE);
				}
				initSection4(se);
				break;
			case 3:
				seminar_3.setVisibility(View.VISIBLE);
				setState(seminar_views_3,true);
				setState(ok_seminar_views_3,false);
				if(se.statue.equals("1")){
					seminar_bg_3.setVisibility(View.VISIBLE);
					seminar_bg_3.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
				} else {
					seminar_bg_3.setVisibility(View.GONE);
				}
				initSection5(se);
				break;
			case 4:
				seminar_4.setVisibility(View.VISIBLE);
				setState(seminar_views_4,true);
				setState(ok_seminar_views_4,false);
				if(se.statue.equals("1")){
					seminar_bg_4.setVisibility(View.VISIBLE);
					seminar_bg_4.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
				} else {
					seminar_bg_4.setVisibility(View.GONE);
				}
				initSection6(se);
				break;
			case 5:
				seminar_01.setVisibility(View.VISIBLE);
				setState(seminar_views_01,true);
				setState(ok_seminar_views_01,false);
				if(se.statue.equals("1")){
					seminar_bg_01.setVisibility(View.VISIBLE);
					seminar_bg_01.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
				} else {
					seminar_bg_01.setVisibility(View.GONE);
				}
				initSection1(se);
				break;
			case 6:
				seminar_02.setVisibility(View.VISIBLE);
				setState(seminar_views_02,true);
				setState(ok_seminar_views_02,false);
				if(se.statue.equals("1")){
					seminar_bg_02.setVisibility(View.VISIBLE);
					seminar_bg_02.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
				} else {
					seminar_bg_02.setVisibility(View.GONE);
				}
				initSection2(se);
				break;
			}
		}
	}
	
	/**
	 * Fills block 01 (section type 5, one slot). The times are always written. Each seminar is
	 * placed by getSort, which hides that slot's placeholder, shows its filled view with title,
	 * description and image, sets its size code and rebinds the slot's click to open that seminar.
	 * Sorts with no slot are skipped, and if two seminars share a sort the later one wins.
	 */
	private void initSection1(Section se) {
		List<Seminar> seminarList = se.seminarList;
		seminarbegintime_01.setText(se.startTime);
		seminarendtime_01.setText(se.endTime);
		if(seminarList != null){
		for (Seminar seminar : seminarList) {
			switch (seminar.getSort()) {
			case 1:
				seminar_btn_01_1.setVisibility(View.GONE);
				ok_seminar_btn_01_1.setVisibility(View.VISIBLE);
				seminar_txt01_1_1.setText(seminar.getSeminarTitle());
				seminar_txt01_1_2.setText(seminar.getDescribes());
				// Universal Image Loader loads the URL into the slot asynchronously. The options
				// from ImageUtils use default_setting_two as the fallback drawable.
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(), seminar_img01_1_3, ImageUtils.getOptions(R.drawable.default_setting_two));
				// Set on the loaded seminar before it goes into the listener, so AddMarketActivity
				// receives the same code initView would have used for this slot.
				seminar.setChicunCode(1);
				ok_seminar_btn_01_1.setOnClickListener(new SeminarOnClickListener(seminar));
				break;
			default:
				break;
				}
		    }
		}
	}
	
	/**
	 * Fills block 02 (section type 6) the same way as initSection1. It has two slots, and both use
	 * size code 1.
	 */
	private void initSection2(Section se) {
		List<Seminar> seminarList = se.seminarList;
		seminarbegintime_02.setText(se.startTime);
		seminarendtime_02.setText(se.endTime);
		if(seminarList != null){
		for (Seminar seminar : seminarList) {
			switch (seminar.getSort()) {
			case 1:
				seminar_btn_02_1.setVisibility(View.GONE);
				ok_seminar_btn_02_1.setVisibility(View.VISIBLE);
				seminar_txt02_1_1.setText(seminar.getSeminarTitle());
				seminar_txt02_1_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(), seminar_img02_1_3, ImageUtils.getOptions(R.drawable.default_setting_two));
				seminar.setChicunCode(1);
				ok_seminar_btn_02_1.setOnClickListener(new SeminarOnClickListener(seminar));
				break;
			case 2:
				seminar_btn_02_2.setVisibility(View.GONE);
				ok_seminar_btn_02_2.setVisibility(View.VISIBLE);
				seminar_txt02_2_1.setText(seminar.getSeminarTitle());
				seminar_txt02_2_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(), seminar_img02_2_3, ImageUtils.getOptions(R.drawable.default_setting_two));
				seminar.setChicunCode(1);
				ok_seminar_btn_02_2.setOnClickListener(new SeminarOnClickListener(seminar));
				break;
			default:
				break;
				}
		    }
		}
	}
	
	/**
	 * Fills block 1 (section type 1) with three slots. Sort 1 gets size code 1 and sorts 2 and 3
	 * get code 2, the same codes initView uses.
	 */
	private void initSection3(Section se) {
		List<Seminar> seminarList = se.seminarList;
		seminarbegintime_1.setText(se.startTime);
		seminarendtime_1.setText(se.endTime);
		if(seminarList != null){
		for (Seminar seminar : seminarList) {
			switch (seminar.getSort()) {
			case 1:
				seminar_btn_1_1.setVisibility(View.GONE);
				ok_seminar_btn_1_1.setVisibility(View.VISIBLE);
				seminar_txt1_1_1.setText(seminar.getSeminarTitle());
				seminar_txt1_1_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(), seminar_img1_1_3, ImageUtils.getOptions(R.drawable.default_setting_two));
				seminar.setChicunCode(1);
				ok_seminar_btn_1_1.setOnClickListener(new SeminarOnClickListener(seminar));
				break;
			case 2:
				seminar_btn_1_2.setVisibility(View.GONE);
				ok_seminar_btn_1_2.setVisibility(View.VISIBLE);
				seminar_txt1_2_1.setText(seminar.getSeminarTitle());
				seminar_txt1_2_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(), seminar_img1_2_3, ImageUtils.getOptions(R.drawable.default_setting_two));
				seminar.setChicunCode(2);
				ok_seminar_btn_1_2.setOnClickListener(new SeminarOnClickListener(seminar));
				break;
			case 3:
				seminar_btn_1_3.setVisibility(View.GONE);
				ok_seminar_btn_1_3.setVisibility(View.VISIBLE);
				seminar_txt1_3_1.setText(seminar.getSeminarTitle());
				seminar_txt1_3_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(), seminar_img1_3_3, ImageUtils.getOptions(R.drawable.default_setting_two));
				seminar.setChicunCode(2);
				ok_seminar_btn_1_3.setOnClickListener(new SeminarOnClickListener(seminar));
				break;
			default:
				break;
				}
		    }
		}
	}
	
	/**
	 * Fills block 2 (section type 2) with four slots. Sorts 1 and 2 get size code 3 and sorts 3
	 * and 4 get code 2.
	 */
	private void initSection4(Section se) {
		List<Seminar> seminarList = se.seminarList;
		seminarbegintime_2.setText(se.startTime);
		seminarendtime_2.setText(se.endTime);
		if(seminarList != null){
		for (Seminar seminar : seminarList) {
			switch (seminar.getSort()) {
			case 1:
				seminar_btn_2_1.setVisibility(View.GONE);
				ok_seminar_btn_2_1.setVisibility(View.VISIBLE);
				seminar_txt2_1_1.setText(seminar.getSeminarTitle());
				seminar_txt2_1_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(), seminar_img2_1_3, ImageUtils.getOptions(R.drawable.default_setting_two));
				seminar.setChicunCode(3);
				ok_seminar_btn_2_1.setOnClickListener(new SeminarOnClickListener(seminar));
				break;
			case 2:
				seminar_btn_2_2.setVisibility(View.GONE);
				ok_seminar_btn_2_2.setVisibility(View.VISIBLE);
				seminar_txt2_2_1.setText(seminar.getSeminarTitle());
				seminar_txt2_2_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(), seminar_img2_2_3, ImageUtils.getOptions(R.drawable.default_setting_two));
				seminar.setChicunCode(3);
				ok_seminar_btn_2_2.setOnClickListener(new SeminarOnClickListener(seminar));
				break;
			case 3:
				seminar_btn_2_3.setVisibility(View.GONE);
				ok_seminar_btn_2_3.setVisibility(View.VISIBLE);
				seminar_txt2_3_1.setText(seminar.getSeminarTitle());
				seminar_txt2_3_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(), seminar_img2_3_3, ImageUtils.getOptions(R.drawable.default_setting_two));
				seminar.setChicunCode(2);
				ok_seminar_btn_2_3.setOnClickListener(new SeminarOnClickListener(seminar));
				break;
			case 4:
				seminar_btn_2_4.setVisibility(View.GONE);
				ok_seminar_btn_2_4.setVisibility(View.VISIBLE);
				seminar_txt2_4_1.setText(seminar.getSeminarTitle());
				seminar_txt2_4_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(), seminar_img2_4_3, ImageUtils.getOptions(R.drawable.default_setting_two));
				seminar.setChicunCode(2);
				ok_seminar_btn_2_4.setOnClickListener(new SeminarOnClickListener(seminar));
				break;
			default:
				break;
				}
		    }
		}
	}
	
	/**
	 * Fills block 3 (section type 3) with five slots. Sorts 1 and 2 get size code 4 and sorts 3 to
	 * 5 get code 5.
	 */
	private void initSection5(Section se) {
		List<Seminar> seminarList = se.seminarList;
		seminarbegintime_3.setText(se.startTime);
		seminarendtime_3.setText(se.endTime);
		if(seminarList != null){
		for (Seminar seminar : seminarList) {
			switch (seminar.getSort()) {
			case 1:
				seminar_btn_3_1.setVisibility(View.GONE);
				ok_seminar_btn_3_1.setVisibility(View.VISIBLE);
				seminar_txt3_1_1.setText(seminar.getSeminarTitle());
				seminar_txt3_1_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(), seminar_img3_1_3, ImageUtils.getOptions(R.drawable.default_setting_two));
				seminar.setChicunCode(4);
				ok_seminar_btn_3_1.setOnClickListener(new SeminarOnClickListener(seminar));
				break;
			case 2:
				seminar_btn_3_2.setVisibility(View.GONE);
				ok_seminar_btn_3_2.setVisibility(View.VISIBLE);
				seminar_txt3_2_1.setText(seminar.getSeminarTitle());
				seminar_txt3_2_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(), seminar_img3_2_3, ImageUtils.getOptions(R.drawable.default_setting_two));
				seminar.setChicunCode(4);
				ok_seminar_btn_3_2.setOnClickListener(new SeminarOnClickListener(seminar));
				break;
			case 3:
				seminar_btn_3_3.setVisibility(View.GONE);
				ok_seminar_btn_3_3.setVisibility(View.VISIBLE);
				seminar_txt3_3_1.setText(seminar.getSeminarTitle());
				seminar_txt3_3_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(), seminar_img3_3_3, ImageUtils.getOptions(R.drawable.default_setting_two));
				seminar.setChicunCode(5);
				ok_seminar_btn_3_3.setOnClickListener(new SeminarOnClickListener(seminar));
				break;
			case 4:
				seminar_btn_3_4.setVisibility(View.GONE);
				ok_seminar_btn_3_4.setVisibility(View.VISIBLE);
				seminar_txt3_4_1.setText(seminar.getSeminarTitle());
				seminar_txt3_4_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(), seminar_img3_4_3, ImageUtils.getOptions(R.drawable.default_setting_two));
				seminar.setChicunCode(5);
				ok_seminar_btn_3_4.setOnClickListener(new SeminarOnClickListener(seminar));
				break;
			case 5:
				seminar_btn_3_5.setVisibility(View.GONE);
				ok_seminar_btn_3_5.setVisibility(View.VISIBLE);
				seminar_txt3_5_1.setText(seminar.getSeminarTitle());
				seminar_txt3_5_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(), seminar_img3_5_3, ImageUtils.getOptions(R.drawable.default_setting_two));
				seminar.setChicunCode(5);
				ok_seminar_btn_3_5.setOnClickListener(new SeminarOnClickListener(seminar));
				break;
			default:
				break;
				}
		    }
		}
	}
	
	/**
	 * Fills block 4 (section type 4) with six slots. Sorts 1 and 2 get size code 4 and sorts 3 to
	 * 6 get code 6.
	 */
	private void initSection6(Section se) {
		List<Seminar> seminarList = se.seminarList;
		seminarbegintime_4.setText(se.startTime);
		seminarendtime_4.setText(se.endTime);
			if(seminarList != null){
			for (Seminar seminar : seminarList) {
				switch (seminar.getSort()) {
				case 1:
					seminar_btn_4_1.setVisibility(View.GONE);
					ok_seminar_btn_4_1.setVisibility(View.VISIBLE);
					seminar_txt4_1_1.setText(seminar.getSeminarTitle());
					seminar_txt4_1_2.setText(seminar.getDescribes());
					ImageLoader.getInstance().displayImage(seminar.getImageUrl(), seminar_img4_1_3, ImageUtils.getOptions(R.drawable.default_setting_two));
					seminar.setChicunCode(4);
					ok_seminar_btn_4_1.setOnClickListener(new SeminarOnClickListener(seminar));
					break;
				case 2:
					seminar_btn_4_2.setVisibility(View.GONE);
					ok_seminar_btn_4_2.setVisibility(View.VISIBLE);
					seminar_txt4_2_1.setText(seminar.getSeminarTitle());
					seminar_txt4_2_2.setText(seminar.getDescribes());
					ImageLoader.getInstance().displayImage(seminar.getImageUrl(), seminar_img4_2_3, ImageUtils.getOptions(R.drawable.default_setting_two));
					seminar.setChicunCode(4);
					ok_seminar_btn_4_2.setOnClickListener(new SeminarOnClickListener(seminar));
					break;
				case 3:
					seminar_btn_4_3.setVisibility(View.GONE);
					ok_seminar_btn_4_3.setVisibility(View.VISIBLE);
					seminar_txt4_3_1.setText(seminar.getSeminarTitle());
					seminar_txt4_3_2.setText(seminar.getDescribes());
					ImageLoader.getInstance().displayImage(seminar.getImageUrl(), seminar_img4_3_3, ImageUtils.getOptions(R.drawable.default_setting_two));
					seminar.setChicunCode(6);
					ok_seminar_btn_4_3.setOnClickListener(new SeminarOnClickListener(seminar));
					break;
				case 4:
					seminar_btn_4_4.setVisibility(View.GONE);
					ok_seminar_btn_4_4.setVisibility(View.VISIBLE);
					seminar_txt4_4_1.setText(seminar.getSeminarTitle());
					seminar_txt4_4_2.setText(seminar.getDescribes());
					ImageLoader.getInstance().displayImage(seminar.getImageUrl(), seminar_img4_4_3, ImageUtils.getOptions(R.drawable.default_setting_two));
					seminar.setChicunCode(6);
					ok_seminar_btn_4_4.setOnClickListener(new SeminarOnClickListener(seminar));
					break;
				case 5:
					seminar_btn_4_5.setVisibility(View.GONE);
					ok_seminar_btn_4_5.setVisibility(View.VISIBLE);
					seminar_txt4_5_1.setText(seminar.getSeminarTitle());
					seminar_txt4_5_2.setText(seminar.getDescribes());
					ImageLoader.getInstance().displayImage(seminar.getImageUrl(), seminar_img4_5_3, ImageUtils.getOptions(R.drawable.default_setting_two));
					seminar.setChicunCode(6);
					ok_seminar_btn_4_5.setOnClickListener(new SeminarOnClickListener(seminar));
					break;
				case 6:
					seminar_btn_4_6.setVisibility(View.GONE);
					ok_seminar_btn_4_6.setVisibility(View.VISIBLE);
					seminar_txt4_6_1.setText(seminar.getSeminarTitle());
					seminar_txt4_6_2.setText(seminar.getDescribes());
					ImageLoader.getInstance().displayImage(seminar.getImageUrl(), seminar_img4_6_3, ImageUtils.getOptions(R.drawable.default_setting_two));
					seminar.setChicunCode(6);
					ok_seminar_btn_4_6.setOnClickListener(new SeminarOnClickListener(seminar));
					break;
				default:
					break;
					}
			    }
			}
	}
	/**
	 * One listener class in two modes. The int constructor leaves seminar null and routes clicks
	 * by view id. The Seminar constructor leaves type at 0, so a click opens AddMarketActivity for
	 * that seminar.
	 */
	class SeminarOnClickListener implements OnClickListener{
		
		private int type = 0;
		private Seminar seminar;

		public SeminarOnClickListener(int type) {
			this.type = type;
		}
		
		public SeminarOnClickListener(Seminar seminar) {
			this.seminar = seminar;
		}

		@Override
		public void onClick(View v) {
			if(type > 0){
				switch (v.getId()) {
				case R.id.submit:
					SaveOrEditSection();
					break;
				case R.id.btnSubmit:
					Bundle vb = new Bundle();
					// Existing section types go to ModelListActivity only when there is at least
					// one section and fewer than SeminarChooseNum. Otherwise the bundle stays
					// empty. Request code 1 reaches onActivityResult.
					if(sectionList.size() < MyApplication.SeminarChooseNum && sectionList.size() > 0){
						vb.putSerializable("tags", (Serializable) getTags());
					}
					UIHelper.startActivity(mActivity, ModelListActivity.class, vb, 1);
					break;
				case R.id.chosen_3:
					// showPop must come first, because showDialog and both popup actions read
					// curSection. The int passed is the section type of this block, so chosen_3
					// uses 3 and chosen_01 uses 5.
					showPop(3);
					showDialog(chosen_3);
					break;
				case R.id.seminarbegintime_ll_3:
					// Only changes the text on screen. The new time is stored in sectionList by
					// getList when submit is tapped.
					setTimeText(seminarbegintime_3);
					break;
				case R.id.seminarendtime_ll_3:
					setTimeText(seminarendtime_3);
					break;
				case R.id.chosen_2:
					showPop(2);
					showDialog(chosen_2);
					break;
				case R.id.seminarbegintime_ll_2:
					setTimeText(seminarbegintime_2);
					break;
				case R.id.seminarendtime_ll_2:
					setTimeText(seminarendtime_2);
					break;
				case R.id.chosen_01:
					showPop(5);
					showDialog(chosen_01);
					break;
				case R.id.seminarbegintime_ll_01:
					setTimeText(seminarbegintime_01);
					break;
				case R.id.seminarendtime_ll_01:
					setTimeText(seminarendtime_01);
					break;
				case R.id.chosen_02:
					showPop(6);
					showDialog(chosen_02);
					break;
				case R.id.seminarbegintime_ll_02:
					setTimeText(seminarbegintime_02);
					break;
				case R.id.seminarendtime_ll_02:
					setTimeText(seminarendtime_02);
					break;
				case R.id.chosen_1:
					showPop(1);
					showDialog(chosen_1);
					break;
				case R.id.seminarbegintime_ll_1:
					setTimeText(seminarbegintime_1);
					break;
				case R.id.seminarendtime_ll_1:
					setTimeText(seminarendtime_1);
					break;
				case R.id.chosen_4:
					showPop(4);
					showDialog(chosen_4);
					break;
				case R.id.seminarbegintime_ll_4:
					setTimeText(seminarbegintime_4);
					break;
				case R.id.seminarendtime_ll_4:
					setTimeText(seminarendtime_4);
					break;
				case R.id.nodata_btn:
					// From the empty state there is no list to describe, so ModelListActivity
					// opens without tags.
					UIHelper.startActivity(mActivity, ModelListActivity.class,1);
					break;
				}
			} else {
				// The seminar carries either the section id, sort and size code from initView
				// (empty slot) or the loaded seminar with its code set by initSection (filled
				// slot). Request code 2 returns to onActivityResult.
				Bundle vb = new Bundle();
				vb.putSerializable("seminar", seminar);
				UIHelper.startActivity(mActivity, AddMarketActivity.class, vb, 2);
			}
		}	
	}
	
	/**
	 * Collects the numeric types of all sections in list order, skipping empty or non-positive
	 * ones. For example, types "1", "", "5" give [1, 5]. Being an ArrayList, the result can go
	 * into the Bundle as Serializable.
	 */
	private List<Integer> getTags() {
		List<Integer> tags = new ArrayList<Integer>();
		for (Section se : sectionList) {
			if(!StringUtils.isEmpty(se.sectionType)){
				int type = Integer.parseInt(se.sectionType);
				if(type > 0){
					tags.add(type);
				}
			}
		}
		return tags;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is handled the same way. Both ModelListActivity (1) and
		// AddMarketActivity (2) trigger a full reload when they return RESULT_OK.
		if(resultCode == RESULT_OK){
			GetSectionList();
		} 
		
	}
	/**
	 * Finds the first section whose type string equals the given number written in decimal, so "5"
	 * matches 5 but "05" does not, although GetSectionId and getList would parse "05" as 5. With
	 * no match curSection is left as it was.
	 */
	private void showPop(int i) {
		for (Section s : sectionList) {
			if (s.sectionType.equals(i+"")){
				curSection = s;
				break;
			}
		}
		
	}

	TextView editor;
	/**
	 * Places the popup in window coordinates at the anchor's left edge and 40 raw pixels below its
	 * top. For example, an anchor at (300, 500) puts it at about (300, 540).
	 */
	private void showDialog(View v) {
		int[] location = new int[2];
		v.getLocationInWindow(location);
		int x = location[0] - Utils.dip2px(mActivity, 0);
		int y = location[1] + 40;
		// The editor label follows the statue, with one text for "1" and another for "2". Any
		// other value keeps the label from the previous opening.
		if(curSection.statue.equals("1")){
			editor.setText("显示");
		} else if(curSection.statue.equals("2")){
			editor.setText("隐藏");
			}
		window.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
	}
	
	/**
	 * Opens a DateDialog whose Handler writes the chosen value into the given TextView when a
	 * message with what == 1 arrives. Other message codes are ignored.
	 */
	private void setTimeText(final TextView tv) {
		DateDialog dateDialog = new DateDialog(mActivity, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					tv.setText(msg.obj.toString());
					// Submit becomes visible only after a time has been picked, so a save is
					// offered only once something on screen has changed.
					submit.setVisibility(View.VISIBLE);
					break;
				}
			}
		});
		dateDialog.setTittle("选择时间");
		dateDialog.show();
	}
	
	/**
	 * With isShu true every view in the array becomes VISIBLE, otherwise GONE. setData uses it to
	 * reset a whole block's slot group at once.
	 */
	private void setState(View[] btns,boolean isShu){
		for (int i = 0; i < btns.length; i++) {
			if(isShu){
				btns[i].setVisibility(View.VISIBLE);
			}else {
				btns[i].setVisibility(View.GONE);
			}
			
			}
	}

}
