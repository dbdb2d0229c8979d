/*
 * Builds and sends the SDK's server calls in two styles. Query calls start from buildCommonParams
 * and go through sendQuery as a QueryParamRequest, mostly to ServerConfig.apiServer; they add the
 * logged-in user's token when asked and fail at once when no user is logged in. Body calls start
 * from CoreUtils.buildApiRequest and go out as a PostRequest to ServerConfig.currentServer or to
 * URLs from ApiResponse. Device and channel fields come from CoreApi's SdkConfig, and user id and
 * token from CoreApi's current AccountInfo. Some calls wrap the caller's callback so that shared
 * state is updated before the caller hears back.
 */
package com.c3733.sdk.core.network;

import android.content.Context;
import android.os.Build;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.AppInfo;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.model.SdkConfig;
import com.c3733.sdk.params.PayParams;

import java.util.HashMap;
import java.util.Map;

public final class SdkApi {
    public static int state = 0;
    static int requestCount;

    /**
     * This query is sent without a token, so it works before login. ConfigCallback has no caller
     * callback; it only passes the response to ActivityInfoManager.
     */
    public static void loadGameInfo() {
        Map params = buildCommonParams();
        params.put("packageName", CoreApi.getSDKParam().packageName);
        sendQuery(ServerConfig.apiServer + "/api/game/read", params, false, new ConfigCallback());
    }

    /**
     * Page and row counts are sent as decimal strings and classId is fixed at 22. A token is
     * required, so this fails with -1 when no user is logged in.
     */
    public static void loadCardList(int page, int rows, HttpCallback httpCallback) {
        Map params = buildCommonParams();
        params.put("page", new StringBuilder(String.valueOf(page)).toString());
        params.put("listRows", new StringBuilder(String.valueOf(rows)).toString());
        params.put("classId", "22");
        sendQuery(ApiResponse.getMessageUrl(), params, true, httpCallback);
    }

    /**
     * This is the same query as loadCardList, but with the page size fixed at 20.
     */
    public static void loadCardPage(int page, HttpCallback httpCallback) {
        Map params = buildCommonParams();
        params.put("page", new StringBuilder(String.valueOf(page)).toString());
        params.put("listRows", "20");
        params.put("classId", "22");
        sendQuery(ApiResponse.getMessageUrl(), params, true, httpCallback);
    }

    /**
     * The type is passed through unchanged, the page size is fixed at 10, and a logged-in user is
     * required.
     */
    public static void loadServerList(int page, String type, HttpCallback httpCallback) {
        Map params = buildCommonParams();
        params.put("ids", "");
        params.put("page", String.valueOf(page));
        params.put("type", type);
        params.put("listRows", "10");
        sendQuery(ServerConfig.apiServer + "/api/server/index", params, true, httpCallback);
    }

    /**
     * Unlike post, this passes false as retryOnError to PostRequest. The response is shown as a
     * dialog through NoticeCallback.
     */
    public static void loadNotice(Context context) {
        postRequest(ServerConfig.currentServer + "/sdk/notice2.php", CoreUtils.buildApiRequest("notice").build().toString(), true, true, false, new NoticeCallback(context));
    }

    /**
     * The caller's callback is wrapped in InitCallback, which saves the init results first. With a
     * null callback, the init outcome is reported through SDKUtil instead.
     */
    public static void loadInitConfig(HttpCallback httpCallback) {
        post(ApiResponse.getInitUrl(), CoreUtils.buildInitJson().toString(), true, true, new InitCallback(httpCallback));
    }

