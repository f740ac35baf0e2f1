/*
 * Pages horizontally through an adapter by holding a sliding window of child views laid side by
 * side, each as wide as the flow. On release after a drag, snapToScreen starts a Scroller that
 * computeScroll drives. When it ends, postViewSwitched shifts the window by one page, reuses the
 * view falling off one end for the new one at the other, and re-scrolls so nothing moves on
 * screen. Scroll changes and switches go to the FlowIndicator.
 */
package com.fenronex.vendors.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.fenronex.vendors.R;

import java.util.LinkedList;

/**
 * Horizontal pager over an Adapter that keeps only the views around the current one loaded
 * (mSideBuffer on each side). mSideBuffer is also the number of real pages the indicator shows,
 * so an "endless" adapter (count Integer.MAX_VALUE, view = position % n) loops through n pages.
 */
public class ViewFlow extends AdapterView<Adapter> {

	private static final int SNAP_VELOCITY = 1000;
	private static final int INVALID_SCREEN = -1;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	private static final long AUTO_FLOW_SPAN = 3000;

	/**
	 * Loaded views in adapter order, matching the child order: positions from current minus
	 * mSideBuffer to current plus mSideBuffer, cut at the adapter's ends.
	 */
	private final LinkedList<View> mLoadedViews = new LinkedList<View>();
	/**
	 * Index in mLoadedViews of the page on screen; its scroll offset is this index times the
	 * width.
	 */
	private int mCurrentBufferIndex;
	private int mCurrentAdapterIndex;
	private int mSideBuffer = 2;
	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchState = TOUCH_STATE_REST;
	private float mLastMotionX;
	private final int mTouchSlop;
	private final int mMaximumVelocity;
	/**
	 * Target set by snapToScreen; computeScroll clears it and switches pages once the scroll ends.
	 */
	private int mNextScreen = INVALID_SCREEN;
	/**
	 * Target minus current buffer index at snap time; postViewSwitched uses only its sign.
	 */
	private int mLastScrollDirection;
	private Adapter mAdapter;
	private FlowIndicator mIndicator;
	private Handler mAutoHandler;

	/**
	 * Told when a new page has settled in the middle.
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		mSideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 2);
		a.recycle();
		mScroller = new Scroller(context);
		ViewConfiguration conf = ViewConfiguration.get(context);
		mTouchSlop = conf.getScaledTouchSlop();
		mMaximumVelocity = conf.getScaledMaximumFlingVelocity();
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	/** Number of real pages, for the indicator. */
	public int getViewsCount() {
		return mSideBuffer;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		mIndicator.setViewFlow(this);
	}

