/*
 * Covers the settings screen (server-backed switches, the version check with download and install,
 * logout) and BuDaiActivity, which sends modes and a shutdown for the PC and shows the answers. A
 * switch's state is its view's selected flag. The server's side is read from server.user fields or
 * from win.php through ask. reseed alters the seed between opens so that each screen meets a
 * chosen version or PC state.
 */
package com.my.parent_for_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.my.parent_for_android.activity.BuDaiActivity;
import com.my.parent_for_android.activity.RuleDescriptionActivity;
import com.my.parent_for_android.activity.SettingActivity;
import com.my.parent_for_android.dto.BuDaiWinDto;
import com.my.parent_for_android.service.DataService;
import com.my.parent_for_android.service.Task;
import com.my.parent_for_android.util.Const;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 15 and 16: settings and the PC guard. */
public class SettingsAndGuardTest extends AppTestBase {

	private SettingActivity settings() throws Exception {
		startLoggedIn();
		return open(SettingActivity.class, null);
	}

	/**
	 * Switches use the view's selected state, not a checked state.
	 */
	private boolean on(android.app.Activity a, int id) {
		return a.findViewById(id).isSelected();
	}

	@Test
	public void switchesShowTheServerStateAndEachToggleIsSaved() throws Exception {
		startLoggedIn();
		// The record changes after launch but before the screen opens, so the switches must show
		// what the server holds when the screen asks.
		server.user("parent01").sound = "0";
		SettingActivity a = open(SettingActivity.class, null);
		assertFalse(on(a, R.id.bt_sound));
		assertTrue(on(a, R.id.bt_shake));
		// Toggling shake changes only shake on the server; sound keeps the value set above.
		click(a, R.id.bt_shake);
		assertEquals("设置成功", toast());
		assertFalse(on(a, R.id.bt_shake));
		assertEquals("0", server.user("parent01").shake);
		assertEquals("0", server.user("parent01").sound);
	}

	@Test
	public void aRefusedOrOfflineToggleIsUndone() throws Exception {
		startLoggedIn();
		// The stored uid is replaced after launch, so the server refuses the toggle and the switch
		// must return to on.
		login().edit().putString("uid", "9999").commit();
		SettingActivity a = open(SettingActivity.class, null);
		assertTrue(on(a, R.id.bt_push));
		click(a, R.id.bt_push);
		assertEquals("用户不存在", toast());
		assertTrue(on(a, R.id.bt_push));
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the sound toggle must also end up unchanged.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(a, R.id.bt_sound);
		assertTrue(on(a, R.id.bt_sound));
	}

