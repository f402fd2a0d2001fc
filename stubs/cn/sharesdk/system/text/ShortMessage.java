// Stand-in for ShareSDK's ShortMessage platform: its name, which the share panel lists.
package cn.sharesdk.system.text;

public class ShortMessage {
	public static final String NAME = "ShortMessage";
}
