/*
 * Lets the user pick up to maxCount of the device's JPEG and PNG images. makeIntent packs the
 * limit and the already chosen list into the Intent. onCreate copies them into the static
 * tempSelectBitmap, which AlbumAdapter reads to tick cells, and loads every album bucket into one
 * flat dataList. Each toggle updates tempSelectBitmap and the Complete button label, and Complete
 * returns the list as imgList with RESULT_OK.
 */
package com.fenronex.vendors.app.img;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.model.ImgFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 这个是用于进行图片浏览时的界面
 * 
 */
public class AlbumActivity extends BaseActivity {

	private GridView mGridView;
	private Button btnComplete;
	private AlbumAdapter adapter;
	
	/**
	 * Static so that AlbumAdapter can check selection without a reference to the Activity. A new
	 * empty list is created in each onCreate.
	 */
	public static ArrayList<ImgFile> tempSelectBitmap = null;

	/**
	 * Default limit used when the Intent carries none; onCreate replaces it.
	 */
	private int maxCount = 9;
	List<ImgFile> dataList;
	
	/**
	 * imgs must be a Serializable List such as an ArrayList, or the cast throws
	 * ClassCastException. null passes the cast, and onCreate then preselects nothing.
	 */
	@SuppressWarnings("static-access")
	public static void makeIntent(Activity activityFrom, int maxCount
			, List<ImgFile> imgs, int requestCode) {
		Intent vIntent = new Intent(activityFrom, AlbumActivity.class);
		Bundle vBundle = new Bundle();
		vBundle.putInt("CHOISE_MAX_COUNT", maxCount);
		vBundle.putSerializable("IMAGES", (Serializable)imgs);
		vIntent.putExtras(vBundle);
		activityFrom.startActivityForResult(vIntent, requestCode);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album_1);
		
		((TextView) findViewById(R.id.top_bar_title)).setText("选择图片");

		initview();
		// Created before setupView so the adapter bound there can read it. The preselected images
		// it holds count toward the limit.
		tempSelectBitmap = new ArrayList<ImgFile>();
		maxCount = getIntent().getIntExtra("CHOISE_MAX_COUNT", 9);
		// If the extra is missing this is null, and nothing is preselected.
		List<ImgFile> array = (List<ImgFile>) getIntent().getSerializableExtra("IMAGES");
		if(array != null)
			tempSelectBitmap.addAll(array);
		setupView();
		// Runs after initview and the list setup, since it writes to btnComplete and reads
		// tempSelectBitmap.
		update();
	}

	private void initview() {
		mGridView = (GridView) findViewById(R.id.grid_images);
		
		btnComplete = (Button) findViewById(R.id.complete);
		btnComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("imgList", tempSelectBitmap);
				intent.putExtras(bundle);
				//设置返回数据
				AlbumActivity.this.setResult(RESULT_OK, intent);
				//关闭Activity
				AlbumActivity.this.finish();
			}
		});
	}

	private void setupView() {
		setTitle("我的相册");
		// The helper singleton keeps the first Context given to init, and each getImagesBucketList
		// call rescans the media store.
		final AlbumHelper helper = AlbumHelper.getHelper();
		helper.init(this);
		List<ImageBucket> dataListBucket = helper.getImagesBucketList();
		
		dataList = new ArrayList<ImgFile>();
		// Buckets are flattened, so grid positions index dataList directly.
		for (int i = 0; i < dataListBucket.size(); i++) {
			dataList.addAll(dataListBucket.get(i).imageList);
		}
		adapter = new AlbumAdapter(this, dataList);
		mGridView.setAdapter(adapter);
		adapter.setOnItemClickListener(new AlbumAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(ToggleButton toggleButton, int position, boolean isChecked,
									Button chooseBt) {
				// At the limit, any tap unticks the cell. A selected image is removed; otherwise
				// the toast explains the limit. For example, with maxCount 9 and 9 chosen, tapping
				// a tenth image leaves 9 and shows the toast, while tapping a chosen one drops the
				// count to 8.
				if (tempSelectBitmap.size() >= maxCount) {
					toggleButton.setChecked(false);
					chooseBt.setVisibility(View.GONE);
					if (!removeOneData(dataList.get(position)))
						Toast.makeText(mActivity, "超出可选图片张数", Toast.LENGTH_SHORT).show();
					update();
					return;
				}

				if (isChecked) {
					tempSelectBitmap.add(dataList.get(position));
					chooseBt.setVisibility(View.VISIBLE);
				} else {
					tempSelectBitmap.remove(dataList.get(position));
					chooseBt.setVisibility(View.GONE);
				}
				update();
			}
		});
	}

	public void update() {
		// Once anything is selected, the button switches to the login_btn_selector background and
		// white text; going back to zero changes only the text. For example, 3 of 9 reads 完成(3/9).
		if (tempSelectBitmap.size() > 0) {
			btnComplete.setText("完成" + "(" + tempSelectBitmap.size() + "/" + maxCount + ")");
			btnComplete.setBackground(getResources().getDrawable(R.drawable.login_btn_selector));
			btnComplete.setTextColor(getResources().getColor(R.color.white));
		} else {
			btnComplete.setText("完成" + "(0/" + maxCount + ")");
		}
	}

	/**
	 * Returns whether the image was in the selection, which lets the caller tell a deselect from a
	 * refused pick.
	 */
	private boolean removeOneData(ImgFile imgFile) {
		if (tempSelectBitmap.contains(imgFile)) {
			tempSelectBitmap.remove(imgFile);
			return true;
		}
		return false;
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(tempSelectBitmap != null)
			tempSelectBitmap.clear();
	}
}
