/*
 * Both URLs are built from ServerConfig.currentServer once, when this class first loads; later
 * server changes do not update them.
 */
package com.c3733.sdk.core.network;

public final class NotifyUrls {
    public static String alipayNotifyUrl = ServerConfig.currentServer + "/sdk/alipay/notify_url.php";
    public static String nowpayNotifyUrl = ServerConfig.currentServer + "/sdk/nowpay/notify.php";
}
