/*
 * Drives the account screens under Robolectric through the AppTestBase helpers, against a
 * ParentServer that is started fresh for each test. Each test checks three things: what a screen
 * writes to the "user_login_setting" preferences, which toast it shows, and which activity it
 * starts next. A test opens a screen, which creates MainService first, then types into its fields
 * and clicks; click settles, so queued tasks and their main-looper results finish before the
 * asserts run. Preconditions such as a stored activation code or a logged-in session are written
 * straight into the preferences before the screen is opened.
 */
package com.my.parent_for_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.my.parent_for_android.activity.ActivationActivity;
import com.my.parent_for_android.activity.RegisterActivity;
import com.my.parent_for_android.activity.UserLoginActivity;
import com.my.parent_for_android.activity.VIPContentActivity;
import com.my.parent_for_android.util.Const;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 2, 3, 4 and 17: activation, registration, login and forced logout. */
public class AccountTest extends AppTestBase {

	@Test
	public void activationStoresCodeAndSidThenOpensRegistration() throws Exception {
		// A null intent builds the screen with its default launch intent; open creates MainService
		// before building it and settles after setup.
		ActivationActivity a = open(ActivationActivity.class, null);
		type(a, R.id.editActivation, "SCHOOL01");
		click(a, R.id.btnActivation);
		assertEquals("SCHOOL01", login().getString("activation", ""));
		// The test never writes sid, so 9001 must be the server's answer for the code SCHOOL01.
		assertEquals("9001", login().getString("sid", ""));
		// nextScreen takes the next started activity's short class name with ".activity." removed,
		// so a plain class name is compared.
		assertEquals("RegisterActivity", nextScreen());
	}

	@Test
	public void activationTellsEmptyAndUnknownCodes() throws Exception {
		ActivationActivity a = open(ActivationActivity.class, null);
		// The field is still empty, so this click must be refused on the device.
		click(a, R.id.btnActivation);
		assertEquals("激活码不能为空", toast());
		type(a, R.id.editActivation, "NOSUCH");
		click(a, R.id.btnActivation);
		assertEquals("激活码无效", toast());
		// The refusals must leave the activation code unset; the "" default is what comes back
		// when nothing was written.
		assertEquals("", login().getString("activation", ""));
		// Neither refusal may start a screen.
		assertNull(nextStarted());
	}

	@Test
	public void registrationCreatesTheUserThenOpensLogin() throws Exception {
		// The result of activation is seeded directly, as if ActivationActivity had already
		// succeeded.
		login().edit().putString("activation", "SCHOOL01").putString("sid", "9001").commit();
		RegisterActivity a = open(RegisterActivity.class, null);
		fillRegistration(a, "newparent", "pass1234", "pass1234", "13912345678");
		click(a, R.id.btnRegister);
		assertTrue(login().getBoolean("register", false));
		assertEquals("newparent", login().getString("name", ""));
		// The expected uid is the one the server assigned to the new account, read back from the
		// server's own record.
		assertEquals(server.user("newparent").uId, login().getString("uid", ""));
		assertEquals("UserLoginActivity", nextScreen());
	}

	/**
	 * Each call overwrites all four fields, so one case's text never leaks into the next.
	 */
	private void fillRegistration(Activity a, String name, String password, String confirm, String phone) {
		type(a, R.id.editInputUserName, name);
		type(a, R.id.editInputPassword, password);
		type(a, R.id.editConfirmPassword, confirm);
		type(a, R.id.editPhoneNum, phone);
	}

