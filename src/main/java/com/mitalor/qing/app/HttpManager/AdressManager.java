/*
 * Builds the request URLs for the app's server calls by joining HOST, an endpoint path from
 * AdressUtils and a query string of the given arguments. Every builder is static and synchronized
 * on the class, because each writes the shared resUrl before returning it; the returned String
 * stays fixed even if a later call reassigns resUrl.
 */
package com.mitalor.qing.app.HttpManager;

import com.mitalor.qing.app.Utils.AdressUtils;

public class AdressManager {
	private static String HOST = "http://www.app-server.example";
	// 地址管理

	// Shared by the builders below, which are synchronized so that threads don't mix their URLs.
	private static String resUrl = null;

	//app地址
	public static String app_url = "http://www.app-server.example/qingad/index.html";
	/**
	 * These two public addresses are written out in full rather than built from HOST.
	 */
	public static String app_icon = "http://www.app-server.example/qingad/icon.png";
	// 请求首页游戏里表
	public static synchronized String FirstGetList(int gameId, int pageCount) {
		// For gameId 3 and pageCount 2 the result is HOST + AdressUtils.fList + "?type=3&page=2".
		resUrl = HOST + AdressUtils.fList + "?";
		resUrl += "type=" + gameId + "&page=" + pageCount;
		return resUrl;
	}

	// 请求应用列表
	public static synchronized String TwoGetList(int appId, int pageCount) {
		resUrl = HOST + AdressUtils.tList + "?";
		resUrl += "type=" + appId + "&page=" + pageCount;
		return resUrl;
	}

	// get请求推荐
	public static synchronized String ThreeGetList(int gameId, int pageCount) {
		resUrl = HOST + AdressUtils.gList + "?";
		resUrl += "type=" + gameId + "&page=" + pageCount;
		return resUrl;
	}

	// 获取详情页面的数据
	public static synchronized String DesListData(int desId) {
		resUrl = HOST + AdressUtils.dList + "?";
		resUrl += "id=" + desId;
		return resUrl;
	}

	// 获取评论列表
	public static synchronized String GetCommentListData(String id, int page) {
		resUrl = HOST + AdressUtils.commentList + "?";
		resUrl += "id=" + id + "&page=" + page;
		return resUrl;
	}

	// 添加评论
	public static synchronized String AddComment(String id, String commend, int score) {
		resUrl = HOST + AdressUtils.addcommentList + "?";
		// Values are appended as typed; the request (HttpClient) quotes what a URL cannot carry.
		resUrl += "id=" + id + "&commend=" + commend + "&score=" + score;
		return resUrl;
	}

	// 添加快捷
	public static synchronized String AddShortcut(String id) {
		resUrl = HOST + AdressUtils.addShortcut + "?";
		resUrl += "id=" + id;
		return resUrl;
	}

	// 添加搜索
	public static synchronized String SearchInfator(String text) {
		resUrl = HOST + AdressUtils.searchList + "?";
		// text goes after param= exactly as given; for "a b" the string ends ?param=a b.
		resUrl += "param=" + text;
		return resUrl;
	}

	// gamebyid
	public static synchronized String gamebyid(String id, int page) {
		resUrl = HOST + AdressUtils.gameList + "?";
		resUrl += "id=" + id + "&page=" + page;
		return resUrl;
	}

	// appbyid
	public static synchronized String appbyid(String id, int page) {
		resUrl = HOST + AdressUtils.appList + "?";
		resUrl += "id=" + id + "&page=" + page;
		return resUrl;
	}

	// 意见反馈
	public static synchronized String suggest(String suggest) {
		resUrl = HOST + AdressUtils.suggest + "?";
		resUrl += "commend=" + suggest;
		return resUrl;
	}

	// 首屏轮播图
	public static synchronized String fristimg() {
		// The only builder with no query string, so no question mark is appended.
		resUrl = HOST + AdressUtils.firstimg;
		return resUrl;
	}

	// 检查更新
	public static synchronized String updata(int vesion) {
		resUrl = HOST + AdressUtils.updata + "?";
		// The query key is vision, and the int argument is appended in decimal, e.g. 12 gives
		// ?vision=12.
		resUrl += "vision=" + vesion;
		return resUrl;
	}

	public static synchronized String SumNub(String imei) {
		// imei is appended after imei= with no check, so a null argument yields the text null.
		resUrl = HOST + AdressUtils.sunnub + "?";
		resUrl += "imei=" + imei;
		return resUrl;
	}
}
