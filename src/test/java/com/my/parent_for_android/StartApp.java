package com.my.parent_for_android;

import org.junit.Test;

/**
 * The app's start (not part of the test run): brings up the server stand-in, starts LoadingActivity
 * under Robolectric, creates MainService when the app starts it, and prints the screen it lands on.
 * Run: mvn -B -q test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		System.out.println("server stand-in: " + server.url());
		System.out.println("landed on: " + launch());
	}
}
