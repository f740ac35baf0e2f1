/*
 * Draws and edits a crop rectangle, in view coordinates, over the bitmap rectangle that
 * CropImageView supplies. A touch goes down through pressedHandle, which picks a corner or the
 * body. Moves then either shift the window, clamped to the bitmap, or resize it through dragCorner
 * around the opposite corner. Any change of bitmap rectangle, fixed-ratio flag or ratio rebuilds
 * the window with resetCropWindow, and onDraw shades the bitmap outside the window, draws thirds
 * guidelines and a border.
 */
package com.fenronex.vendors.widget.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop window over the image: drag inside to move it, drag a corner to resize it (keeping the
 * aspect ratio when fixed). It always stays inside the shown bitmap.
 */
public class CropOverlayView extends View {

	static final int GUIDELINES_OFF = 0;
	static final int GUIDELINES_ON_TOUCH = 1;
	static final int GUIDELINES_ON = 2;

	private static final int NONE = -1, MOVE = 4; // 0..3: corners left-top, right-top, right-bottom, left-bottom

	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mGuidelinePaint = new Paint();
	private final Paint mShadePaint = new Paint();
	/**
	 * Both sizes scale with screen density; mMinSize is the smallest side dragCorner allows, and
	 * mTouchRadius is how near a corner a touch must land to grab it.
	 */
	private final float mMinSize;
	private final float mTouchRadius;
	private RectF mBitmapRect = new RectF();
	private final RectF mCrop = new RectF();
	private boolean mFixAspectRatio;
	private int mAspectRatioX = 1;
	private int mAspectRatioY = 1;
	private int mGuidelines = GUIDELINES_ON_TOUCH;
	private int mPressed = NONE;
	private float mLastX, mLastY;

