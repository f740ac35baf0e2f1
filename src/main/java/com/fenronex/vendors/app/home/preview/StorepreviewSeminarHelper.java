/*
 * Builds the seminar block of a store preview screen from a list of sections. getInstance hands
 * out one shared helper bound to a single StorePreviewActivity, and release drops it when that
 * activity goes away. getSeminarView shows or hides the block and rebuilds its rows. Each section
 * with seminars is inflated from a layout chosen by its sectionType, filled by the matching
 * initSection method, and appended, with a divider before each row whose index is not 0. Each
 * initSection method sizes its images from the screen width and puts each seminar into a slot
 * picked by its sort value.
 */
package com.fenronex.vendors.app.home.preview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.model.Section;
import com.fenronex.vendors.app.model.Seminar;
import com.fenronex.vendors.utils.ImageUtils;
import com.fenronex.vendors.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StorepreviewSeminarHelper {
	/**
	 * Shared across all callers and holding a reference to one activity; release clears it so that
	 * activity is not held after its screen is gone.
	 */
	private static StorepreviewSeminarHelper instance;
	/**
	 * The activity this helper is bound to; getInstance and release compare it by reference, not
	 * by equals.
	 */
	private StorePreviewActivity mContext;
	/**
	 * Looked up once when the helper is built; getSeminarView only toggles its visibility.
	 */
	private View mContainer;
	private LayoutInflater mInflater;

	/**
	 * Views are resolved here, so the helper must be created after the activity has set its
	 * content view, or the container lookup finds nothing.
	 */
	private StorepreviewSeminarHelper(StorePreviewActivity context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mContainer = mContext.findViewById(R.id.storepreview_seminar_layout);
	}

	/**
	 * A call from another activity than the one the helper holds builds a new helper for it.
	 */
	public static StorepreviewSeminarHelper getInstance(StorePreviewActivity context) {
		// The outer check skips the lock when the cached helper already matches. The inner check
		// repeats it under the lock because another thread may have replaced the instance while
		// this one waited.
		if (instance == null || instance.mContext != context) {
			synchronized (StorepreviewSeminarHelper.class) {
				if (instance == null || instance.mContext != context) {
					instance = new StorepreviewSeminarHelper(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Drops the helper of an activity that is going away, so it is not kept after its screen.
	 */
	public static void release(StorePreviewActivity context) {
		// Clears the helper only when it belongs to the given activity, so a late release from an
		// old activity does not drop a newer activity's helper.
		synchronized (StorepreviewSeminarHelper.class) {
			if (instance != null && instance.mContext == context) {
				instance = null;
			}
		}
	}

	/**
	 * A null or empty list sets the block to GONE, so it takes no space. Otherwise old rows are
	 * removed first, so repeated calls do not stack duplicates. The block stays visible even if no
	 * section ends up adding a row.
	 */
	public void getSeminarView(List<Section> sectionList) {
		if (sectionList != null && sectionList.size() != 0) {
			mContainer.setVisibility(View.VISIBLE);
			LinearLayout sectionLayout = (LinearLayout) mContext.findViewById(R.id.storepreview_seminar_section_layout);
			sectionLayout.removeAllViews();
				if(sectionList != null && sectionList.size() >0){
					// i counts sections that have seminars, not rows actually added. For sections
					// of types 1, 9 and 2, each with seminars, i is 0, 1 and 2. Type 9 adds
					// nothing, but the type 2 row still gets index 2 and a divider above it.
					int i = 0;
					for (Section se : sectionList) {
						// Sections whose seminarList is null or empty are skipped and do not
						// advance i.
						if(se.seminarList != null && se.seminarList.size() >0){
							addSectionItem(sectionLayout, se, i);
							i++;
						}
					}
				}
		} else {
			mContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps sectionType to a layout and filler: 1 to 4 use include_section_3 to include_section_6
	 * with initSection3 to initSection6, 5 uses include_section_1, and 6 uses include_section_2.
	 * Any other value adds nothing and is not reported.
	 */
	private void addSectionItem(LinearLayout container, Section section,
			int index) {
		switch (Integer.valueOf(section.sectionType)) {
		case 1:
			// Inflated with no parent, so layout params from the XML root are not applied;
			// addItemView supplies MATCH_PARENT by WRAP_CONTENT params instead.
			View v3 =  mInflater.inflate(R.layout.include_section_3, null);
			 initSection3(v3,section);
			addItemView(container, v3, index);
			break;
		case 2:
			View v4 =  mInflater.inflate(R.layout.include_section_4, null);
			 initSection4(v4,section);
			addItemView(container, v4, index);
			break;
		case 3:
			View v5 =  mInflater.inflate(R.layout.include_section_5, null);
			 initSection5(v5,section);
			addItemView(container, v5, index);
			break;
		case 4:
			View v6 =  mInflater.inflate(R.layout.include_section_6, null);
			 initSection6(v6,section);
			addItemView(container, v6, index);
			break;
		case 5:
			// This branch attaches the view before filling it, unlike the others. The fillers look
			// views up through v itself, so they find the same children either way.
			View v1 = mInflater.inflate(R.layout.include_section_1, null);
			
			addItemView(container, v1, index);
			initSection1(v1,section);
			break;
		case 6:
			View v2 =  mInflater.inflate(R.layout.include_section_2, null);
			 initSection2(v2,section);
			addItemView(container, v2, index);
			break;
		default:
			break;
		}
	}

	// Every section after the first is preceded by a 5dp divider
	private void addItemView(LinearLayout container, View itemView, int index) {
		// Index 0 adds the row alone. Any other index adds the divider and then the row. For
		// indexes 0, 1 and 2 the container ends with five children: row, divider, row, divider,
		// row.
		switch (index) {
		case 0:
			container.addView(itemView, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			break;
		default:
			// A new plain TextView serves as the divider bar. Its height is 5dp, converted to
			// pixels by Utils.dip2px, and it spans the full width.
			TextView v = new TextView(mContext);
			v.setBackgroundResource(R.color.windowBackground);
			container.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT,
					Utils.dip2px(mContext, 5)));
			container.addView(itemView, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			break;
		}
	}
	private void initSection1(View v,Section sec){
		// Any exception while filling is swallowed, so the row stays in the container with
		// whatever was set before the failure and the other slots left as the layout defines them.
		try {
		List<Seminar> list = sec.seminarList;
		
		int width = Utils.getScreenWidth(mContext);
		
		TextView txt1_1 = (TextView)v.findViewById(R.id.seminar_txt1_1_1);
		TextView txt1_2 = (TextView)v.findViewById(R.id.seminar_txt1_1_2);
		ImageView img1 = (ImageView)v.findViewById(R.id.seminar_img1_1_3);
		// The single image is square at two fifths of the screen width; a 1080 px screen gives
		// 1080 * 2 / 5 = 432 px.
		img1.setLayoutParams(new LayoutParams(width * 2 / 5, width * 2 / 5));
		// Only sort 1 is shown; other sort values are ignored, and if several seminars have sort 1
		// the last one's text and image win.
		for (Seminar seminar : list) {
			switch (seminar.getSort()) {
			case 1:
				txt1_1.setText(seminar.getSeminarTitle());
				txt1_2.setText(seminar.getDescribes());
				// displayImage loads asynchronously, so the picture may appear after this method
				// has returned.
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(),
						img1, ImageUtils.getOptions());
				break;
			default:
				break; 
			}
		}
		}
		catch(Exception e){

		}
	}
	/**
	 * Fills a two-slot layout. Seminars with sort 1 and 2 go to the first and second slots, and
	 * later duplicates overwrite earlier ones.
	 */
	private void initSection2(View v,Section sec){
		try {
		List<Seminar> list = sec.seminarList;
		
		// These ids match those used by initSection5, but they resolve inside v, the inflated
		// include_section_2, not across the screen.
		TextView txt1_1 = (TextView)v.findViewById(R.id.seminar_txt3_1_1);
		TextView txt1_2 = (TextView)v.findViewById(R.id.seminar_txt3_1_2);
		ImageView img1 = (ImageView)v.findViewById(R.id.seminar_img3_1_3);
		TextView txt2_1 = (TextView)v.findViewById(R.id.seminar_txt3_2_1);
		TextView txt2_2 = (TextView)v.findViewById(R.id.seminar_txt3_2_2);
		ImageView img2 = (ImageView)v.findViewById(R.id.seminar_img3_2_3);
		int width = Utils.getScreenWidth(mContext);
		// Both images are a third of the screen width square; 1080 / 3 gives 360 px.
		img1.setLayoutParams(new LayoutParams(width/3, width/3));
		img2.setLayoutParams(new LayoutParams(width/3, width/3));
		for (Seminar seminar : list) {
			switch (seminar.getSort()) {
			case 1:
				txt1_1.setText(seminar.getSeminarTitle());
				txt1_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(),
						img1, ImageUtils.getOptions());
				break;
			case 2:
				txt2_1.setText(seminar.getSeminarTitle());
				txt2_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(),
						img2, ImageUtils.getOptions());
				break;

			default:
				break;
			}
		}
		}
		catch(Exception e){

		}
	}
	/**
	 * Fills a three-slot layout from seminars with sort 1 to 3; slots with no matching seminar
	 * keep the layout's own text and image.
	 */
	private void initSection3(View v,Section sec){
		try {
		List<Seminar> list = sec.seminarList;
		
		int width  = Utils.getScreenWidth(mContext); 
		TextView txt1_1 = (TextView)v.findViewById(R.id.seminar_txt1_1_1);
		TextView txt1_2 = (TextView)v.findViewById(R.id.seminar_txt1_1_2);
		ImageView img1 = (ImageView)v.findViewById(R.id.seminar_img1_1_3);
		TextView txt2_1 = (TextView)v.findViewById(R.id.seminar_txt1_2_1);
		TextView txt2_2 = (TextView)v.findViewById(R.id.seminar_txt1_2_2);
		ImageView img2 = (ImageView)v.findViewById(R.id.seminar_img1_2_3);
		TextView txt3_1 = (TextView)v.findViewById(R.id.seminar_txt1_3_1);
		TextView txt3_2 = (TextView)v.findViewById(R.id.seminar_txt1_3_2);
		ImageView img3 = (ImageView)v.findViewById(R.id.seminar_img1_3_3);
		// img1 keeps the size its layout gives. img2 and img3 end up a quarter of the screen
		// width, 270 px on a 1080 px screen, because each setLayoutParams replaces the params set
		// before it.
		img2.setLayoutParams(new LayoutParams(width / 4 / 9 * 13 , width / 4 / 9 * 13));
		img2.setLayoutParams(new LayoutParams(width / 4 , width/4));
		img3.setLayoutParams(new LayoutParams(width / 4 , width/4));
		// Seminars are matched by sort value, not by list position, so the list may arrive in any
		// order.
		for (Seminar seminar : list) {
			switch (seminar.getSort()) {
			case 1:
				txt1_1.setText(seminar.getSeminarTitle());
				txt1_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(),
						img1, ImageUtils.getOptions());
				break;

			case 2:
				txt2_1.setText(seminar.getSeminarTitle());
				txt2_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(),
						img2, ImageUtils.getOptions());
				break;
			case 3:
				txt3_1.setText(seminar.getSeminarTitle());
				txt3_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(),
						img3, ImageUtils.getOptions());
				break;
			default:
				break;
			}
		}
		}
		catch(Exception e){
			
		}
	}
	/**
	 * Fills a four-slot layout from seminars with sort 1 to 4; any other sort value is skipped.
	 */
	private void initSection4(View v,Section sec){
		try {
		List<Seminar> list = sec.seminarList;
		
		TextView txt1_1 = (TextView)v.findViewById(R.id.seminar_txt2_1_1);
		TextView txt1_2 = (TextView)v.findViewById(R.id.seminar_txt2_1_2);
		ImageView img1 = (ImageView)v.findViewById(R.id.seminar_img2_1_3);
		TextView txt2_1 = (TextView)v.findViewById(R.id.seminar_txt2_2_1);
		TextView txt2_2 = (TextView)v.findViewById(R.id.seminar_txt2_2_2);
		ImageView img2 = (ImageView)v.findViewById(R.id.seminar_img2_2_3);
		TextView txt3_1 = (TextView)v.findViewById(R.id.seminar_txt2_3_1);
		TextView txt3_2 = (TextView)v.findViewById(R.id.seminar_txt2_3_2);
		ImageView img3 = (ImageView)v.findViewById(R.id.seminar_img2_3_3);
		TextView txt4_1 = (TextView)v.findViewById(R.id.seminar_txt2_4_1);
		TextView txt4_2 = (TextView)v.findViewById(R.id.seminar_txt2_4_2);
		ImageView img4 = (ImageView)v.findViewById(R.id.seminar_img2_4_3);
		// All four images are the same quarter-width square, for example 270 px on a 1080 px
		// screen.
		int width  = Utils.getScreenWidth(mContext); 
		img1.setLayoutParams(new LayoutParams(width/4, width/4));
		img2.setLayoutParams(new LayoutParams(width / 4 , width/4));
		img3.setLayoutParams(new LayoutParams(width / 4 , width/4));
		img4.setLayoutParams(new LayoutParams(width / 4 , width/4));
		for (Seminar seminar : list) {
			switch (seminar.getSort()) {
			case 1:
				txt1_1.setText(seminar.getSeminarTitle());
				txt1_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(),
						img1, ImageUtils.getOptions());
				break;

			case 2:
				txt2_1.setText(seminar.getSeminarTitle());
				txt2_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(),
						img2, ImageUtils.getOptions());
				break;
			case 3:
				txt3_1.setText(seminar.getSeminarTitle());
				txt3_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(),
						img3, ImageUtils.getOptions());
				break;
			case 4:
				txt4_1.setText(seminar.getSeminarTitle());
				txt4_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(),
						img4, ImageUtils.getOptions());
				break;

			default:
				break;
			}
		}
		}
		catch(Exception e){
			
		}
	}
	/**
	 * Fills a five-slot layout from seminars with sort 1 to 5; a slot with no matching seminar is
	 * left as inflated.
	 */
	private void initSection5(View v,Section sec){
		try {
		List<Seminar> list = sec.seminarList;
		TextView txt1_1 = (TextView)v.findViewById(R.id.seminar_txt3_1_1);
		TextView txt1_2 = (TextView)v.findViewById(R.id.seminar_txt3_1_2);
		ImageView img1 = (ImageView)v.findViewById(R.id.seminar_img3_1_3);
		TextView txt2_1 = (TextView)v.findViewById(R.id.seminar_txt3_2_1);
		TextView txt2_2 = (TextView)v.findViewById(R.id.seminar_txt3_2_2);
		ImageView img2 = (ImageView)v.findViewById(R.id.seminar_img3_2_3);
		TextView txt3_1 = (TextView)v.findViewById(R.id.seminar_txt3_3_1);
		TextView txt3_2 = (TextView)v.findViewById(R.id.seminar_txt3_3_2);
		ImageView img3 = (ImageView)v.findViewById(R.id.seminar_img3_3_3);
		TextView txt4_1 = (TextView)v.findViewById(R.id.seminar_txt3_4_1);
		TextView txt4_2 = (TextView)v.findViewById(R.id.seminar_txt3_4_2);
		ImageView img4 = (ImageView)v.findViewById(R.id.seminar_img3_4_3);
		TextView txt5_1 = (TextView)v.findViewById(R.id.seminar_txt3_5_1);
		TextView txt5_2 = (TextView)v.findViewById(R.id.seminar_txt3_5_2);
		ImageView img5 = (ImageView)v.findViewById(R.id.seminar_img3_5_3);
		int width  = Utils.getScreenWidth(mContext); 
		// The first two slots are a third of the width and the last three a quarter; 1080 px gives
		// 360 px and 270 px squares.
		img1.setLayoutParams(new LayoutParams(width/3, width/3));
		img2.setLayoutParams(new LayoutParams(width/3, width/3));
		img3.setLayoutParams(new LayoutParams(width / 4 , width/4));
		img4.setLayoutParams(new LayoutParams(width / 4 , width/4));
		img5.setLayoutParams(new LayoutParams(width / 4 , width/4));
		// Each matching seminar sets a title, a description and an image; the image arrives later
		// through the image loader.
		for (Seminar seminar : list) {
			switch (seminar.getSort()) {
			case 1:
				txt1_1.setText(seminar.getSeminarTitle());
				txt1_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(),
						img1, ImageUtils.getOptions());
				break; 

			case 2:
				txt2_1.setText(seminar.getSeminarTitle());
				txt2_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(),
						img2, ImageUtils.getOptions());
				break;
			case 3:
				txt3_1.setText(seminar.getSeminarTitle());
				txt3_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(),
						img3, ImageUtils.getOptions());
				break;

			case 4:
				txt4_1.setText(seminar.getSeminarTitle());
				txt4_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(),
						img4, ImageUtils.getOptions());
				break;
			case 5:
				txt5_1.setText(seminar.getSeminarTitle());
				txt5_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(),
						img5, ImageUtils.getOptions());
				break;

			default:
				break;
			}
		}
		}
		catch(Exception e){
			
		}
	}
	/**
	 * Fills a six-slot layout from seminars with sort 1 to 6, the largest of the section layouts.
	 */
	private void initSection6(View v,Section sec){
		try {
		List<Seminar> list = sec.seminarList;
		
		TextView txt1_1 = (TextView)v.findViewById(R.id.seminar_txt4_1_1);
		TextView txt1_2 = (TextView)v.findViewById(R.id.seminar_txt4_1_2);
		ImageView img1 = (ImageView)v.findViewById(R.id.seminar_img4_1_3);
		TextView txt2_1 = (TextView)v.findViewById(R.id.seminar_txt4_2_1);
		TextView txt2_2 = (TextView)v.findViewById(R.id.seminar_txt4_2_2);
		ImageView img2 = (ImageView)v.findViewById(R.id.seminar_img4_2_3);
		TextView txt3_1 = (TextView)v.findViewById(R.id.seminar_txt4_3_1);
		TextView txt3_2 = (TextView)v.findViewById(R.id.seminar_txt4_3_2);
		ImageView img3 = (ImageView)v.findViewById(R.id.seminar_img4_3_3);
		TextView txt4_1 = (TextView)v.findViewById(R.id.seminar_txt4_4_1);
		TextView txt4_2 = (TextView)v.findViewById(R.id.seminar_txt4_4_2);
		ImageView img4 = (ImageView)v.findViewById(R.id.seminar_img4_4_3);
		TextView txt5_1 = (TextView)v.findViewById(R.id.seminar_txt4_5_1);
		TextView txt5_2 = (TextView)v.findViewById(R.id.seminar_txt4_5_2);
		ImageView img5 = (ImageView)v.findViewById(R.id.seminar_img4_5_3);
		TextView txt6_1 = (TextView)v.findViewById(R.id.seminar_txt4_6_1);
		TextView txt6_2 = (TextView)v.findViewById(R.id.seminar_txt4_6_2);
		ImageView img6 = (ImageView)v.findViewById(R.id.seminar_img4_6_3);
		// The width is read before any params are built; slots 1 and 2 get width/3 and slots 3 to
		// 6 get width/4, with integer division rounding down, so 1000 px gives 333 px and 250 px.
		int width  = Utils.getScreenWidth(mContext); 
		img1.setLayoutParams(new LayoutParams(width/3, width/3));
		img2.setLayoutParams(new LayoutParams(width/3, width/3));
		img3.setLayoutParams(new LayoutParams(width / 4 , width/4));
		img4.setLayoutParams(new LayoutParams(width / 4 , width/4));
		img5.setLayoutParams(new LayoutParams(width / 4 , width/4));
		img6.setLayoutParams(new LayoutParams(width / 4 , width/4));
		// If one seminar fails partway, the catch below ends the loop, so seminars after it in the
		// list are not shown.
		for (Seminar seminar : list) {
			switch (seminar.getSort()) {
			case 1:
				txt1_1.setText(seminar.getSeminarTitle());
				txt1_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(),
						img1, ImageUtils.getOptions());
				break;

			case 2:
				txt2_1.setText(seminar.getSeminarTitle());
				txt2_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(),
						img2, ImageUtils.getOptions());
				break;
			case 3:
				txt3_1.setText(seminar.getSeminarTitle());
				txt3_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(),
						img3, ImageUtils.getOptions()); 
				break;

			case 4:
				txt4_1.setText(seminar.getSeminarTitle());
				txt4_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(),
						img4, ImageUtils.getOptions());
				break;
			case 5:
				txt5_1.setText(seminar.getSeminarTitle());
				txt5_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(),
						img5, ImageUtils.getOptions());
				break;
			case 6:
				txt6_1.setText(seminar.getSeminarTitle());
				txt6_2.setText(seminar.getDescribes());
				ImageLoader.getInstance().displayImage(seminar.getImageUrl(),
						img6, ImageUtils.getOptions());
				break;

			default:
				break;
			}
		}
		}
		catch(Exception e){
			
		}
	}
	
}
