// Stand-in for ShareSDK's Wechat platform: its name, which the share panel lists.
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
