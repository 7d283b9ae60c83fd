package com.my.parent_for_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.my.parent_for_android.activity.ActivationActivity;
import com.my.parent_for_android.service.DBService;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void freshInstallCreatesTablesStartsServiceAndOpensActivation() throws Exception {
		Intent next = launch();
		assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
		DBService db = new DBService(app());
		assertEquals("2.0.0", db.getConfigItem("dbversion"));
		assertTrue(db.ishave("vnews_piccache"));
		assertTrue(db.ishave("message_center"));
	}
}
