package com.my.parent_for_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.my.parent_for_android.service.DBService;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void freshInstallCreatesTablesStartsServiceAndOpensActivation() throws Exception {
		assertEquals("ActivationActivity", launch());
		DBService db = new DBService(app());
		assertEquals("2.0.0", db.getConfigItem("dbversion"));
		assertTrue(db.ishave("vnews_piccache"));
		assertTrue(db.ishave("message_center"));
	}

	@Test
	public void eachStageRoutesToItsScreenAndKeepsTheDatabase() throws Exception {
		launch();
		long versionRow = dbversionRow();
		login().edit().putString("activation", "SCHOOL01").putString("sid", "9001").commit();
		assertEquals("RegisterActivity", launch());
		login().edit().putBoolean("register", true).putString("name", "parent01").commit();
		assertEquals("UserLoginActivity", launch());
		loggedIn();
		assertEquals("MainActivity", launch());
		login().edit().putString("password", "").commit();
		assertEquals("UserLoginActivity", launch());
		// DataBaseHelper re-records dbversion when it runs; a later start leaves the row alone
		assertEquals(versionRow, dbversionRow());
	}

	private long dbversionRow() {
		Cursor c = new DBService(app()).getReadableDatabase()
				.rawQuery("select id from vnews_sysconfig where item=?", new String[] { "dbversion" });
		c.moveToFirst();
		long id = c.getLong(0);
		c.close();
		return id;
	}
}
