/*
 * Opens the ShareSDK one-click share screen for an item, giving every platform the name and
 * description as default text. A per-platform callback then replaces the content for six named
 * platforms, choosing which of name, link, description and icon each one receives; any other
 * platform keeps the default text.
 */
package com.mitalor.qing.app.Utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mitalor.qing.app.R;

/**
 * 分享
 */
public class ShreaUtils {

	/**
	 * Holds the item values captured by showShare so onShare can fill each platform's parameters
	 * when the user picks one.
	 */
	private static final class ShareContentCustomizeDemo implements
			ShareContentCustomizeCallback {

	   Context context;
		String name;
		String path;
		String des;
		String iconpath;
   public ShareContentCustomizeDemo(Context context,String name,String path,String des,String iconpath){
	   this.context = context;
	   this.name = name;
	   this.path = path;
	   this.des = des;
	   this.iconpath = iconpath;
   }
		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			// Platforms are matched by name; one not listed here gets no changes and keeps the
			// text set in showShare.
			if (TencentWeibo.NAME.equals(platform.getName())) {
				paramsToShare.setText(name+" "+des);
				// The same iconpath is given as a local image path here but as an image URL in
				// every other branch.
				paramsToShare.setImagePath(iconpath);
			} else if (QZone.NAME.equals(platform.getName())) {
				paramsToShare.setImageUrl(iconpath);
				paramsToShare.setSite(context.getResources().getString(R.string.app));
				paramsToShare.setSiteUrl(path);
				paramsToShare.setText(des);
				paramsToShare.setTitle(name);
				paramsToShare.setTitleUrl(path);
				paramsToShare.setComment("评论");
			} else if (Wechat.NAME.equals(platform.getName())) {
				paramsToShare.setImageUrl(iconpath);
				paramsToShare.setUrl(path);
				paramsToShare.setTitle(name);
				paramsToShare.setText(name+" "+des);
				paramsToShare.setShareType(4);
			} else if (QQ.NAME.equals(platform.getName())) {
				paramsToShare.setTitle(name);
				paramsToShare.setTitleUrl(path);
				paramsToShare.setImageUrl(iconpath);
				paramsToShare.setText(des);
			}else if (ShortMessage.NAME.equals(platform.getName())) {
				paramsToShare.setImageUrl(iconpath);
				// The short message platform puts the link inside the text: description D and link
				// P give "D P".
				paramsToShare.setText(des+" "+path);
				paramsToShare.setTitle(name);
			}else if (WechatMoments.NAME.equals(platform.getName())) {
				paramsToShare.setImageUrl(iconpath);
				paramsToShare.setShareType(4);
				paramsToShare.setUrl(path);
				paramsToShare.setTitle(name+" "+des);
				paramsToShare.setText(des);
			}
		}
	}

	// url path des
	// 外链 文字描述
	// 分享
	public static void showShare(final Context context, final String name, final String path, final String des, final String iconpath) {
		// The SDK is initialised with this context before the share screen is built.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon,name);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(name+" "+des);
		// 按平台定制分享内容，然后启动分享GUI
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo(context,name,path,des,iconpath));
		oks.show(context);
	}
	
	

}
