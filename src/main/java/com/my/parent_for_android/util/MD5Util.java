/*
 * A single stateless helper.
 */
package com.my.parent_for_android.util;

import java.security.MessageDigest;

/**
 * MD5摘要
 */
public class MD5Util {

	/** 返回字符串UTF-8字节的MD5，32位小写十六进制 */
	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking turns the signed byte into 0..255, so -1 prints as ff, and %02x pads 10
				// to 0a.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
