/*
 * Holds mutable static settings read across the library: the logged-in account, the app name and
 * skin index for screens, the user server URL and the authorities of account-sharing
 * ContentProviders.
 */
package com.pelvodex.paymentcenter.util;

import com.pelvodex.paymentcenter.entity.LoginUser;

public class PaymentConstants {
    /** 当前登录的帐号 */
    public static LoginUser NOW_LOGIN_USER = null;
    /** 注册页标题里显示的应用名 */
    public static String MMY_APP_NAME = null;
    /** 用户中心皮肤: 0绿 1蓝 2红 3橙 4咖啡 5黑 */
    public static int MMY_USERCENTER_SKIN_INDEX = 0;
    /** 用户服务器地址 */
    public static String USER_SERVER_URL = "http://pay.example/user/index.php";
    /** 电子市场共享帐号的ContentProvider */
    public static String MARKET_AUTHORITY = "com.pelvodex.market.account";
    /** 其它应用共享帐号的ContentProvider */
    public static String OTHER_APP_AUTHORITY = "com.pelvodex.paymentcenter.account";
}
