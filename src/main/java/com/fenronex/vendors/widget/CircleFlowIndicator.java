/*
 * Draws one circle per page in a row and moves the active circle in proportion to the ViewFlow's
 * scroll, so it slides between positions during a drag. ViewFlow calls setViewFlow once, then
 * onScrolled on every scroll change and onSwitched after each page change. Until a flow is set,
 * three circles are drawn.
 */
package com.fenronex.vendors.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenronex.vendors.R;

/**
 * Row of circles under a ViewFlow: one per real page, the active one follows the scroll.
 * With fadeOut (ms) set, the row fades away that long after the last scroll.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private static final int STYLE_STROKE = 0;
	private static final int STYLE_FILL = 1;

	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float activeRadius;
	private final float circleSeparation;
	private final boolean centered;
	private final int fadeOutTime;
	private ViewFlow viewFlow;
	private int currentScroll = 0;
	/**
	 * Flow width in pixels; it stays 0 until the flow has been laid out and is read again on each
	 * scroll.
	 */
	private int flowWidth = 0;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		float density = getResources().getDisplayMetrics().density;
		radius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * density);
		activeRadius = a.getDimension(R.styleable.CircleFlowIndicator_activeRadius, radius);
		// Defaults: radius 4dp, active radius equal to it, and centers three radii apart.
		circleSeparation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation, 3 * radius);
		centered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, false);
		fadeOutTime = a.getInt(R.styleable.CircleFlowIndicator_fadeOut, 0);
		setPaint(mPaintActive, a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF),
				a.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_FILL));
		setPaint(mPaintInactive, a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x44FFFFFF),
				a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_STROKE));
		a.recycle();
	}

	private static void setPaint(Paint paint, int color, int type) {
		paint.setColor(color);
		// Any type other than STYLE_FILL draws an outline.
		paint.setStyle(type == STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
	}

	private int count() {
		return viewFlow != null ? viewFlow.getViewsCount() : 3;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = count();
		float left = getPaddingLeft();
		if (centered) {
			// Centers the row, whose width is (count - 1) separations plus one diameter. Example:
			// 100 px wide, no padding, 3 circles of radius 4 and 12 apart: the row is 32 px, left
			// becomes 34, and the centers fall at 38, 50 and 62.
			left += (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f
					- ((count - 1) * circleSeparation + 2 * radius) / 2f;
		}
		// Uses the larger radius so the bigger circle is not cut off at the top.
		float cy = getPaddingTop() + Math.max(radius, activeRadius);
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + radius + i * circleSeparation, cy, radius, mPaintInactive);
		}
		// One flow width of scroll moves the active circle one separation; a zero width keeps it
		// on the first circle.
		float cx = flowWidth != 0 ? currentScroll * circleSeparation / flowWidth : 0;
		canvas.drawCircle(left + radius + cx, cy, activeRadius, mPaintActive);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = count();
		int w = (int) (getPaddingLeft() + getPaddingRight() + 2 * Math.max(radius, activeRadius)
				+ (count - 1) * circleSeparation + 1);
		int h = (int) (getPaddingTop() + getPaddingBottom() + 2 * Math.max(radius, activeRadius) + 1);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		flowWidth = viewFlow.getWidth();
		requestLayout();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		currentScroll = h;
		flowWidth = viewFlow.getWidth();
		if (fadeOutTime > 0) {
			animate().cancel();
			setAlpha(1f);
			// Every scroll restores full opacity and restarts the fade, which begins fadeOutTime
			// ms after the last scroll and lasts 500 ms.
			animate().alpha(0f).setStartDelay(fadeOutTime).setDuration(500);
		}
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		invalidate();
	}
}