	@Test
	public void versionCheckTellsTheLatestOrDownloadsAndOpensTheUpdate() throws Exception {
		SettingActivity a = settings();
		// Same version: only a toast, and no alert.
		click(a, R.id.rlVersion);
		assertEquals("已是最新版本", toast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Confirming the offer downloads the update. settle stops after eight quiet rounds of the
		// task queue, which can come before the install intent appears, so the loop retries up to
		// 100 times.
		reseed("version\t1.0", "version\t1.1");
		click(a, R.id.rlVersion);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = null;
		for (int i = 0; i < 100 && install == null; i++) {
			settle();
			install = nextStarted();
		}
		File apk = new File(Const.savePath + Const.apkName);
		// The file at Const.savePath + Const.apkName must hold exactly the bytes the server
		// served.
		assertEquals("parent app 1.1", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent views that same file with the package-archive MIME type.
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
	}

	@Test
	public void logoutAfterConfirmEndsTheSessionAndOpensLogin() throws Exception {
		SettingActivity a = settings();
		android.app.NotificationManager nm = (android.app.NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification posted beforehand must be gone after logout, so the count below is 0.
		nm.notify(5, new android.app.Notification());
		click(a, R.id.btnLoginOut);
		// The confirmation is a custom dialog, so its positive button is found by id rather than
		// through AlertDialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		settle();
		assertFalse(server.user("parent01").loggedIn);
		assertTrue(login().getBoolean("isLogout", false));
		// The "x" default tells a cleared uid ("") from one that was never written.
		assertEquals("", login().getString("uid", "x"));
		assertEquals(0, shadowOf(nm).size());
		assertTrue(a.isFinishing());
		assertEquals("UserLoginActivity", nextScreen());
	}

	private BuDaiActivity guard() throws Exception {
		startLoggedIn();
		return open(BuDaiActivity.class, null);
	}

	/**
	 * Settles first, then requires the latest dialog's spinner to be gone before reading its
	 * message, so the server's answer has replaced the waiting state.
	 */
	private String answer() throws Exception {
		settle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, d.findViewById(R.id.dialog_progress).getVisibility());
		return ((TextView) d.findViewById(R.id.dialog_message)).getText().toString();
	}

	@Test
	public void modesAreSentAndTheAnswerShown() throws Exception {
		BuDaiActivity a = guard();
		// The button of the current mode is disabled; at the start that is button 1.
		assertFalse(a.findViewById(R.id.moshi_button1).isEnabled());
		click(a, R.id.moshi_button3);
		assertEquals("已切换到自由模式", answer());
		assertFalse(a.findViewById(R.id.moshi_button3).isEnabled());
		assertTrue(a.findViewById(R.id.moshi_button1).isEnabled());
		click(a, R.id.moshi_button2);
		// Mode 2 first asks a choice in a dialog. Picking tv3 leaves pcStatus 6 in win.php, while
		// mode 1 later sets it to 1.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv3).performClick();
		assertEquals("已切换到临时模式", answer());
		assertEquals("6", winState()[1]);
		click(a, R.id.moshi_button1);
		assertEquals("已切换到学习模式", answer());
		assertEquals("1", winState()[1]);
	}

	@Test
	public void shutDownAsksFirstAndRulesShowTheServerText() throws Exception {
		BuDaiActivity a = guard();
		click(a, R.id.btnRight);
		Intent rules = nextStarted();
		RuleDescriptionActivity r = open(RuleDescriptionActivity.class, rules);
		assertTrue(((TextView) r.findViewById(R.id.tvRule)).getText().toString().startsWith("学习模式"));

		click(a, R.id.guanji_button);
		// Nothing is sent until confirmation: status is still 0 at this point.
		assertEquals("0", winState()[0]);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		assertEquals("关机指令已发出", answer());
		assertEquals("1", winState()[0]);
		// After shutdown the mode buttons leave the layout, but the rules button stays.
		assertNull(a.findViewById(R.id.moshi_button1));
		assertNotNull(a.findViewById(R.id.btnRight));
	}

	@Test
	public void shutDownAndOfflineStatesShowTheirScreens() throws Exception {
		// With the first pc value at 1, neither mode nor shutdown buttons appear; with 2, only the
		// shutdown button remains.
		reseed("pc\t0\t1", "pc\t1\t1");
		BuDaiActivity off = guard();
		assertNull(off.findViewById(R.id.moshi_button1));
		assertNull(off.findViewById(R.id.guanji_button));
		reseed("pc\t0\t1", "pc\t2\t1");
		// The second open skips startLoggedIn, since the session is already stored in the
		// preferences.
		BuDaiActivity offline = open(BuDaiActivity.class, null);
		assertNull(offline.findViewById(R.id.moshi_button1));
		assertNotNull(offline.findViewById(R.id.guanji_button));

		HashMap<String, String> stranger = new HashMap<String, String>();
		stranger.put("userId", "0");
		// Calls DataService.getBuDaiWin directly with task 39 and a userId of "0" that the server
		// does not know, and expects its refusal unpacked into the dto.
		BuDaiWinDto refused = DataService.getBuDaiWin(new Task(39, stranger));
		assertEquals("0", refused.getSuccess());
		assertEquals("用户不存在", refused.getMessage());
	}

	/** status and pcStatus as win.php holds them. */
	private String[] winState() throws Exception {
		// Queries win.php for uid 1001 directly, apart from any screen.
		JSONObject win = ask("win.php", "userId", "1001");
		return new String[] { win.getString("status"), win.getString("pcStatus") };
	}
}
