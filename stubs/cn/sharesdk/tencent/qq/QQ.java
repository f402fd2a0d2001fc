// Stand-in for ShareSDK's QQ platform: its name, which the share panel lists.
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
