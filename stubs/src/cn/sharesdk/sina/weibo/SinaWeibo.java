/*
 * Stand-in for the share SDK's SinaWeibo platform, which no registry serves: only its name.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
