/*
 * Displays a bitmap scaled to fit and centred in the view, with a CropOverlayView on top, and cuts
 * out the bitmap pixels under the crop window. Every bitmap change or size change recomputes where
 * the bitmap sits on screen and hands that rectangle to the overlay, which rebuilds its window
 * inside it. getCroppedImage maps the overlay's window back to bitmap pixels through the same fit
 * scale. XML attributes set the overlay's guidelines mode, fixed-ratio flag and ratio, and may
 * name an image resource that is loaded at construction.
 */
package com.fenronex.vendors.widget.cropper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenronex.vendors.R;

/**
 * Shows a bitmap fitted into the view with a crop window over it (CropOverlayView), and cuts the
 * part of the bitmap under the window.
 */
public class CropImageView extends FrameLayout {

	private final ImageView mImageView;
	private final CropOverlayView mCropOverlayView;
	private Bitmap mBitmap;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.crop_image_view, this, true);
		mImageView = (ImageView) findViewById(R.id.ImageView_image);
		mCropOverlayView = (CropOverlayView) findViewById(R.id.CropOverlayView);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CropImageView);
		mCropOverlayView.setGuidelines(a.getInteger(R.styleable.CropImageView_guidelines, CropOverlayView.GUIDELINES_ON_TOUCH));
		mCropOverlayView.setFixedAspectRatio(a.getBoolean(R.styleable.CropImageView_fixAspectRatio, false));
		mCropOverlayView.setAspectRatio(a.getInteger(R.styleable.CropImageView_aspectRatioX, 1),
				a.getInteger(R.styleable.CropImageView_aspectRatioY, 1));
		int imageResource = a.getResourceId(R.styleable.CropImageView_imageResource, 0);
		a.recycle();
		// A resource id of 0 means the attribute was unset, so no image is loaded; at construction
		// the view has no size yet, so the overlay gets an empty rectangle until onSizeChanged.
		if (imageResource != 0) {
			setImageBitmap(BitmapFactory.decodeResource(getResources(), imageResource));
		}
	}

	public void setImageBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		mImageView.setImageBitmap(bitmap);
		updateBitmapRect();
	}

	/** Turns the image clockwise by the given degrees; the crop window starts again. */
	public void rotateImage(int degrees) {
		if (mBitmap == null) {
			return;
		}
		// The rotated copy, with filtering on, goes through setImageBitmap, which recomputes the
		// shown rectangle and so resets the crop window.
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		setImageBitmap(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true));
	}

	public void setFixedAspectRatio(boolean fixAspectRatio) {
		mCropOverlayView.setFixedAspectRatio(fixAspectRatio);
	}

	/** 0 off, 1 while touching, 2 always. */
	public void setGuidelines(int guidelines) {
		mCropOverlayView.setGuidelines(guidelines);
	}

	public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
		mCropOverlayView.setAspectRatio(aspectRatioX, aspectRatioY);
	}

	/** The part of the bitmap under the crop window, in the bitmap's own pixels. */
	public Bitmap getCroppedImage() {
		RectF shown = mCropOverlayView.getBitmapRect();
		// With no bitmap, or before layout when the shown area is empty, the bitmap (or null)
		// comes back uncut.
		if (mBitmap == null || shown.width() <= 0) {
			return mBitmap;
		}
		RectF crop = mCropOverlayView.getCropRect();
		// The fit scale is uniform, so the width ratio serves both axes: a 1000-pixel-wide bitmap
		// shown 500 wide gives 2, and a window edge 50 view pixels right of the shown bitmap's
		// left maps to x = 100.
		float scale = mBitmap.getWidth() / shown.width();
		int x = Math.max(0, Math.round((crop.left - shown.left) * scale));
		int y = Math.max(0, Math.round((crop.top - shown.top) * scale));
		// Width and height are cut down so x + w and y + h stay within the bitmap, and kept at
		// least 1 pixel.
		int w = Math.max(1, Math.min(Math.round(crop.width() * scale), mBitmap.getWidth() - x));
		int h = Math.max(1, Math.min(Math.round(crop.height() * scale), mBitmap.getHeight() - y));
		return Bitmap.createBitmap(mBitmap, x, y, w, h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBitmapRect();
	}

	/** Where the bitmap shows inside the view (the image view fits it in the centre). */
	private void updateBitmapRect() {
		int vw = getWidth();
		int vh = getHeight();
		if (mBitmap == null || vw == 0 || vh == 0) {
			mCropOverlayView.setBitmapRect(new RectF());
			return;
		}
		// Fit-centre scale: a 1080x1920 view and a 2000x1000 bitmap give min(0.54, 1.92) = 0.54, a
		// 1080x540 picture, and the rect (0, 690, 1080, 1230).
		float scale = Math.min(vw / (float) mBitmap.getWidth(), vh / (float) mBitmap.getHeight());
		float dw = mBitmap.getWidth() * scale;
		float dh = mBitmap.getHeight() * scale;
		mCropOverlayView.setBitmapRect(new RectF((vw - dw) / 2, (vh - dh) / 2, (vw + dw) / 2, (vh + dh) / 2));
	}
}
