/*
 * A horizontal scroll view that, once given a parent view group, asks that parent not to intercept
 * touches while it holds more than one child. It also reports a tap to a registered listener when
 * the finger lifts less than 5 pixels from where it went down. Every event is still passed to the
 * superclass, so normal scrolling keeps working.
 */
package com.fenronex.vendors.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 带自定义事件
 * 
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
	public MyHorizontalScrollView(Context context) {
		super(context);
	}
	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must be set through setParentView first; while it is null, each action breaks out at once
	 * and no tap is ever reported.
	 */
	private ViewGroup parentView;
	OnSingleTouchListener onSingleTouchListener;
	/**
	 * Where the last ACTION_DOWN landed, in this view's coordinates; ACTION_UP measures the
	 * distance from this point.
	 */
	PointF downPoint = new PointF();

	public void setParentView(ViewGroup mParentView){
		this.parentView = mParentView;
	}

	public void onSingleTouch(View v) {
		if (onSingleTouchListener != null) {
			onSingleTouchListener.onSingleTouch(v);
		}
	}

	public interface OnSingleTouchListener {
		public void onSingleTouch(View v);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (parentView == null) {
					break;
				}
				downPoint.x = ev.getX();
				downPoint.y = ev.getY();
				// The parent is asked to stop intercepting only while getChildCount() is above
				// one, both here and on each move.
				if (getChildCount() > 1) {
					parentView.requestDisallowInterceptTouchEvent(true);// 屏蔽当前父控件的触摸事件
				}
				break;
			case MotionEvent.ACTION_UP:
				if (parentView == null) {
					break;
				}
				// Example: a down at (10,10) and an up at (13,14) give a distance of exactly 5,
				// which is not a tap; an up at (12,13) gives about 3.6, which is.
				if (PointF.length(ev.getX() - downPoint.x, ev.getY() - downPoint.y) < 5) {
					onSingleTouch(this); // 判定是否点击事件
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (parentView == null) {
					break;
				}
				if (getChildCount() > 1) {
					parentView.requestDisallowInterceptTouchEvent(true);
				}
				break;

			default:
				break;
		}
		// The result is always the superclass's, so a tap does not consume the event.
		return super.onTouchEvent(ev);
	}

}