	@Test
	public void registrationChecksItsFieldsBeforeAskingAndShowsARefusal() throws Exception {
		// Only sid is seeded here; no activation code is stored.
		login().edit().putString("sid", "9001").commit();
		RegisterActivity a = open(RegisterActivity.class, null);
		// Each row holds name, password, confirmation, phone and the expected toast. For example,
		// "abc" has three characters, "pass_1234" contains an underscore, and "12912345678"
		// differs from the valid number only in its second digit.
		String[][] cases = {
				{ "", "pass1234", "pass1234", "13912345678", "用户名不能为空" },
				{ "newparent", "", "", "13912345678", "密码不能为空" },
				{ "abc", "pass1234", "pass1234", "13912345678", "用户名须为6到18位字母或数字" },
				{ "newparent", "pass_1234", "pass_1234", "13912345678", "密码须为6到18位字母或数字" },
				{ "newparent", "pass1234", "", "13912345678", "确认密码不能为空" },
				{ "newparent", "pass1234", "pass1234", "", "手机号不能为空" },
				{ "newparent", "pass1234", "pass1234", "12912345678", "手机号格式不正确" },
				{ "newparent", "pass1234", "pass4321", "13912345678", "两次输入的密码不一致" } };
		for (String[] c : cases) {
			fillRegistration(a, c[0], c[1], c[2], c[3]);
			click(a, R.id.btnRegister);
			// The assertion message names the row that failed by its name and password.
			assertEquals(c[0] + "/" + c[1], c[4], toast());
		}
		// No refused row may reach the server and create the account.
		assertNull(server.user("newparent"));
		// parent01 already exists on the server (loggedIn() stores it with uid 1001), so these
		// valid fields pass the checks on the device and are refused by the server.
		fillRegistration(a, "parent01", "pass1234", "pass1234", "13912345678");
		click(a, R.id.btnRegister);
		assertEquals("用户名已被注册", toast());
		// Neither kind of refusal may set the register flag.
		assertFalse(login().getBoolean("register", false));
	}

	@Test
	public void loginStoresTheSessionAndOpensHome() throws Exception {
		// No preferences are seeded, so the screen starts with no session.
		UserLoginActivity a = open(UserLoginActivity.class, null);
		type(a, R.id.editInputUserName, "parent01");
		type(a, R.id.editInputPassword, "secret01");
		click(a, R.id.btnLogin);
		// The default is true, so false proves the screen wrote the flag.
		assertFalse(login().getBoolean("isLogout", true));
		assertEquals("1001", login().getString("uid", ""));
		assertEquals("9001", login().getString("sid", ""));
		// The login is recorded on the server too, not only on the device.
		assertTrue(server.user("parent01").loggedIn);
		assertEquals("MainActivity", nextScreen());
	}

	@Test
	public void loginTellsBadInputAndRefusalAndLinksToActivation() throws Exception {
		UserLoginActivity a = open(UserLoginActivity.class, null);
		click(a, R.id.btnLogin);
		assertEquals("用户名不能为空", toast());
		type(a, R.id.editInputUserName, "parent01");
		click(a, R.id.btnLogin);
		assertEquals("密码不能为空", toast());
		// "short" has five characters and fails on the device, while "wrongpass" passes locally
		// and is refused by the server.
		type(a, R.id.editInputPassword, "short");
		click(a, R.id.btnLogin);
		assertEquals("密码须为6到18位字母或数字", toast());
		type(a, R.id.editInputPassword, "wrongpass");
		click(a, R.id.btnLogin);
		assertEquals("用户名或密码错误", toast());
		// After a refused login the flag is still unwritten or true.
		assertTrue(login().getBoolean("isLogout", true));
		click(a, R.id.tvToActivation);
		assertEquals("ActivationActivity", nextScreen());
	}

	@Test
	public void singleLoginBroadcastForcesLogoutOnAnyScreen() throws Exception {
		// Only the preferences are written; the app is not launched through LoadingActivity.
		loggedIn();
		VIPContentActivity a = open(VIPContentActivity.class, new Intent());
		app().sendBroadcast(new Intent(Const.SINGLE_lOGIN_RECEIVER));
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(login().getBoolean("isLogout", false));
		// The default "x" makes sure the stored password was overwritten with an empty string, not
		// merely left absent.
		assertEquals("", login().getString("password", "x"));
		// The open screen must finish itself as well as start login.
		assertTrue(a.isFinishing());
		assertEquals("UserLoginActivity", nextScreen());
	}
}
