/*
 * Clips the image drawing to a rounded rectangle or oval, then strokes that same path as a border.
 * The path is rebuilt on every draw from the current size.
 */
package com.fenronex.vendors.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenronex.vendors.R;

/**
 * ImageView drawn inside rounded corners (riv_corner_radius) or an oval (riv_oval), with an
 * optional border (riv_border_width, riv_border_color).
 */
public class RoundedImageView extends ImageView {

	private final float cornerRadius;
	private final boolean oval;
	private final float borderWidth;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
		cornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0);
		oval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
		borderWidth = a.getDimension(R.styleable.RoundedImageView_riv_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.RoundedImageView_riv_border_color, 0xFF000000));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Insetting by half the border keeps the stroke, which is centered on the path, inside the
		// view. Example: 100 by 100 with a 4 px border gives a shape from 2 to 98 whose stroke
		// covers 0 to 100.
		rect.set(borderWidth / 2, borderWidth / 2, getWidth() - borderWidth / 2, getHeight() - borderWidth / 2);
		clipPath.reset();
		if (oval) {
			clipPath.addOval(rect, Path.Direction.CW);
		} else {
			clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
		}
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		// The border is drawn after restore, so the clip does not cut off its outer half.
		canvas.restore();
		if (borderWidth > 0) {
			canvas.drawPath(clipPath, borderPaint);
		}
	}
}