    /**
     * The sub-account id depends on loginType. Type 0 sends member.id when a member exists, so
     * member 42 sends "42"; any other loginType, such as 3, sends that number itself. With no
     * logged-in user, user id, token and sub-account are all left unset.
     */
    public static void submitPay(PayParams payParams, HttpCallback httpCallback) {
        String url = ServerConfig.currentServer + "/sdk/pay.php";
        SdkConfig sDKParam = CoreApi.getSDKParam();
        ApiRequest buildApiRequest = CoreUtils.buildApiRequest("pay");
        buildApiRequest.setImei(sDKParam.deviceInfo.imei);
        buildApiRequest.setChannel(sDKParam.agentId);
        buildApiRequest.setDeviceId(sDKParam.deviceInfo.deviceId);
        buildApiRequest.setDeviceSerial(sDKParam.deviceInfo.deviceSerial);
        buildApiRequest.setServerId(payParams.serverid);
        buildApiRequest.setProductName(payParams.productname);
        buildApiRequest.setProductDesc(payParams.productdesc);
        buildApiRequest.setAttach(payParams.attach);
        buildApiRequest.setAmount(new StringBuilder(String.valueOf(payParams.amount)).toString());
        buildApiRequest.setRoleId(payParams.roleid);
        AccountInfo userInfo = CoreApi.getUserInfo();
        if (userInfo != null) {
            buildApiRequest.setUserId(userInfo.id);
            buildApiRequest.setToken(userInfo.token);
            if (userInfo.loginType == 0) {
                if (userInfo.member != null) {
                    buildApiRequest.setSubAccountId("" + userInfo.member.id);
                }
            } else {
                buildApiRequest.setSubAccountId("" + userInfo.loginType);
            }
        }
        post(url, buildApiRequest.build().toString(), true, true, httpCallback);
    }

    /**
     * The type is sent as recordType and the page as a decimal string. User id and token are added
     * only when a user is logged in; otherwise the request goes without them.
     */
    public static void loadPayRecord(String type, int page, HttpCallback httpCallback) {
        String url = ServerConfig.currentServer + "/sdk/payRecord.php";
        SdkConfig sDKParam = CoreApi.getSDKParam();
        ApiRequest buildApiRequest = CoreUtils.buildApiRequest("payRecord");
        buildApiRequest.setDeviceId(sDKParam.deviceInfo.deviceId);
        buildApiRequest.setDeviceSerial(sDKParam.deviceInfo.deviceSerial);
        buildApiRequest.setPage(new StringBuilder(String.valueOf(page)).toString());
        buildApiRequest.setRecordType(type);
        AccountInfo userInfo = CoreApi.getUserInfo();
        if (userInfo != null) {
            buildApiRequest.setUserId(userInfo.id);
            buildApiRequest.setToken(userInfo.token);
        }
        post(url, buildApiRequest.build().toString(), true, true, httpCallback);
    }

    /**
     * Sends register mode "0" with only the mobile number, and with retryOnError off.
     * registerByMobileCode instead sends mode "1" with a password and verify code through post.
     */
    public static void registerByMobile(String mobile, HttpCallback httpCallback) {
        String registerMobileUrl = ApiResponse.getRegisterMobileUrl();
        SdkConfig sDKParam = CoreApi.getSDKParam();
        ApiRequest buildApiRequest = CoreUtils.buildApiRequest("registerMobile");
        buildApiRequest.setUsername(mobile);
        buildApiRequest.setImei(sDKParam.deviceInfo.imei);
        buildApiRequest.setChannel(sDKParam.agentId);
        buildApiRequest.setDeviceId(sDKParam.deviceInfo.deviceId);
        buildApiRequest.setDeviceSerial(sDKParam.deviceInfo.deviceSerial);
        buildApiRequest.setRegisterMode("0");
        buildApiRequest.setMobile(mobile);
        postRequest(registerMobileUrl, buildApiRequest.build().toString(), true, true, false, httpCallback);
    }

    /**
     * Username and password go in the body along with the device ids and the channel from
     * SdkConfig. This call does not need a logged-in user.
     */
    public static void login(String username, String password, HttpCallback httpCallback) {
        String url = ServerConfig.currentServer + "/sdk/login.php";
        SdkConfig sDKParam = CoreApi.getSDKParam();
        ApiRequest buildApiRequest = CoreUtils.buildApiRequest("login");
        buildApiRequest.setUsername(username);
        buildApiRequest.setImei(sDKParam.deviceInfo.imei);
        buildApiRequest.setChannel(sDKParam.agentId);
        buildApiRequest.setDeviceId(sDKParam.deviceInfo.deviceId);
        buildApiRequest.setDeviceSerial(sDKParam.deviceInfo.deviceSerial);
        buildApiRequest.setPassword(password);
        post(url, buildApiRequest.build().toString(), true, true, httpCallback);
    }

