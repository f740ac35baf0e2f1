/*
 * An activity that shows an image for cropping at an aspect ratio chosen by the "type" extra, then
 * saves the result to a timestamped JPEG-named file. onCreate reads type (default 1), path,
 * position (default -1) and imgurl; setupView then decodes the local image through Bimp, may
 * replace it with one loaded from imgurl, and configures the crop view. mBitmap is the shared
 * working image: crop replaces it with the selected region, and submit writes it to disk and
 * returns its path together with the position.
 */
package com.fenronex.vendors.widget.cropper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.img.Bimp;
import com.fenronex.vendors.utils.FileUtil;
import com.fenronex.vendors.utils.PictureUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class MyCropper extends BaseActivity implements View.OnClickListener {

	public static final int CROPPER_IMAGE_OK = 3;

	private String mPath;
	private String mImgurl;
	/**
	 * Passed back unchanged in the result so the caller can match the image to its slot.
	 */
	private int mPosition = -1;
	private int mType;

	private CropImageView cropImageView;
	private Bitmap mBitmap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropper);
		mType = getIntent().getIntExtra("type", 1);
		mPath = getIntent().getStringExtra("path");
		mPosition = getIntent().getIntExtra("position", -1);
		mImgurl = getIntent().getStringExtra("imgurl");
		setupView();
	}

	private void setupView() {

		try {
			// An empty path or the literal string "null" is treated the same as no path.
			if (mPath != null && !mPath.equals("null") && mPath.length() > 0) {
				// If decoding throws IOException, the catch at the end skips all of the crop view
				// setup and the button wiring.
				mBitmap = Bimp.revisionImageSize(mPath);
			}
			// When both are given, the URL image replaces the one loaded from the local path. It is
			// loaded off the main thread and shown when it arrives (at once when it is in the cache).
			if (mImgurl != null && !mImgurl.equals("null") && mImgurl.length() > 0) {
				ImageLoader.getInstance().loadImage(mImgurl, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						mBitmap = loadedImage;
						if (cropImageView != null) {
							cropImageView.setImageBitmap(mBitmap);
						}
					}
				});
			}

			// If the loader calls back before this assignment, the null check in the callback
			// skips the update, but the bitmap is already stored in mBitmap, so the setImageBitmap
			// call below still shows it.
			cropImageView = (CropImageView) findViewById(R.id.CropImageView);
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setGuidelines(CropOverlayView.GUIDELINES_ON);
			cropImageView.setImageBitmap(mBitmap);

			// A type outside 1–7 sets no ratio, so the view keeps whatever ratio it already had.
			switch (mType) {
				case 1: //矩形长方
					cropImageView.setAspectRatio(1, 1);
					break;
				case 2: //个人信息
					cropImageView.setAspectRatio(72, 70);
					break;
				case 3: //订单的
					// Example: a 12:5 crop box that is 600 pixels wide is 250 pixels high.
					cropImageView.setAspectRatio(12, 5);
					break;
				case 4: //条形广告
					cropImageView.setAspectRatio(120, 73);
					break;
				case 5: //营业执照
					cropImageView.setAspectRatio(71, 63);
					break;
				case 6: //供应商入驻.动态尺寸
					cropImageView.setAspectRatio(9, 4);
					break;
				case 7: // 个人中心
					cropImageView.setAspectRatio(179, 122);
					break;
				default:
					break;
			}

			// 点击事件
			findViewById(R.id.rotate).setOnClickListener(this);
			findViewById(R.id.crop).setOnClickListener(this);
			findViewById(R.id.btn_cancle).setOnClickListener(this);
			findViewById(R.id.btn_submit).setOnClickListener(this);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rotate: {
			cropImageView.rotateImage(90);
		}
			break;

		case R.id.crop: {
			// The cropped region becomes both the shown image and the image to save, so a second
			// crop narrows it further.
			mBitmap = cropImageView.getCroppedImage();
			cropImageView.setImageBitmap(mBitmap);
		}
			break;

		case R.id.btn_cancle:
			setResult(RESULT_CANCELED);
			finish();
			break;

		case R.id.btn_submit: {

			// The name is unique only to the second and uses the default locale, so two submits
			// within the same second produce the same file name.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String timeStamp = format.format(new Date());
			String imageFileName = "kmi_" + timeStamp + ".jpg";
			File image = new File(PictureUtil.getAlbumDir(), imageFileName);
			FileUtil.saveBitmap(image.getAbsolutePath(), mBitmap);

			Intent intent = new Intent();
			// The result keys "path" and "position" reuse the names of the incoming extras.
			intent.putExtra("path", image.getAbsolutePath());
			intent.putExtra("position", mPosition);
			setResult(RESULT_OK, intent);
			finish();
		}
			break;
		}
	}

}
