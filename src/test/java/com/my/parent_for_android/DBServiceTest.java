/*
 * Exercises DBService directly on the Robolectric application context, with no server and no
 * screens. It covers config items, the picture cache, the user table and the message-centre table.
 * Each test writes through DBService and reads back through DBService; where DBService cannot show
 * duplicates, it counts rows with raw SQL on its readable database.
 */
package com.my.parent_for_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.my.parent_for_android.dto.MessageCenterDto;
import com.my.parent_for_android.dto.UserDto;
import com.my.parent_for_android.service.DBService;
import com.my.parent_for_android.service.DataBaseHelper;
import com.my.parent_for_android.util.MD5Util;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DBService's rules on the schema that DataBaseHelper creates. */
@RunWith(RobolectricTestRunner.class)
public class DBServiceTest {
	private DBService db;

	@Before
	public void createSchema() {
		// The helper is built before DBService and is not kept; afterwards only DBService is used.
		new DataBaseHelper(RuntimeEnvironment.getApplication());
		db = new DBService(RuntimeEnvironment.getApplication());
	}

	@Test
	public void configItemsAreKeptOnceAndModifiedOnlyWhenPresent() {
		db.addConfigItem("sound", "1");
		// A second add for the same item replaces its value rather than adding a row; the count
		// query below proves there is exactly one row.
		db.addConfigItem("sound", "0");
		assertEquals("0", db.getConfigItem("sound"));
		Cursor c = db.getReadableDatabase().rawQuery("select count(*) from vnews_sysconfig where item=?", new String[] { "sound" });
		c.moveToFirst();
		assertEquals(1, c.getInt(0));
		c.close();
		db.modifyConfigItem("sound", "1");
		assertEquals("1", db.getConfigItem("sound"));
		// Modifying an item that is absent must not insert it.
		db.modifyConfigItem("shake", "1");
		assertNull(db.getConfigItem("shake"));
		db.removeConfigItem("sound");
		assertNull(db.getConfigItem("sound"));
	}

	@Test
	public void pictureCacheAddsFindsUpdatesAndDeletes() {
		assertFalse(db.hasPicCacheByName("banner1"));
		// The middle argument is a time string that is stored but not read back here.
		db.addPicCache("banner1", "2026-12-17 10:00:00", new byte[] { 1, 2, 3 });
		assertTrue(db.hasPicCacheByName("banner1"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, db.getPicCacheByName("banner1"));
		// An update replaces the whole blob: three bytes become one.
		db.updatePicCache("banner1", new byte[] { 9 });
		assertArrayEquals(new byte[] { 9 }, db.getPicCacheByName("banner1"));
		// Delete reports true for a removed row. Afterwards a lookup gives null rather than an
		// empty array.
		assertTrue(db.deletePicCacheByName("banner1"));
		assertFalse(db.hasPicCacheByName("banner1"));
		assertNull(db.getPicCacheByName("banner1"));
	}

	@Test
	public void userAndMessageCentreTables() {
		UserDto user = new UserDto();
		user.uid = "1001";
		user.sid = "9001";
		user.name = "parent01";
		user.password = "secret01";
		db.insertuser(user);
		List<UserDto> users = db.selecuser();
		assertEquals(1, users.size());
		assertEquals("1001", users.get(0).uid);
		assertEquals("parent01", users.get(0).name);
		// The password comes back as the MD5 of what was inserted, not as the plain text.
		assertEquals(MD5Util.md5("secret01"), users.get(0).password);
		db.deleteuser();
		assertTrue(db.selecuser().isEmpty());

		MessageCenterDto a = new MessageCenterDto();
		a.setTitle("t1");
		a.setSub_title("s1");
		MessageCenterDto b = new MessageCenterDto();
		b.setTitle("t2");
		b.setSub_title("s2");
		assertTrue(db.insertMessageCenterDto(Arrays.asList(a, b)));
		List<MessageCenterDto> rows = db.queryMessageCenterDto();
		assertEquals(2, rows.size());
		// Rows come back in insertion order, with ids 1 and 2.
		assertEquals("t2", rows.get(1).getTitle());
		assertEquals(2, rows.get(1).getId());
		db.deleteMessageCenterDto();
		assertTrue(db.queryMessageCenterDto().isEmpty());
		db.insertMessageCenterDto(Arrays.asList(a));
		// After the table is cleared, the next row gets id 1 again instead of continuing from 3.
		assertEquals(1, db.queryMessageCenterDto().get(0).getId());
	}
}