	public CropOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mMinSize = 40 * density;
		mTouchRadius = 24 * density;
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(3 * density);
		mBorderPaint.setColor(0xAAFFFFFF);
		mGuidelinePaint.setStrokeWidth(1);
		mGuidelinePaint.setColor(0xAAFFFFFF);
		mShadePaint.setColor(0xB0000000);
	}

	void setBitmapRect(RectF bitmapRect) {
		mBitmapRect = bitmapRect;
		resetCropWindow();
	}

	RectF getBitmapRect() {
		return mBitmapRect;
	}

	RectF getCropRect() {
		return mCrop;
	}

	void setFixedAspectRatio(boolean fixAspectRatio) {
		mFixAspectRatio = fixAspectRatio;
		resetCropWindow();
	}

	void setAspectRatio(int x, int y) {
		// A zero or negative part is ignored, which keeps mAspectRatioY positive for ratio(); the
		// window is reset either way.
		if (x > 0 && y > 0) {
			mAspectRatioX = x;
			mAspectRatioY = y;
		}
		resetCropWindow();
	}

	void setGuidelines(int guidelines) {
		mGuidelines = guidelines;
		invalidate();
	}

	private float ratio() {
		return mAspectRatioX / (float) mAspectRatioY;
	}

	/** Largest window of the ratio in the middle when fixed, otherwise the bitmap less 10% margins. */
	private void resetCropWindow() {
		RectF b = mBitmapRect;
		if (mFixAspectRatio) {
			float w = b.width(), h = b.height();
			// Math.max(h, 1) avoids dividing by a zero height. With a 1080x540 bitmap and ratio 1,
			// 2 > 1, so w becomes 540 and the window is a centred 540x540 square; a ratio wider
			// than the bitmap cuts the height instead.
			if (w / Math.max(h, 1) > ratio()) {
				w = h * ratio();
			} else {
				h = w / ratio();
			}
			mCrop.set(b.centerX() - w / 2, b.centerY() - h / 2, b.centerX() + w / 2, b.centerY() + h / 2);
		} else {
			// Unfixed, a 10% margin comes off each side: 108 and 54 px for a 1080x540 bitmap.
			float mx = b.width() / 10, my = b.height() / 10;
			mCrop.set(b.left + mx, b.top + my, b.right - mx, b.bottom - my);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmapRect.width() <= 0) {
			return;
		}
		RectF b = mBitmapRect;
		// Top and bottom bands span the bitmap width; the side strips cover only the height
		// between the crop's top and bottom, so no area is shaded twice.
		canvas.drawRect(b.left, b.top, b.right, mCrop.top, mShadePaint);
		canvas.drawRect(b.left, mCrop.bottom, b.right, b.bottom, mShadePaint);
		canvas.drawRect(b.left, mCrop.top, mCrop.left, mCrop.bottom, mShadePaint);
		canvas.drawRect(mCrop.right, mCrop.top, b.right, mCrop.bottom, mShadePaint);
		// && binds tighter than ||, so ON_TOUCH draws the lines only while a handle is held.
		if (mGuidelines == GUIDELINES_ON || mGuidelines == GUIDELINES_ON_TOUCH && mPressed != NONE) {
			float tw = mCrop.width() / 3, th = mCrop.height() / 3;
			for (int i = 1; i < 3; i++) {
				canvas.drawLine(mCrop.left + i * tw, mCrop.top, mCrop.left + i * tw, mCrop.bottom, mGuidelinePaint);
				canvas.drawLine(mCrop.left, mCrop.top + i * th, mCrop.right, mCrop.top + i * th, mGuidelinePaint);
			}
		}
		canvas.drawRect(mCrop, mBorderPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || mBitmapRect.width() <= 0) {
			return false;
		}
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mPressed = pressedHandle(x, y);
				mLastX = x;
				mLastY = y;
				// Returning false for a touch outside the window and its corners lets it go to
				// other views; a grabbed touch stops the parent from intercepting the rest of the
				// drag.
				if (mPressed == NONE) {
					return false;
				}
				getParent().requestDisallowInterceptTouchEvent(true);
				invalidate();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (mPressed == MOVE) {
					// Each step is clamped between the room to the bitmap's left and right edges:
					// with crop.right 1000, bitmap right 1080 and a 200 px finger move, dx is 80,
					// so the window keeps its size and meets the edge.
					float dx = Math.max(mBitmapRect.left - mCrop.left, Math.min(x - mLastX, mBitmapRect.right - mCrop.right));
					float dy = Math.max(mBitmapRect.top - mCrop.top, Math.min(y - mLastY, mBitmapRect.bottom - mCrop.bottom));
					mCrop.offset(dx, dy);
				} else if (mPressed != NONE) {
					dragCorner(x, y);
				}
				mLastX = x;
				mLastY = y;
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mPressed = NONE;
				invalidate();
				return true;
		}
		return false;
	}

	private int pressedHandle(float x, float y) {
		float[][] corners = {{mCrop.left, mCrop.top}, {mCrop.right, mCrop.top},
				{mCrop.right, mCrop.bottom}, {mCrop.left, mCrop.bottom}};
		// Corners are tried before the body, in order 0 to 3, so a touch near a corner resizes
		// rather than moves, and where the radii of a small window's corners overlap the lower
		// index wins.
		for (int i = 0; i < 4; i++) {
			if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= mTouchRadius) {
				return i;
			}
		}
		return mCrop.contains(x, y) ? MOVE : NONE;
	}

	/** Puts the pressed corner at (x, y); the opposite corner stays where it is. */
	private void dragCorner(float x, float y) {
		boolean left = mPressed == 0 || mPressed == 3;
		boolean top = mPressed == 0 || mPressed == 1;
		// Corners 0 and 3 are on the left, 0 and 1 on top; the anchor is the diagonally opposite
		// corner, and maxW and maxH are the room from it to the bitmap edge on the dragged side.
		float ax = left ? mCrop.right : mCrop.left; // anchor
		float ay = top ? mCrop.bottom : mCrop.top;
		float maxW = left ? ax - mBitmapRect.left : mBitmapRect.right - ax;
		float maxH = top ? ay - mBitmapRect.top : mBitmapRect.bottom - ay;
		float w = Math.max(mMinSize, Math.min(Math.abs(x - ax), maxW));
		float h = Math.max(mMinSize, Math.min(Math.abs(y - ay), maxH));
		if (mFixAspectRatio) {
			// With a fixed ratio the width bound also follows from the height room: ratio 4/3,
			// maxW 600 and maxH 300 give maxW = 400, so h = w * 3/4 stays within 300; the minimum
			// size yields when the room is smaller than it.
			if (maxH * ratio() < maxW) {
				maxW = maxH * ratio();
			}
			w = Math.max(Math.min(mMinSize, maxW), Math.min(w, maxW));
			h = w / ratio();
		}
		mCrop.set(left ? ax - w : ax, top ? ay - h : ay, left ? ax : ax + w, top ? ay : ay + h);
	}
}
