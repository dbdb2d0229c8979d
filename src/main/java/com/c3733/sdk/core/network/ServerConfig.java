/*
 * Holds the process-wide server choice: an API base, a list of user servers, and the current one
 * that buildUrl and the rewrite helpers use. The static block runs init once, which reads saved
 * preferences and fills the list. Later calls may extend or replace the list from a remote fetch,
 * a custom URL or a restored last server. selectServer, rotateServer and rewriteToCurrent all
 * match URLs by prefix against this list. All state is static and shared by every caller.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class ServerConfig {

    /**
     * Base URL without a trailing slash; buildUrl inserts the slash.
     */
    static String currentServer;
    static String apiServer;
    static final List<String> serverList;

    public static int serverCount;
    public static boolean testMode;

    static {
        // Fixed at false here, so the toast below is skipped at class load; calling init(true) can
        // still switch modes later.
        testMode = false;

        if (testMode) {
            ToastUtil.show("当前为测试环境");
        }
        serverList = new ArrayList<String>();
        // Reads preferences through GameSDK.defaultSDK().getContext(), so that context must exist
        // the first time this class is touched.
        init(testMode);
    }

    /**
     * Static initializers run in text order, so this is set after the block above. init does not
     * read it, and it is ready before any method call.
     */
    private static String serverKey = CoreUtils.encodeParam("YOUR_SERVER_KEY");

    public static void restoreLastServer() {

        // Decodes a bundled resource with serverKey; an empty result returns early and leaves the
        // current server unchanged.
        String lastServerKey = ResourceUtils.readResource("/com/c3733/sdk/core/network/the_last");
        String lastServer = CoreUtils.decodeParamWithKey(serverKey, lastServerKey);
        if (CoreUtils.isEmpty(lastServer)) return;

        // Adding the server lets prefix matching and rotation reach it; serverCount is not updated
        // here.
        if (!serverList.contains(lastServer)) {
            serverList.add(lastServer);
        }

        currentServer = lastServer;
    }

    private ServerConfig() {
    }

    public static void init(boolean test) {

        serverList.clear();
        testMode = test;

        String appServer = PreferenceHelper.readString(GameSDK.defaultSDK().getContext(), "sdk_config", "app_server");
        if (CoreUtils.isEmpty(appServer)) {
            // A saved app_server overrides both built-in API defaults.
            apiServer = test ? "http://api-test.example/" : "http://api.example/";
        } else {
            apiServer = appServer;
        }

        if (test) {
            serverList.add("http://user-test.example");
            currentServer = serverList.get(0);
        } else {
            serverList.add("http://user.example");
            serverList.add("http://sdk-one.example:81");
            serverList.add("http://sdk-two.example:81");
            serverList.add("http://sdk-three.example:81");

            String serverSaved = PreferenceHelper.readString(GameSDK.defaultSDK().getContext(), "sdk_config", "saved_server");
            if (CoreUtils.isEmpty(serverSaved)) {
                // With no saved choice, picks index 0 or 1 at random, which spreads first launches
                // over the first two servers.
                currentServer = serverList.get(new Random().nextBoolean() ? 0 : 1);
            } else {
                // A saved server is used even if it is not in the list; then built URLs match no
                // entry, and rotateServer returns them unchanged.
                currentServer = serverSaved;
            }
        }

        // This is a snapshot: entries added later by a fetch or a restore change getServerCount()
        // but not this field.
        serverCount = serverList.size();
    }

    public static void useDefaultServer() {
        currentServer = serverList.get(0);
    }

    public static void selectServer(String url) {

        for (String server : serverList) {
            // The first prefix match wins and is written to preferences, so the next init starts
            // from it.
            if (url.startsWith(server)) {
                currentServer = server;

                PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "saved_server", server);

                // logcat
                Logger.debug("select server", server);

                break;
            }
        }
    }

    public static int getServerCount() {
        return serverList.size();
    }

    public static void fetchServerList(ServerListListener listener) {
        String resourceKey = ResourceUtils.readResource("/com/c3733/sdk/core/network/info");
        String url = CoreUtils.decodeParamWithKey(serverKey, resourceKey);
        // ServerListFetchCallback appends the fetched entries after the defaults; it does not
        // replace them.
        new PostRequest(url, "", true, true, false, new ServerListFetchCallback(listener)).get();
    }

    public static void setCustomServer(String url) {
        if (CoreUtils.isEmpty(url)) return;

        currentServer = url;
        // Replaces the whole list, so any rotation afterwards maps back to this one URL.
        serverList.clear();
        serverList.add(url);
        serverCount = 1;
    }

    public static String getCurrentServer() {
        return currentServer;
    }

    public static void setApiServer(String apiServer) {
        if (CoreUtils.isEmpty(apiServer)) return;
        ServerConfig.apiServer = apiServer;
    }

    public static String getApiServer() {
        return apiServer;
    }

    public static String buildUrl(String path) {
        return currentServer + "/" + path;
    }

    public static String getDownloadUrl() {
        String prefix = "http://download.example/apk/gamebox/latest/gamebox_";

        String sdkChannel = CoreApi.getSDKParam().agentId;
        // Example: agentId "abc_123" splits into [abc, 123], and the name ends gamebox_cps123.apk;
        // "abc", "default" or an empty value give gamebox_sdk.apk.
        if (!CoreUtils.isEmpty(sdkChannel) && !"default".equalsIgnoreCase(sdkChannel)) {
            String[] groups = sdkChannel.split("_");
            if (groups != null && groups.length != 1) {
                String lastCode = groups[groups.length - 1];
                prefix += "cps" + lastCode;
            } else {
                prefix += "sdk";
            }
        } else {
            prefix += "sdk";
        }

        return prefix + ".apk";
    }

    public static String rewriteToCurrent(String url) {

        if (!url.startsWith(currentServer)) {
            for (String server : serverList) {
                if (url.startsWith(server)) {
                    url = url.replace(server, currentServer);
                    break;
                }
            }
        }

        return url;
    }

    public static String rotateServer(String url, int index) {

        String matched = null;
        // There is no break, so the last matching entry in list order wins.
        for (String server : serverList) {
            if (url.startsWith(server)) {
                matched = server;
            }
        }
        if (matched != null) {
            // index wraps by the list size; with 4 servers, index 5 picks entry 1. index must be
            // non-negative, because % keeps the sign.
            index %= serverList.size();
            return url.replace(matched, serverList.get(index));
        }

        return url;
    }
}
