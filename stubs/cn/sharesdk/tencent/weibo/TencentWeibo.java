// Stand-in for ShareSDK's TencentWeibo platform: its name, which the share panel lists.
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {
	public static final String NAME = "TencentWeibo";
}
