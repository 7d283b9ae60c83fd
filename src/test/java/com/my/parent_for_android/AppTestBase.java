package com.my.parent_for_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.my.parent_for_android.activity.LoadingActivity;
import com.my.parent_for_android.service.MainService;
import com.my.parent_for_android.util.HttpQuery;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import parentserver.ParentServer;

/** Runs the app under Robolectric against the server stand-in, doing the host's part as Android does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ParentServer server;
	private ServiceController<MainService> service;

	@Before
	public void startServer() throws Exception {
		server = new ParentServer(0, seed()).start();
		System.setProperty("parent.server", server.url());
	}

	/** The seed the stand-in loads; a test may give its own. */
	protected File seed() {
		return new File("stubs/server/seed.txt");
	}

	/** Restarts the stand-in on a copy of the seed with one line replaced. */
	protected void reseed(String line, String replacement) throws Exception {
		File copy = File.createTempFile("seed", ".txt");
		copy.deleteOnExit();
		String text = new String(Files.readAllBytes(seed().toPath()), StandardCharsets.UTF_8);
		Files.write(copy.toPath(), text.replace(line, replacement).getBytes(StandardCharsets.UTF_8));
		server.stop();
		server = new ParentServer(0, copy).start();
		System.setProperty("parent.server", server.url());
	}

	/** Asks the stand-in a page the way DataService does, outside any screen. */
	protected JSONObject ask(String page, String... keyValues) throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return new JSONObject(HttpQuery.httpPostQuest("https://api.school.example/app_dev01/v2/jiazhangduan", page, map));
	}

	@After
	public void stopAll() {
		if (service != null) {
			service.destroy();
		}
		MainService.allTask.clear();
		MainService.allActivity.clear();
		server.stop();
		System.clearProperty("parent.server");
	}

	protected Application app() {
		return RuntimeEnvironment.getApplication();
	}

	protected SharedPreferences login() {
		return app().getSharedPreferences("user_login_setting", 0);
	}

	/** The preferences that a logged-in parent01 leaves behind. */
	protected void loggedIn() {
		login().edit().putString("activation", "SCHOOL01").putBoolean("register", true).putString("name", "parent01")
				.putString("password", "secret01").putString("uid", "1001").putString("sid", "9001")
				.putBoolean("isLogout", false).commit();
	}

	/** Logs parent01 in and starts the app from its launcher screen, as a returning user does. */
	protected void startLoggedIn() throws Exception {
		loggedIn();
		assertEquals("MainActivity", launch());
	}

	/** Taps the list row at the given position (0 is the pull-to-refresh header). */
	protected void tap(Activity a, int position) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.xListView);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		list.performItemClick(rows.getView(position - 1, null, list), position, position);
		settle();
	}

	protected int rowCount(Activity a) {
		return ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.xListView)).getAdapter()).getWrappedAdapter().getCount();
	}

	protected void click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		settle();
	}

	protected void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	protected String nextScreen() {
		Intent next = nextStarted();
		return next == null ? null : next.getComponent().getShortClassName().replace(".activity.", "");
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Starts the app from its launcher screen, creates MainService when the app asks for it, and returns the screen it routes to. */
	protected String launch() throws Exception {
		ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
		Intent started = null;
		for (int i = 0; i < 200 && started == null; i++) {
			Thread.sleep(10);
			started = shadowOf(app()).getNextStartedService();
		}
		if (service == null) {
			service = Robolectric.buildService(MainService.class, started).create();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		return nextScreen();
	}

	/** Creates MainService as Android does when a screen is opened directly. */
	protected void startService() {
		if (service == null) {
			service = Robolectric.buildService(MainService.class, new Intent(MainService.class.getName())).create();
		}
	}

	/** Opens the screen of the given intent. */
	protected <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
		startService();
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/** Lets MainService's worker, its results on the main looper and the toasts' threads finish. */
	protected void settle() throws Exception {
		int quiet = 0;
		for (int i = 0; i < 500 && quiet < 8; i++) {
			Thread.sleep(15);
			shadowOf(Looper.getMainLooper()).idle();
			quiet = MainService.allTask.isEmpty() ? quiet + 1 : 0;
		}
	}
}
