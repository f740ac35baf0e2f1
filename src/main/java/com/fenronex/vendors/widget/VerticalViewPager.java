/*
 * Runs ViewPager's horizontal paging unchanged and turns it vertical in two ways. placePages
 * translates every page after each layout and scroll change, and swapXY maps touch coordinates so
 * vertical drags drive the horizontal logic.
 */
package com.fenronex.vendors.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that pages up and down: the pages, laid out side by side by ViewPager, are drawn one
 * under the other, and vertical drags are handed to ViewPager as horizontal ones.
 */
public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context) {
		super(context);
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	/** Moves each page from its horizontal slot to the matching vertical one. */
	private void placePages() {
		int width = getWidth();
		if (width == 0) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View page = getChildAt(i);
			// offset is the page's distance from the visible slot, in page widths. Example: width
			// 100, height 200, page left 200, scrollX 100: offset is 1, so the page moves back 100
			// and down 200, one page below.
			float offset = (page.getLeft() - getScrollX()) / (float) width;
			page.setTranslationX(-offset * width);
			page.setTranslationY(offset * getHeight());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		placePages();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		placePages();
	}

	/** Swaps the x and y of the event, scaled to the other side's length. */
	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		if (width > 0 && height > 0) {
			float newX = ev.getY() / height * width;
			float newY = ev.getX() / width * height;
			ev.setLocation(newX, newY);
		}
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// Applying the swap again undoes it: in a 100 by 200 pager, (50, 150) becomes (75, 100)
		// and then goes back to (50, 150).
		swapXY(ev); // give the children the event as it came
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(swapXY(ev));
	}
}
