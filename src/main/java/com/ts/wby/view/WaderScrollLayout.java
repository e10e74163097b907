/*
 * A horizontal pager that measures each child to the layout's exact size, lays them side by side
 * and scrolls so one fills the view. onInterceptTouchEvent claims a gesture once it becomes a
 * mostly horizontal drag. onTouchEvent then moves the content with the finger and, on release,
 * flings one page or snaps to the nearest. Snaps run on the Scroller, which computeScroll applies
 * frame by frame, and currentScreen records the target page.
 */
package com.ts.wby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class WaderScrollLayout extends ViewGroup {
	private VelocityTracker velocityTracker;
	private Scroller scroller;
	private int currentScreen;
	private float downX, downY;
	private int touchState = 0; // 触摸属性
	private int touchSlop; // 触摸距离
	private int deltaX;
	public static boolean scrollEnabled = true;
	private boolean scrollable = true;

	// 有关触摸事件的监听接口（接口中未声明回调方法）
	private ScreenSelectListener screenSelectListener = null;
	private ScrollEndListener scrollEndListener = null;
	private ScrollEndListener scrollBeginListener = null;
	private ScrollBeginListener scrollListener = null;
	private TouchDownListener touchDownListener = null;
	private TouchUpListener touchUpListener = null;
	/**
	 * The drag directions allowed: SCROLL_BOTH, SCROLL_LEFT or SCROLL_RIGHT.
	 */
	private int Directions = SCROLL_BOTH;
	private static final int SCROLL_BOTH = 1;
	private static final int SCROLL_LEFT = 2;
	private static final int SCROLL_RIGHT = 3;
	private boolean canClick = true;

	public WaderScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WaderScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		currentScreen = 0; // 默认在第一屏

		// 获得能够进行手势滑动的距离
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * 根据当前滚动位置滚动到最近的一屏
	 */
	private void snapToNearestScreen() {
		// 获得视图宽度
		int screenWidth = getWidth();
		// 获得移动到第几个屏幕
		int destScreen = (getScrollX() + screenWidth / 2) / screenWidth;
		// Rounds to the nearest page: with width 1080, a scrollX of 1700 gives (1700 + 540) / 1080
		// = 2, while 1500 gives 1.
		snapToScreen(destScreen);
	}

	private void snapToScreen(int whichScreen) {
		// Clamps the target to a real page, and with no children it is 0. The animation takes 2 ms
		// per pixel, so a 540 px gap lasts 1080 ms. currentScreen changes only when a scroll
		// actually starts.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));

		// 判断是否需要滚动
		if (getScrollX() != (getWidth() * whichScreen)) {
			final int delta = getWidth() * whichScreen - getScrollX();
			scroller.startScroll(getScrollX(), 0, delta, 0,
					Math.abs(delta) * 2);
			currentScreen = whichScreen;
			notifyScreenSelected();
			invalidate();
		}
	}

	private void notifyScreenSelected() {
		if (screenSelectListener != null) {
		}
	}

	@Override
	public void computeScroll() {
		// Called while drawing: each pass moves to the Scroller's current point and requests
		// another frame until the animation ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// Once a drag is claimed, later moves come straight here and children stop receiving them.
		if ((action == MotionEvent.ACTION_MOVE) && (touchState != 0)) {
			return true;
		}

		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			// A down during a running snap is claimed at once, so the finger can catch the page
			// mid-animation.
			touchState = scroller.isFinished() ? 0 : 1;

			break;
		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(downX - x);
			// Claims the drag only past the touch slop and below 45 degrees: with slop 16, a move
			// of 20 across and 10 down gives a ratio of 0.5. Passing the slop also keeps the
			// divisor above zero.
			if (xDiff > touchSlop
					&& Math.abs(downY - y) / Math.abs(downX - x) < 1) {
				touchState = 1;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = 0;
			break;
		}
		return touchState != 0;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		final int childCount = getChildCount();
		// 使childView在水平方向上一个接一个的排列起来
		for (int i = 0; i < childCount; i++) {
			final View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				final int childWidth = childView.getMeasuredWidth();
				childView.layout(childLeft, 0, childLeft + childWidth,
						childView.getMeasuredHeight());
				// GONE children take no room, so with full-width children and none hidden, child i
				// starts at i * width.
				childLeft += childWidth;
			}

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);     
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);

		// An exact width is needed because page positions are multiples of it, so wrap_content
		// ends up throwing here.
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only canmCurScreen run at EXACTLY mode");
		}

		MeasureSpec.getMode(heightMeasureSpec);

		// The children are given the same width and height as the scrollLayout
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		scrollTo(currentScreen * width, 0);
		notifyScreenSelected();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		final int action = event.getAction();
		final float x = event.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			canClick = true;
			downX = x;
			if (touchDownListener != null) {
			}

			break;
		case MotionEvent.ACTION_MOVE:
			// deltaX is positive when the finger moves left. downX is reset after each applied
			// step, so scrollBy adds only new movement and the 3 px click check applies per move
			// event.
			deltaX = (int) (downX - x);
			if (Math.abs(deltaX) > 3) {
				// 移动超过3像素则不视为点击
				canClick = false;
			}

			if (deltaX > 0) {
				// 向左
				if (Directions != SCROLL_RIGHT && Directions != SCROLL_BOTH) {
					// When this direction is not allowed, downX is not reset, so the blocked
					// distance keeps adding up.
					break;
				}
				downX = x;
				if (scrollable) {
					scrollBy(deltaX, 0);
				}
			} else {
				// 向右
				if (Directions != SCROLL_LEFT && Directions != SCROLL_BOTH) {
					break;
				}
				downX = x;
				if (scrollable) {
					scrollBy(deltaX, 0);
				}
			}

			break;
		case MotionEvent.ACTION_CANCEL:
			snapToNearestScreen();
			touchState = 0;
			break;
		case MotionEvent.ACTION_UP:
			if (touchDownListener != null) {
			}
			if (scrollBeginListener != null) {
			}
			final VelocityTracker velocityTracker = this.velocityTracker;
			// Velocity is in pixels per second. A rightward flick above 300, such as 800 on page 2
			// with SCROLL_BOTH, goes to page 1, and one below -300 goes to the next page. Anything
			// slower snaps to the nearest page.
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			if (velocityX > 300 && currentScreen > 0 && (Directions == SCROLL_BOTH||Directions == SCROLL_LEFT)) {
				// 像右边滚动
				snapToScreen(currentScreen - 1);
			} else if (velocityX < -300 && currentScreen < getChildCount() - 1 && (Directions == SCROLL_BOTH||Directions == SCROLL_RIGHT)) {
				// 向左边滚动
				snapToScreen(currentScreen + 1);
			} else {
				if (canClick && scrollEndListener != null) {
				}
				canClick = true;// 重新设置canClick为true
				snapToNearestScreen();
			}

			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}

			touchState = 0;
			break;
		}
		// Always true, so this view keeps receiving the rest of the gesture after the down.
		return true;
	}

	@Override
	public void scrollTo(int x, int y) {
		if (scrollListener != null) {
		}
		// scrollBy and computeScroll both end here, so this method sees every change of scroll
		// position.
		super.scrollTo(x, y);
	}

}