    /**
     * Completes mobile registration with mode "1", carrying the password and verify code. Because
     * it goes through post, all PostRequest flags are on.
     */
    public static void registerByMobileCode(String mobile, String password, String code, HttpCallback httpCallback) {
        String registerMobileUrl = ApiResponse.getRegisterMobileUrl();
        SdkConfig sDKParam = CoreApi.getSDKParam();
        ApiRequest buildApiRequest = CoreUtils.buildApiRequest("registerMobile");
        buildApiRequest.setUsername(mobile);
        buildApiRequest.setImei(sDKParam.deviceInfo.imei);
        buildApiRequest.setChannel(sDKParam.agentId);
        buildApiRequest.setDeviceId(sDKParam.deviceInfo.deviceId);
        buildApiRequest.setDeviceSerial(sDKParam.deviceInfo.deviceSerial);
        buildApiRequest.setPassword(password);
        buildApiRequest.setVerifyCode(code);
        buildApiRequest.setRegisterMode("1");
        buildApiRequest.setMobile(mobile);
        post(registerMobileUrl, buildApiRequest.build().toString(), true, true, httpCallback);
    }

    // The passed flags are ignored; these requests always go out with all three options on.
    private static void post(String url, String body, boolean encrypted, boolean compressed, HttpCallback httpCallback) {
        postRequest(url, body, true, true, true, httpCallback);
    }

    /**
     * Builds and sends the PostRequest. Only loadNotice and registerByMobile call this directly,
     * and both pass retryOnError false.
     */
    private static void postRequest(String url, String body, boolean encrypted, boolean compressed, boolean retryOnError, HttpCallback httpCallback) {
        new PostRequest(url, body, encrypted, compressed, retryOnError, httpCallback).post();
    }

    /**
     * When needToken is true and no user is logged in, the callback, if any, gets onError with
     * code -1 and nothing is sent. Otherwise the user's token is put into params, replacing any
     * token entry already there.
     */
    private static void sendQuery(String url, Map params, boolean needToken, HttpCallback httpCallback) {
        if (needToken) {
            AccountInfo userInfo = CoreApi.getUserInfo();
            if (userInfo == null) {
                if (httpCallback != null) {
                    httpCallback.onError(-1, "");
                }
                return;
            }
            params.put("token", userInfo.token);
        }
        new QueryParamRequest(url, params, httpCallback).send();
    }

    /**
     * Returns a new map on each call, so callers can add keys without affecting each other. It
     * holds the version code, the channel from CoreUtils.getCpsChannel, IMEI, uuid, gameId, device
     * model and manufacturer, the API level, and from fixed at 3.
     */
    private static Map buildCommonParams() {
        Map hashMap = new HashMap();
        hashMap.put("versionCode", new StringBuilder(String.valueOf(AppInfo.getInstance().versionCode)).toString());
        SdkConfig sDKParam = CoreApi.getSDKParam();
        hashMap.put("channel", CoreUtils.getCpsChannel(sDKParam.agentId));
        hashMap.put("imei", sDKParam.deviceInfo.imei);
        hashMap.put("from", "3");
        hashMap.put("uuid", AppConfig.getUuid());
        hashMap.put("gameId", AppConfig.getInstance().gameId);
        hashMap.put("model", Build.MODEL);
        hashMap.put("manufacturer", Build.MANUFACTURER);
        hashMap.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        return hashMap;
    }

    /**
     * Starts a two-step chain. UserInfoCallback parses this response and then calls loadUserInfoEx
     * with the same caller callback, so on success the caller hears only the second response.
     */
    public static void loadUserInfo(HttpCallback httpCallback) {
        Map params = buildCommonParams();
        params.put("returnErr", "1");
        sendQuery(ServerConfig.apiServer + "/api/user/info", params, true, new UserInfoCallback(httpCallback));
    }

