/*
 * Holds string and int constants: relative API paths, each built from the shared COMMENTURL
 * prefix, plus intent action names and request-method flags.
 */
package com.mitalor.qing.app.Utils;

/**
 * 接口链接地址工具类
 */
public class AdressUtils {


    public static final String FLAGFILER = "com.action.add";  //辨识传送值
    public static final String COMMENTURL = "/jf/platform/app/api/";
    /**
     * The character that starts a URL query string, used to append parameters to one of the paths
     * below.
     */
    public static final String SWEN = "?";
    /**
     * Launcher broadcast actions for adding and removing home-screen shortcuts.
     */
    public static final String SHORTCUT_INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";
    public static final String SHORTCUT_UNINSTALL = "com.android.launcher.action.UNINSTALL_SHORTCUT";

    public static final int METHOD_GET = 0x01;
    public static final int METHOD_POST = 0x02;

    /**
     * Paths carry no scheme or host; for example fList is "/jf/platform/app/api/getList".
     */
    public static String fList = COMMENTURL + "getList";                   // 最热接口

    public static String tList = COMMENTURL + "getAppList";                // 榜单——软件

    public static String gList = COMMENTURL + "getGameList";               //榜单——游戏

    public static String dList = COMMENTURL + "getGameListById";

    public static String commentList = COMMENTURL + "getCommend";          //评论接口

    public static String addcommentList = COMMENTURL + "addCommend";       //添加评论接口

    public static String addShortcut = COMMENTURL + "addApp";              //应用上传

    public static String searchList = COMMENTURL + "searchApp";            //搜索接口

    public static String appList = COMMENTURL + "getAppListById";          //应用详情接口

    /**
     * Resolves to the same path as dList, "/jf/platform/app/api/getGameListById".
     */
    public static String gameList = COMMENTURL + "getGameListById";        //应用详情接口

    public static String suggest = COMMENTURL + "appCommend";              //热门推荐

    public static String firstimg = COMMENTURL + "getAppImgs";             //首页图片接口

    public static String updata = COMMENTURL + "appUpdate";

    public static String sunnub = COMMENTURL + "add";

}
