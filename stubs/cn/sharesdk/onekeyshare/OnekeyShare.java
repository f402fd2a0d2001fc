// Stand-in for ShareSDK's one-key share panel: it lists the six platforms the app knows; picking
// one runs the app's customize callback for that platform and hands its title, text and URL to
// Android's own share (ACTION_SEND).
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
	private static final String[] NAMES = { Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME,
			TencentWeibo.NAME, ShortMessage.NAME };
	private static final String[] LABELS = { "微信", "微信朋友圈", "QQ", "QQ空间", "腾讯微博", "短信" };
	private String text;
	private ShareContentCustomizeCallback callback;

	/**
	 * These two do nothing here, unlike ShareSDK.
	 */
	public void disableSSOWhenAuthorize() {
	}

	public void setNotification(int icon, String title) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	/**
	 * ShareSDK shares through each platform's own client. Here every choice goes to Android's
	 * ACTION_SEND chooser, so only the title, text and one URL are sent.
	 */
	public void show(final Context context) {
		new AlertDialog.Builder(context).setTitle("分享到").setItems(LABELS, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Platform.ShareParams params = new Platform.ShareParams();
				params.setText(text);
				if (callback != null) {
					callback.onShare(new Platform(NAMES[which]), params);
				}
				String url = params.url != null ? params.url : params.titleUrl != null ? params.titleUrl : params.siteUrl;
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_SUBJECT, params.title);
				send.putExtra(Intent.EXTRA_TEXT, url == null || params.text.contains(url) ? params.text : params.text + " " + url);
				context.startActivity(Intent.createChooser(send, LABELS[which]));
			}
		}).show();
	}
}
