/*
 * Keeps one server-switch attempt at a time in a singleton, guarded by its monitor. failed holds
 * the request waiting for a working server. probes counts the other servers tried so far. retried
 * marks the one copy already resent. A transport error enters through onRequestFailed. Each probe
 * result comes back through onCookieResult. After a server-list download, onServerListLoaded
 * resumes probing, and retryWithLastServer sends the request again when no server list came.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.core.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs request errors off the request threads, and moves the SDK to another server when the
 * current one does not answer: each other known server is probed with an init request, the first
 * that answers becomes the current server and the failed request is sent there once more. When
 * only the built-in servers are known and none answers, the server list is downloaded and its
 * servers are probed in turn; without a list the last server is restored and the request is sent
 * there once more.
 */
public final class BackgroundExecutor {
    /**
     * The single instance whose fields hold the state of the switch in progress.
     */
    static final BackgroundExecutor instance = new BackgroundExecutor();
    /**
     * One thread, so queued tasks such as error notifications run one at a time, in the order they
     * were queued.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** The server list could not be loaded: it is not asked for again. */
    private boolean fallback;
    /**
     * Non-null while servers are being probed for this request; it is cleared before its error is
     * reported or its copy is sent.
     */
    private PostRequest failed;
    /**
     * The copy last sent by retry; its own failure goes straight to its callback.
     */
    private PostRequest retried;
    private int code;
    private String message;
    /**
     * How many servers after the current one have been probed for the failed request.
     */
    private int probes;

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    void setFallback(boolean fallback) {
        this.fallback = fallback;
    }

    synchronized void onRequestFailed(PostRequest request, int code, String message) {
        if (request == retried || failed != null) {
            // a request already sent again, or one failing while servers are probed, is not
            // sent again
            request.handler.onFailure(code, message);
            return;
        }
        this.failed = request;
        this.code = code;
        this.message = message;
        this.probes = 0;
        probeNext();
    }

    private synchronized void probeNext() {
        // With 3 known servers, probing stops after 2, once every server other than the current
        // one has been tried.
        if (probes >= ServerConfig.getServerCount() - 1) {
            if (!fallback && ServerConfig.getServerCount() == ServerConfig.serverCount) {
                ServerConfig.fetchServerList(new ServerListListener());
                return;
            }
            // failed is cleared before reporting, so the next failure starts a fresh switch.
            PostRequest request = failed;
            failed = null;
            request.handler.onFailure(code, message);
            return;
        }
        probes++;
        // Probe targets count forward from the current server's place in the list: first +1, then
        // +2, and so on.
        int index = ServerConfig.serverList.indexOf(ServerConfig.currentServer) + probes;
        new JsonPostRequest(ServerConfig.rotateServer(ApiResponse.getInitUrl(), index)).start();
    }

    private synchronized void retry() {
        // A copy rather than the original, so the identity check against retried tells the resent
        // request apart.
        PostRequest request = new PostRequest(failed);
        failed = null;
        retried = request;
        // Points the copy at whichever server is current now.
        request.setUrl(ServerConfig.rewriteToCurrent(request.getUrl()));
        request.start();
    }

    public static void onServerListLoaded() {
        instance.probeNext();
    }

    public static void retryWithLastServer() {
        // Nothing to resend when no switch is in progress.
        if (instance.failed != null) {
            instance.retry();
        }
    }

    static void onCookieResult(boolean success, String url) {
        Logger.debug("server probe " + success, url);
        if (success) {
            // The answering server is selected first, so retry rewrites the URL to it.
            ServerConfig.selectServer(url);
            instance.retry();
        } else {
            instance.probeNext();
        }
    }
}
