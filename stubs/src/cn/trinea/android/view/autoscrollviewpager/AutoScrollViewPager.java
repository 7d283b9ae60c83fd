/*
 * Stand-in for the AutoScrollViewPager library, which no registry serves: a support-v4 ViewPager
 * that moves to the next page on a timer while started, wrapping to the first page when cycle is on.
 */
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {
	public static final long DEFAULT_INTERVAL = 1500;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean cycle;
	private final Runnable next = new Runnable() {
		public void run() {
			PagerAdapter adapter = getAdapter();
			int count = adapter == null ? 0 : adapter.getCount();
			if (count > 1) {
				int page = getCurrentItem() + 1;
				if (page < count) {
					setCurrentItem(page, true);
				} else if (cycle) {
					setCurrentItem(0, false);
				}
			}
			handler.postDelayed(this, DEFAULT_INTERVAL);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public void startAutoScroll() {
		stopAutoScroll();
		handler.postDelayed(next, DEFAULT_INTERVAL);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(next);
	}
}
