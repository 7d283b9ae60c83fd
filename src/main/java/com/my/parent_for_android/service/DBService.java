/*
 * Stores app data in an SQLite database named "sds" through an SQLiteOpenHelper, where most
 * methods open the database, run one or a few statements, and close it again before returning. The
 * tables in use are a key/value configuration table, a picture cache of byte arrays keyed by name,
 * a user table that keeps an MD5 digest in place of the password, and a message center table.
 * sqlite_master is queried to check whether a table exists. Every data method except
 * creckCreateTable is synchronized on the helper instance, so calls through one DBService run one
 * after another. Most methods catch exceptions, print them and return a default value.
 */
package com.my.parent_for_android.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.my.parent_for_android.dto.MessageCenterDto;
import com.my.parent_for_android.dto.UserDto;
import com.my.parent_for_android.util.MD5Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Because each synchronized method closes the database before returning, the next call opens it
 * again through getWritableDatabase or getReadableDatabase.
 */
public class DBService extends SQLiteOpenHelper {

	/**
	 * 构造函数
	 */
	public DBService(Context context) {
		// Opens or creates the database file "sds" at schema version 1 with the default cursor
		// factory; since onCreate and onUpgrade have empty bodies, opening the database creates no
		// tables by itself.
		super(context, "sds", null, 1);
	}