    /**
     * User id, token and name are each sent as blank strings when no user is logged in.
     */
    public static void submitUserData(HttpCallback httpCallback) {
        String url = ServerConfig.currentServer + "" + "";
        SdkConfig sDKParam = CoreApi.getSDKParam();
        AccountInfo userInfo = CoreApi.getUserInfo();
        ApiRequest buildApiRequest = CoreUtils.buildApiRequest("");
        buildApiRequest.setImei(sDKParam.deviceInfo.imei);
        buildApiRequest.setChannel(sDKParam.agentId);
        buildApiRequest.setDeviceId(sDKParam.deviceInfo.deviceId);
        buildApiRequest.setDeviceSerial(sDKParam.deviceInfo.deviceSerial);
        buildApiRequest.setUserId(userInfo == null ? "" : userInfo.id);
        buildApiRequest.setToken(userInfo == null ? "" : userInfo.token);
        buildApiRequest.setUsername(userInfo == null ? "" : userInfo.name);
        post(url, buildApiRequest.build().toString(), true, true, httpCallback);
    }

    /**
     * Sends the amount as a string plus the pay token from PayParams. User id and token are added
     * only when a user is logged in.
     */
    public static void submitAlipay(PayParams payParams, HttpCallback httpCallback) {
        String url = ServerConfig.currentServer + "/sdk/alipay/alipay.php";
        ApiRequest buildApiRequest = CoreUtils.buildApiRequest("alipay");
        buildApiRequest.setAmount(new StringBuilder(String.valueOf(payParams.amount)).toString());
        AccountInfo userInfo = CoreApi.getUserInfo();
        if (userInfo != null) {
            buildApiRequest.setUserId(userInfo.id);
            buildApiRequest.setToken(userInfo.token);
        }
        buildApiRequest.setPayToken(payParams.pay_token);
        post(url, buildApiRequest.build().toString(), true, true, httpCallback);
    }

    /**
     * A token is required, and the nickname is sent exactly as given.
     */
    public static void changeNickname(String nickname, HttpCallback httpCallback) {
        Map params = buildCommonParams();
        params.put("nickname", nickname);
        sendQuery(ServerConfig.apiServer + "/api/user/changeInfo", params, true, httpCallback);
    }

    /**
     * Sends username, password, device ids and channel; no login is needed.
     */
    public static void registerNew(String username, String password, HttpCallback httpCallback) {
        String url = ServerConfig.currentServer + "/sdk/registerNew.php";
        SdkConfig sDKParam = CoreApi.getSDKParam();
        ApiRequest buildApiRequest = CoreUtils.buildApiRequest("registerNew");
        buildApiRequest.setImei(sDKParam.deviceInfo.imei);
        buildApiRequest.setUsername(username);
        buildApiRequest.setChannel(sDKParam.agentId);
        buildApiRequest.setDeviceSerial(sDKParam.deviceInfo.deviceSerial);
        buildApiRequest.setDeviceId(sDKParam.deviceInfo.deviceId);
        buildApiRequest.setPassword(password);
        post(url, buildApiRequest.build().toString(), true, true, httpCallback);
    }

    /**
     * Sent without a token, so it works with no logged-in user. The new password is RSA-encrypted
     * with AppConfig's stored key, which InitCallback can set from the init response.
     */
    public static void resetPassword(String phone, String code, String password, HttpCallback httpCallback) {
        Map params = buildCommonParams();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", CoreUtils.rsaEncrypt(password, AppConfig.getRsaKey()));
        sendQuery(ServerConfig.apiServer + "/api/user/resetPassword", params, false, httpCallback);
    }

    /**
     * Sends only the device ids and channel, with no username or password.
     */
    public static void registerOne(HttpCallback httpCallback) {
        String url = ServerConfig.currentServer + "/sdk/registerOne.php";
        SdkConfig sDKParam = CoreApi.getSDKParam();
        ApiRequest buildApiRequest = CoreUtils.buildApiRequest("registerOne");
        buildApiRequest.setImei(sDKParam.deviceInfo.imei);
        buildApiRequest.setDeviceId(sDKParam.deviceInfo.deviceId);
        buildApiRequest.setDeviceSerial(sDKParam.deviceInfo.deviceSerial);
        buildApiRequest.setChannel(sDKParam.agentId);
        post(url, buildApiRequest.build().toString(), true, true, httpCallback);
    }