	/** Moves on one page every few seconds while nobody touches the flow. */
	public void startAutoFlowTimer() {
		if (mAutoHandler == null) {
			mAutoHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (mTouchState == TOUCH_STATE_REST && getWidth() > 0) {
						snapToScreen(mCurrentBufferIndex + 1);
					}
					// Reposts itself each time, so the timer keeps running until its messages are
					// removed; during a touch or before layout it only waits.
					sendEmptyMessageDelayed(0, AUTO_FLOW_SPAN);
				}
			};
		}
		mAutoHandler.removeMessages(0);
		mAutoHandler.sendEmptyMessageDelayed(0, AUTO_FLOW_SPAN);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mAutoHandler != null) {
			// Stops the timer; after reattaching, startAutoFlowTimer must be called again.
			mAutoHandler.removeMessages(0);
		}
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		if (mAdapter != null && mAdapter.getCount() > 0) {
			resetFocus(0);
		}
	}

	@Override
	public View getSelectedView() {
		return mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null;
	}

	@Override
	public void setSelection(int position) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		position = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
		resetFocus(position);
	}

	private void resetFocus(int position) {
		// Old views are offered to the adapter as convertViews; poll gives null once they run out.
		LinkedList<View> recycle = new LinkedList<View>(mLoadedViews);
		mLoadedViews.clear();
		removeAllViewsInLayout();
		mScroller.forceFinished(true);
		mNextScreen = INVALID_SCREEN;
		int first = Math.max(0, position - mSideBuffer);
		// long arithmetic keeps position plus mSideBuffer from overflowing with a count of
		// Integer.MAX_VALUE. Example: count 10, side 2, position 5 loads 3 to 7 with buffer index
		// 2.
		int last = (int) Math.min((long) mAdapter.getCount() - 1, (long) position + mSideBuffer);
		for (int i = first; i <= last; i++) {
			mLoadedViews.add(makeAndAddView(i, true, recycle.poll(), false));
		}
		mCurrentAdapterIndex = position;
		mCurrentBufferIndex = position - first;
		requestLayout();
		// Before the first layout the width is 0; onLayout scrolls again once the width is known.
		scrollTo(mCurrentBufferIndex * getWidth(), 0);
		notifySwitched();
	}

	/** convertView is either a removed view (detached false) or one just detached from this flow. */
	private View makeAndAddView(int position, boolean addToEnd, View convertView, boolean detached) {
		View view = mAdapter.getView(position, convertView, this);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		if (detached && view == convertView) {
			attachViewToParent(view, addToEnd ? -1 : 0, lp);
			return view;
		}
		if (detached && convertView != null) {
			// The adapter made a new view, so the detached one is removed for good before the new
			// one is added.
			removeDetachedView(convertView, false);
		}
		addViewInLayout(view, addToEnd ? -1 : 0, lp, true);
		return view;
	}

	private void postViewSwitched(int direction) {
		if (direction == 0) {
			return;
		}
		View recycle = null;
		if (direction > 0) {
			mCurrentAdapterIndex++;
			mCurrentBufferIndex++;
			// Once the window no longer starts at position 0, its first view drops off. Example:
			// count 10, side 2, moving from 2 to 3 drops 0 and loads 5, giving 1 to 5 with buffer
			// index 2.
			if (mCurrentAdapterIndex > mSideBuffer) {
				recycle = mLoadedViews.removeFirst();
				detachViewFromParent(recycle);
				mCurrentBufferIndex--;
			}
			long newPos = (long) mCurrentAdapterIndex + mSideBuffer;
			if (newPos < mAdapter.getCount()) {
				mLoadedViews.addLast(makeAndAddView((int) newPos, true, recycle, true));
			} else if (recycle != null) {
				removeDetachedView(recycle, false);
			}
		} else {
			mCurrentAdapterIndex--;
			mCurrentBufferIndex--;
			// Drops the last view when a position beyond current plus mSideBuffer was loaded.
			// Example: count 10, side 2, moving from 5 to 4 drops 7 and loads 2 in front, giving 2
			// to 6.
			if ((long) mAdapter.getCount() - 1 - mCurrentAdapterIndex > mSideBuffer) {
				recycle = mLoadedViews.removeLast();
				detachViewFromParent(recycle);
			}
			int newPos = mCurrentAdapterIndex - mSideBuffer;
			if (newPos > -1) {
				mLoadedViews.addFirst(makeAndAddView(newPos, false, recycle, true));
				mCurrentBufferIndex++;
			} else if (recycle != null) {
				removeDetachedView(recycle, false);
			}
		}
		requestLayout();
		// The window moved one page under the view, so this jump keeps the same page on screen.
		scrollTo(mCurrentBufferIndex * getWidth(), 0);
		notifySwitched();
	}

	private void notifySwitched() {
		if (mIndicator != null) {
			mIndicator.onSwitched(getSelectedView(), mCurrentAdapterIndex);
			// Re-sends the current scroll so the indicator accounts for the new window.
			scrollIndicator(getScrollX(), getScrollY(), getScrollX(), getScrollY());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Each child is exactly as wide as the flow, which lets layout and the scroll offsets work
		// in multiples of the width.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			height = maxHeight;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(childLeft, 0, childLeft + w, child.getMeasuredHeight());
			childLeft += w;
		}
		// Only when idle, so a layout during a drag or a snap does not make the scroll jump.
		if (mScroller.isFinished() && mTouchState == TOUCH_STATE_REST) {
			scrollTo(mCurrentBufferIndex * getWidth(), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Claims the gesture once handleTouch sees a drag past the touch slop, so taps still reach
		// the children.
		return getChildCount() > 0 && handleTouch(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		handleTouch(ev);
		return true;
	}

	private boolean handleTouch(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!mScroller.isFinished()) {
					// mNextScreen stays set, so the next computeScroll still runs the page switch
					// for the interrupted snap.
					mScroller.abortAnimation();
				}
				mLastMotionX = x;
				mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaX = (int) (mLastMotionX - x);
				if (mTouchState == TOUCH_STATE_REST && Math.abs(deltaX) > mTouchSlop) {
					mTouchState = TOUCH_STATE_SCROLLING;
				}
				if (mTouchState == TOUCH_STATE_SCROLLING) {
					mLastMotionX = x;
					int scrollX = getScrollX();
					int maxX = (getChildCount() - 1) * getWidth();
					// A positive deltaX means the finger moved left. The clamp keeps the scroll
					// within the loaded pages: width 100, 3 children, scrollX 180 and deltaX 50 is
					// cut to 20, ending at 200.
					deltaX = Math.max(-scrollX, Math.min(deltaX, maxX - scrollX));
					scrollBy(deltaX, 0);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				boolean wasScrolling = mTouchState == TOUCH_STATE_SCROLLING;
				if (wasScrolling) {
					// Velocity is in pixels per second; positive means the finger moved right,
					// toward the previous page.
					mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
					int velocityX = (int) mVelocityTracker.getXVelocity();
					if (velocityX > SNAP_VELOCITY && mCurrentBufferIndex > 0) {
						snapToScreen(mCurrentBufferIndex - 1);
					} else if (velocityX < -SNAP_VELOCITY && mCurrentBufferIndex < getChildCount() - 1) {
						snapToScreen(mCurrentBufferIndex + 1);
					} else {
						int w = Math.max(getWidth(), 1);
						// Otherwise snaps to the nearest page: scrollX 160 at width 100 gives 210
						// / 100 = 2. The max guards against a zero width.
						snapToScreen((getScrollX() + w / 2) / w);
					}
				}
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				mTouchState = TOUCH_STATE_REST;
				return wasScrolling;
		}
		return mTouchState == TOUCH_STATE_SCROLLING;
	}

	private void snapToScreen(int whichScreen) {
		if (getChildCount() == 0) {
			return;
		}
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mLastScrollDirection = whichScreen - mCurrentBufferIndex;
		mNextScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration is 2 ms per pixel, e.g. a 720 px page takes 1440 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != INVALID_SCREEN) {
			mNextScreen = INVALID_SCREEN;
			postViewSwitched(mLastScrollDirection);
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		scrollIndicator(h, v, oldh, oldv);
	}

	private void scrollIndicator(int h, int v, int oldh, int oldv) {
		// mSideBuffer > 0 keeps the modulo below from dividing by zero.
		if (mIndicator != null && mSideBuffer > 0) {
			// Offset as if the loaded pages started at the first real page.
			int hPerceived = h + (mCurrentAdapterIndex % mSideBuffer - mCurrentBufferIndex) * getWidth();
			// Example: side 3, position 7 at buffer index 3, width 100, scroll 300: 300 + (1 - 3)
			// * 100 = 100, one page in, so the second circle is active, matching 7 % 3.
			mIndicator.onScrolled(hPerceived, v, oldh, oldv);
		}
	}
}