	public void onCreate(SQLiteDatabase db) {

	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 生成数据库表
	 */
	public void creckCreateTable() {
		SQLiteDatabase db = this.getWritableDatabase();
		// Looks in sqlite_master for an entry named init_datebase; an empty result means the
		// marker table has not been created yet.
		Cursor cursor = db
				.query("sqlite_master", new String[] { "name" },
						"name=?",
						new String[] { "init_datebase" }, null, null, null);
		try {
			if (cursor.getCount() == 0) {// 如果指定条件查询的结果集中数据行数为0，将创建表。否则不创建
				String beginInit = "create table init_datebase "
						+ "( id Integer, "
						+ "followno INTEGER primary key autoincrement )";// 此表是初始化的的标志
				db.execSQL(beginInit);

			}
		} catch (Exception e) {
			// A failure is only printed, so the caller cannot tell whether the marker table exists
			// afterwards.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 删除一个配置项
	 */
	public synchronized void removeConfigItem(String item) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			String deletesql = "item=?";
			// String.valueOf turns a null item into the text "null", so a null argument deletes
			// rows whose item is literally "null".
			db.delete("vnews_sysconfig", deletesql, new String[] { String.valueOf(item) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * 增加一个配置项
	 */
	public synchronized void addConfigItem(String item, String value) {
		// The delete and the insert are two separate statements outside a transaction: calling
		// this twice for the same item leaves one row with the newer value, but an insert that
		// throws leaves the item removed.
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			String deletesql = "item=?";
			db.delete("vnews_sysconfig", deletesql, new String[] { String.valueOf(item) });// 先删除配置项
			String insertsql = "insert into vnews_sysconfig(item,value) "
					+ "values(?,?)";
			db.execSQL(insertsql, new Object[] { item, value });// 再插入配置项
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * 修改一个配置项
	 */
	public synchronized void modifyConfigItem(String item, String value) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			String updatesql = "update vnews_sysconfig set value=?"
					+ " where item=?";
			// An item with no existing row is not added; the update simply matches nothing, so
			// addConfigItem is the call that creates items.
			db.execSQL(updatesql, new Object[] { value, item });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * 获取一个配置项的的值
	 */
	public synchronized String getConfigItem(String item) {
		String value = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();
			cursor = db.query("vnews_sysconfig", null, "item=?",
					new String[] { String.valueOf(item) }, null, null, null);
			// Only the first matching row is read, and the value comes from column index 2, so the
			// column order of the table matters; with no match or on an error the method returns
			// null.
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				value = cursor.getString(2);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing is wrapped in its own try so a failure while closing is printed instead of
			// escaping from the finally block.
			try {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * 增加图片缓存
	 */
	public synchronized void addPicCache(String name, String time, byte[] pic) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// This is a plain insert with no check for an existing name, so adding the same name
			// twice leaves two rows.
			String sql = "insert into vnews_piccache(name,time,pic) values(?,?,?)";
			Object[] objects = new Object[3];
			objects[0] = name;
			objects[1] = time;
			objects[2] = pic;
			db.execSQL(sql, objects);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * 更新图片缓存
	 */
	public synchronized void updatePicCache(String name, byte[] pic) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// Only the pic column changes; the stored time stays as it was when the row was added.
			String sql = "update  vnews_piccache set pic=? where name=?";
			Object[] objects = new Object[2];
			objects[0] = pic;
			objects[1] = name;
			db.execSQL(sql, objects);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * 删除图片缓存
	 */
	public synchronized Boolean deletePicCacheByName(String name) {
		// The result is false only when the statement throws; deleting a name that has no row
		// still returns true.
		Boolean retcode = true;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			String sql = "delete from vnews_piccache where name=?";
			Object[] objects = new Object[1];
			objects[0] = name;
			db.execSQL(sql, objects);
		} catch (Exception e) {
			retcode = false;
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return retcode;
	}

	/**
	 * 查询是否存在指定的图片缓存
	 */
	public synchronized boolean hasPicCacheByName(String name) {
		boolean retcode = false;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("vnews_piccache", null, "name=?",
				new String[] { String.valueOf(name) }, null, null, null);
		try {
			cursor.moveToFirst();
			// A cursor positioned on a first row means at least one cached picture has this name.
			if (!cursor.isAfterLast()) {
				retcode = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return retcode;
	}

	/**
	 * 根据图片名称，获取缓存的图片
	 */
	public synchronized byte[] getPicCacheByName(String name) {
		byte[] re = null;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("vnews_piccache", null, "name=?",
				new String[] { String.valueOf(name) }, null, null, null);
		try {
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				// The picture bytes are read from column index 3 of the first matching row; null
				// is returned when nothing matches.
				re = cursor.getBlob(3);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return re;
	}

	/*
	 * 插入用户
	 */
	public synchronized void insertuser(UserDto dto) {
		// 获得数据库
		SQLiteDatabase db = this.getWritableDatabase(); // 获得可写的数据库
		// 插入这条数据

		ContentValues values = new ContentValues();

		// id is always written as 1, so it does not tell rows apart.
		values.put("id", 1);
		values.put("uid", dto.uid);
		values.put("sid", dto.sid);
		values.put("name", dto.name);
		// Only an MD5 digest of the password is kept, never the password itself.
		values.put("password", dto.password == null ? null : MD5Util.md5(dto.password));
		values.put("success", dto.success);
		values.put("message", dto.message);

		db.insert("vnews_user", null, values);
		db.close();
	}

	/*
	 * 查询用户表
	 */
	public synchronized List<UserDto> selecuser() {
		// 获得数据库
		List<UserDto> olist = new ArrayList<UserDto>();
		SQLiteDatabase db = this.getReadableDatabase(); // 获得可读的数据库
		String selectsql = "SELECT * FROM vnews_user;";
		Cursor cursor = db.rawQuery(selectsql, null);
		try {
			// Checking the count first skips the loop for an empty table; moveToNext then steps
			// from before the first row through each row.
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {

					UserDto dto = new UserDto();
					// uid and sid are read as integers and turned back into strings, so a stored
					// 42 comes back as "42".
					dto.uid = String.valueOf(cursor.getInt(cursor
							.getColumnIndex("uid")));

					System.out.println("dto.uid" + dto.uid);
					dto.sid = String.valueOf(cursor.getInt(cursor
							.getColumnIndex("sid")));
					// This is the digest that insertuser stored, not the password that was passed
					// in.
					dto.password = cursor.getString(cursor
							.getColumnIndex("password"));
					dto.name = cursor.getString(cursor.getColumnIndex("name"));
					dto.success = cursor.getString(cursor
							.getColumnIndex("success"));
					dto.message = cursor.getString(cursor
							.getColumnIndex("message"));
					olist.add(dto);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return olist;

	}

	/*
	 * 删除用户表
	 */
	public synchronized void deleteuser() {
		SQLiteDatabase db = this.getWritableDatabase();
		String deletesql = "delete from vnews_user;";
		// Removes every row of the user table.
		db.execSQL(deletesql);
		db.close();
	}

	public synchronized Boolean ishave(String tableName) {

		SQLiteDatabase db = this.getWritableDatabase();
		String sqls = "select name from sqlite_master where type='table';";
		// Each table name in the database is written to the log under the tag "System.out" before
		// the actual check.
		Cursor c = db.rawQuery(sqls, null);
		while (c.moveToNext()) {
			String name = c.getString(0);
			Log.i("System.out", name);
		}
		c.close();
		String sql = "select count(*) as c from sqlite_master where type ='table' and name =?;";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(tableName) });
		// count(*) always yields one row; a count above 0 means a table with exactly this name
		// exists, and the database is closed on both return paths.
		if (cursor.moveToNext()) {
			int count = cursor.getInt(0);
			if (count > 0) {
				cursor.close();
				db.close();
				return true;
			}
		}
		cursor.close();
		db.close();
		return false;
	}
 
	/*
	 * 查询消息中心表
	 */
	public synchronized List<MessageCenterDto> queryMessageCenterDto() {
		// 获得数据库
		List<MessageCenterDto> msgList = new ArrayList<MessageCenterDto>();
		SQLiteDatabase db = this.getReadableDatabase(); // 获得可读的数据库
		String selectsql = "SELECT * FROM message_center";
		Cursor cursor = db.rawQuery(selectsql, null);
		try {
			// A fresh cursor over an empty table reports isAfterLast as true, so the list comes
			// back empty; otherwise moveToNext walks each row.
			if (!cursor.isAfterLast()) {
				while (cursor.moveToNext()) {
					MessageCenterDto dto = new MessageCenterDto();
					dto.setId(cursor.getInt(cursor.getColumnIndex("id")));
					dto.setTitle(cursor.getString(cursor
							.getColumnIndex("title")));
					dto.setSub_title(cursor.getString(cursor
							.getColumnIndex("sub_title")));
					msgList.add(dto);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return msgList;

	}

	/**
	 * 删除消息中心表
	 * 
	 */
	public synchronized void deleteMessageCenterDto() {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.execSQL("DELETE FROM message_center;");
			// Clearing this table's entry in sqlite_sequence restarts its AUTOINCREMENT counter,
			// so rows inserted afterwards get ids from 1 again.
			db.execSQL("DELETE FROM sqlite_sequence WHERE name='message_center';");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 插入消息推送
	 * 
	 */
	public synchronized boolean insertMessageCenterDto(
			List<MessageCenterDto> msg) {
		long row = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		// One ContentValues is reused; each pass overwrites title and sub_title before inserting,
		// so every row gets only its own values.
		ContentValues values = new ContentValues();
		for (int i = 0; i < msg.size(); i++) {
			values.put("title", msg.get(i).getTitle());
			values.put("sub_title", msg.get(i).getSub_title());
			row = db.insert("message_center", null, values);
		}
		this.close();
		// row holds only the last insert's result, where -1 means failure; for an empty list row
		// stays 0 and the method returns true.
		return row > -1;

	}

}
