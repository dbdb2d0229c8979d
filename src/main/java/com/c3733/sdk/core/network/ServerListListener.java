/*
 * Forwards server-list results to BackgroundExecutor. On failure it turns on fallback, restores
 * the last saved server and then retries with it, in that order.
 */
package com.c3733.sdk.core.network;

public class ServerListListener {
    ServerListListener() {
    }

    public void onServersLoaded() {
        BackgroundExecutor.onServerListLoaded();
    }

    public void onServersFailed() {
        // 服务器列表加载失败，使用上次的服务器地址
        BackgroundExecutor.instance.setFallback(true);

        ServerConfig.restoreLastServer();

        BackgroundExecutor.retryWithLastServer();
    }
}
