// Stand-in for support-v4's SwipeRefreshLayout: a FrameLayout around one child; pulling the
// child down from its top far enough calls the refresh listener, and setRefreshing(false) ends
// the refresh. It draws no spinner.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {

        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private final int touchSlop;
    private final float triggerDistance;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** No spinner is drawn, so the colours are not used. */
    public void setColorSchemeResources(int... colorResIds) {
    }

    public void setRefreshing(boolean refreshing) {
        // Only the flag changes, so refreshing blocks further pulls; the support-v4 layout also
        // shows or hides its spinner here.
        this.refreshing = refreshing;
    }

    private boolean canPull() {
        return isEnabled() && !refreshing && getChildCount() > 0 && !getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (event.getY() - downY > touchSlop) {
                dragging = true;
            }
            break;
        default:
            dragging = false;
            break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        View child = getChildAt(0);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            return true;
        case MotionEvent.ACTION_MOVE:
            float offset = (event.getY() - downY) / 2;
            child.setTranslationY(Math.max(0, Math.min(offset, triggerDistance * 2)));
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            boolean pulled = event.getActionMasked() == MotionEvent.ACTION_UP
                    && child.getTranslationY() >= triggerDistance;
            child.setTranslationY(0);
            dragging = false;
            if (pulled) {
                refreshing = true;
                if (listener != null) {
                    listener.onRefresh();
                }
            }
            return true;
        default:
            return false;
        }
    }
}