    /**
     * pay_type selects the payChannel; for example "11" gives nowpay_union and "25" gives
     * nowpay_qq. The checks test distinct values, so at most one matches, and an unlisted or null
     * type sets no channel.
     */
    public static void submitNowPay(PayParams payParams, HttpCallback httpCallback) {
        String url = ServerConfig.currentServer + "/sdk/nowpay/nowpay.php";
        ApiRequest buildApiRequest = CoreUtils.buildApiRequest("nowpay");
        buildApiRequest.setAmount(new StringBuilder(String.valueOf(payParams.amount)).toString());
        AccountInfo userInfo = CoreApi.getUserInfo();
        if (userInfo != null) {
            buildApiRequest.setUserId(userInfo.id);
            buildApiRequest.setToken(userInfo.token);
        }
        if ("12".equals(payParams.pay_type)) {
            buildApiRequest.setPayChannel("nowpay_ali");
        }
        if ("11".equals(payParams.pay_type)) {
            buildApiRequest.setPayChannel("nowpay_union");
        }
        if ("1310".equals(payParams.pay_type)) {
            buildApiRequest.setPayChannel("nowpay_wx_plguin");
        }
        if ("13".equals(payParams.pay_type)) {
            buildApiRequest.setPayChannel("");
        }
        if ("50".equals(payParams.pay_type)) {
            buildApiRequest.setPayChannel("nowpay_baidu");
        }
        if ("25".equals(payParams.pay_type)) {
            buildApiRequest.setPayChannel("nowpay_qq");
        }
        buildApiRequest.setPayToken(payParams.pay_token);
        post(url, buildApiRequest.build().toString(), true, true, httpCallback);
    }

    public static void loadCard(String cardId, HttpCallback httpCallback) {
        Map params = buildCommonParams();
        params.put("cardId", cardId);
        sendQuery(ServerConfig.apiServer + "/api/card/get", params, true, httpCallback);
    }

    public static void certifyRealName(String realName, String idCard, HttpCallback httpCallback) {
        Map params = buildCommonParams();
        params.put("realName", realName);
        params.put("idCard", idCard);
        sendQuery(ServerConfig.apiServer + "/api/user/certification", params, true, httpCallback);
    }

    /**
     * The ptb amount is the amount times SdkConfig.ptbRate, cast to int, so any fraction of the
     * product is dropped: a product of 1.5 is sent as 1.
     */
    public static void submitPtbPay(PayParams payParams, HttpCallback httpCallback) {
        String url = ServerConfig.currentServer + "/sdk/ptbpay/ptbpay.php";
        ApiRequest buildApiRequest = CoreUtils.buildApiRequest("ptbpay");
        buildApiRequest.setAmount(new StringBuilder(String.valueOf(payParams.amount)).toString());
        buildApiRequest.setPtbAmount(new StringBuilder(String.valueOf((int) (payParams.amount * CoreApi.getSDKParam().ptbRate))).toString());
        AccountInfo userInfo = CoreApi.getUserInfo();
        if (userInfo != null) {
            buildApiRequest.setUserId(userInfo.id);
            buildApiRequest.setToken(userInfo.token);
        }
        buildApiRequest.setPayToken(payParams.pay_token);
        post(url, buildApiRequest.build().toString(), true, true, httpCallback);
    }

    /**
     * The type is fixed at 2, and a logged-in user is required.
     */
    public static void loadShareInfo(String id, HttpCallback httpCallback) {
        Map params = buildCommonParams();
        params.put("type", "2");
        params.put("", id);
        sendQuery(ServerConfig.apiServer + "/api/common/shareInfo", params, true, httpCallback);
    }

    /**
     * Type "4" is the only one sent without a token, so it works before login. Any other type
     * needs a logged-in user or fails with -1.
     */
    public static void sendSms(String phone, String type, HttpCallback httpCallback) {
        Map params = buildCommonParams();
        params.put("phone", phone);
        params.put("type", type);
        sendQuery(ServerConfig.apiServer + "/api/sms/send", params, !"4".equals(type), httpCallback);
    }

    /**
     * The caller's callback is wrapped in UserInfoExCallback, which merges the extra fields into
     * UserInfo before passing the response on.
     */
    public static void loadUserInfoEx(HttpCallback httpCallback) {
        Map params = buildCommonParams();
        params.put("hint", "0");
        sendQuery(ServerConfig.apiServer + "/api/user/infoEx", params, true, new UserInfoExCallback(httpCallback));
    }

