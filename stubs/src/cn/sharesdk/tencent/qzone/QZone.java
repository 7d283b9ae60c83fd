/*
 * Stand-in for the share SDK's QZone platform, which no registry serves: only its name.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
