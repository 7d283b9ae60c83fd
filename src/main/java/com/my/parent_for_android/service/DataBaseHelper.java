/*
 * Creating an instance opens DBService's writable database, runs four create-if-not-exists
 * statements, closes the database and then records the version. Building it again therefore leaves
 * existing tables and their rows untouched.
 */
package com.my.parent_for_android.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 建立DBService使用的表（列的顺序与DBService按下标读取的一致），再记下数据库版本2.0.0
 */
public class DataBaseHelper {

	public DataBaseHelper(Context context) {
		DBService dbService = new DBService(context);
		SQLiteDatabase db = dbService.getWritableDatabase();
		try {
			db.execSQL("create table if not exists vnews_sysconfig (id INTEGER primary key autoincrement, item TEXT, value TEXT)");
			db.execSQL("create table if not exists vnews_piccache (id INTEGER primary key autoincrement, name TEXT, time TEXT, pic BLOB)");
			// This table has no primary key, so its id values are not assigned automatically.
			db.execSQL("create table if not exists vnews_user (id INTEGER, uid TEXT, sid TEXT, name TEXT, password TEXT, success TEXT, message TEXT)");
			db.execSQL("create table if not exists message_center (id INTEGER primary key autoincrement, title TEXT, sub_title TEXT)");
		} finally {
			db.close();
		}
		dbService.addConfigItem("dbversion", "2.0.0");
	}
}