    /**
     * The order is identified by PayParams.order_id. As in the pay calls, user id and token are
     * added only when a user is logged in.
     */
    public static void queryOrder(PayParams payParams, HttpCallback httpCallback) {
        String url = ServerConfig.currentServer + "/sdk/queryOrder.php";
        SdkConfig sDKParam = CoreApi.getSDKParam();
        ApiRequest buildApiRequest = CoreUtils.buildApiRequest("queryOrder");
        buildApiRequest.setDeviceId(sDKParam.deviceInfo.deviceId);
        buildApiRequest.setDeviceSerial(sDKParam.deviceInfo.deviceSerial);
        AccountInfo userInfo = CoreApi.getUserInfo();
        if (userInfo != null) {
            buildApiRequest.setUserId(userInfo.id);
            buildApiRequest.setToken(userInfo.token);
        }
        buildApiRequest.setOrderId(payParams.order_id);
        post(url, buildApiRequest.build().toString(), true, true, httpCallback);
    }

    /**
     * Unlike changeNickname, this adds the appId from SdkConfig next to the nickname.
     */
    public static void updateNickname(String nickname, HttpCallback httpCallback) {
        Map params = buildCommonParams();
        params.put("appId", CoreApi.getSDKParam().appId);
        params.put("nickname", nickname);
        sendQuery("" + ServerConfig.apiServer + "", params, true, httpCallback);
    }

    public static void bindPhone(String phone, String code, HttpCallback httpCallback) {
        Map params = buildCommonParams();
        params.put("phone", phone);
        params.put("code", code);
        sendQuery(ServerConfig.apiServer + "/api/user/bindPhone", params, true, httpCallback);
    }

    /**
     * Always requests page 1 with classId 0.
     */
    public static void loadCardIndex(HttpCallback httpCallback) {
        Map params = buildCommonParams();
        params.put("page", "1");
        params.put("classId", "0");
        sendQuery(ServerConfig.apiServer + "/api/card/index", params, true, httpCallback);
    }

    /**
     * A logged-in user is required, and the account id is sent as given.
     */
    public static void checkXiaohaoStatus(String accountId, HttpCallback httpCallback) {
        Map params = buildCommonParams();
        params.put("", accountId);
        sendQuery(ServerConfig.apiServer + "/api/xiaohao/checkStatus", params, true, httpCallback);
    }

    /**
     * Uses the same parameters as bindPhone, sent to the unbind path.
     */
    public static void unbindPhone(String phone, String code, HttpCallback httpCallback) {
        Map params = buildCommonParams();
        params.put("phone", phone);
        params.put("code", code);
        sendQuery(ServerConfig.apiServer + "/api/user/unbindPhone", params, true, httpCallback);
    }

    /**
     * Sends the common params, the appId from SdkConfig and the token.
     */
    public static void loadAppConfig(HttpCallback httpCallback) {
        Map params = buildCommonParams();
        params.put("appId", CoreApi.getSDKParam().appId);
        sendQuery("" + ServerConfig.apiServer + "", params, true, httpCallback);
    }

    /**
     * Both the old and the new password are RSA-encrypted with the same stored key before sending,
     * and a logged-in user is required.
     */
    public static void changePassword(String password, String newPassword, HttpCallback httpCallback) {
        Map params = buildCommonParams();
        params.put("password", CoreUtils.rsaEncrypt(password, AppConfig.getRsaKey()));
        params.put("newPassword", CoreUtils.rsaEncrypt(newPassword, AppConfig.getRsaKey()));
        sendQuery(ServerConfig.apiServer + "/api/user/changePassword", params, true, httpCallback);
    }

    /**
     * Combines the appId, the account id and the new nickname, and a logged-in user is required.
     */
    public static void changeXiaohaoNickname(String accountId, String nickname, HttpCallback httpCallback) {
        Map params = buildCommonParams();
        params.put("appId", CoreApi.getSDKParam().appId);
        params.put("", accountId);
        params.put("nickname", nickname);
        sendQuery(ServerConfig.apiServer + "/api/xiaohao/changeNickname", params, true, httpCallback);
    }
}
