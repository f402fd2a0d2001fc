// Stand-in for ShareSDK's QZone platform: its name, which the share panel lists.
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
