/*
 * Starts the app as the returning user parent01, then opens MainActivity and checks its four rows,
 * unread counts, banners, the version check and push binding. The server's seed decides the counts
 * and the version. reseed and server.stop change the server before home() runs, and ask marks
 * messages read directly on the server, outside any screen. Rows are read from the adapter that
 * the list's header adapter wraps, so index 0 is the first data row.
 */
package com.my.parent_for_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.my.parent_for_android.activity.IfDooActivity;
import com.my.parent_for_android.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

/** Jobs 5 and 6: the home screen, its banners, the update offer and push. */
public class HomeTest extends AppTestBase {

	/**
	 * startLoggedIn launches through LoadingActivity and asserts that it routes to MainActivity;
	 * the tests then use a second MainActivity opened directly.
	 */
	private MainActivity home() throws Exception {
		startLoggedIn();
		return open(MainActivity.class, null);
	}

	/**
	 * Unlike tap in AppTestBase, the position here is already an index into the wrapped adapter,
	 * with no header to skip.
	 */
	private View row(MainActivity a, int position) {
		ListAdapter rows = ((HeaderViewListAdapter) ((android.widget.ListView) a.findViewById(R.id.xListView)).getAdapter())
				.getWrappedAdapter();
		// A throwaway FrameLayout serves as parent, so each call inflates a fresh row view outside
		// the list.
		return rows.getView(position, null, new FrameLayout(a));
	}

	@Test
	public void homeShowsTheFourRowsWithUnreadCountsAndTheBanners() throws Exception {
		MainActivity a = home();
		// Each pair is a row title and its unread count, in list order.
		String[][] expected = { { "升级消息", "12" }, { "阅读消息", "2" }, { "校园任务", "3" }, { "VIP消息", "2" } };
		for (int i = 0; i < 4; i++) {
			assertEquals(expected[i][0], ((TextView) row(a, i).findViewById(R.id.title_tv)).getText().toString());
			assertEquals(expected[i][1], ((TextView) row(a, i).findViewById(R.id.count)).getText().toString());
		}
		// Two messages are marked read on the server before the refresh. Row 1 expected 2 unread,
		// so its badge must hide, while row 0 still has unread messages and keeps its badge.
		ask("readflagz.php", "mid", "301");
		ask("readflagz.php", "mid", "302");
		a.onRefresh();
		settle();
		assertEquals(View.INVISIBLE, row(a, 1).findViewById(R.id.rlcircle).getVisibility());
		assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.rlcircle).getVisibility());

		AutoScrollViewPager pager = (AutoScrollViewPager) a.findViewById(R.id.vpUp);
		// There are two banners. Index 1 is the second one, whose click must start a screen with
		// the URL ending in 2.html.
		assertEquals(2, pager.getAdapter().getCount());
		View banner = (View) pager.getAdapter().instantiateItem(new FrameLayout(a), 1);
		banner.performClick();
		Intent page = nextStarted();
		assertEquals(server.url() + "/files/banner/2.html", page.getStringExtra("url"));
		IfDooActivity ifdoo = open(IfDooActivity.class, page);
		WebView web = (WebView) ifdoo.findViewById(R.id.mvReport);
		assertEquals(page.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
		// onPageStarted is fired by hand because Robolectric's WebView loads nothing; the screen
		// must answer by showing a dialog.
		shadowOf(web).getWebViewClient().onPageStarted(web, page.getStringExtra("url"), null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The seed's version equals the app's, so no alert may be showing.
		assertNull("same version offers no update", ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rowsAndButtonsOpenTheirScreensAndBackClosesAll() throws Exception {
		MainActivity a = home();
		android.widget.ListView list = (android.widget.ListView) a.findViewById(R.id.xListView);
		String[] screens = { "UpGradeActivity", "ReadActivity", "CampusTaskActivity", "VIPActivity" };
		for (int i = 1; i <= 4; i++) {
			// Positions 1 to 4 skip the header at 0; the screens start on item position alone, so
			// a null view is enough.
			list.performItemClick(null, i, i);
			assertEquals(screens[i - 1], nextScreen());
		}
		a.findViewById(R.id.btnRight).performClick();
		assertEquals("SettingActivity", nextScreen());
		a.findViewById(R.id.btnBack).performClick();
		assertEquals("BuDaiActivity", nextScreen());
		// Back on the home screen finishes it rather than returning to an earlier screen.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	@Test
	public void newerServerVersionOffersTheUpdate() throws Exception {
		// The server now reports 1.10 while the app reports 1.9. The update offer is expected, so
		// versions must compare part by part (10 beats 9) and not as decimals, where 1.10 would be
		// lower.
		reseed("version\t1.0", "version\t1.10");
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
		home();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void failedAnswerIsToldInsteadOfCrashing() throws Exception {
		// With the server stopped before launch, the home screen must still open and report the
		// failed answer with a toast.
		server.stop();
		home();
		assertEquals("已经没有消息了", toast());
	}

	@Test
	public void pushBindsReportsTheIdsAndShowsPushedMessages() throws Exception {
		MainActivity a = home();
		// Binding stores a userId and a channelId in the default preferences, and the same userId
		// must reach the server's record of parent01.
		String userId = PreferenceManager.getDefaultSharedPreferences(a).getString("userId", "");
		assertFalse(userId.isEmpty());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getString("channelId", "").isEmpty());
		assertEquals(userId, server.user("parent01").pushUserId);

		// A delivered message must become notification 1, with the given title and text.
		PushManager.deliverMessage(a, "新的升级报告", "数学第12课");
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("新的升级报告", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("数学第12课", n.extras.getString(Notification.EXTRA_TEXT));
	}
}
