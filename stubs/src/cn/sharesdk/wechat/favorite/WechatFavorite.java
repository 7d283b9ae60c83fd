/*
 * Stand-in for the share SDK's WechatFavorite platform, which no registry serves: only its name.
 */
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
	public static final String NAME = "WechatFavorite";
}
