/*
 * Runs one HTTP request on its own thread and reports the result through two abstract callbacks.
 * Before start(), a subclass sets the URL, content type and method, and may supply a body through
 * getBody. run() opens the connection through openConnection and writes the body if there is one.
 * On status 200 it reads the reply with readStream and passes it to onResponse; otherwise it
 * passes the code and message to onError. Every exception path also ends in onError, and finally
 * always disconnects and clears the connection.
 */
package com.c3733.sdk.core.network;

import android.util.Log;

import com.c3733.sdk.core.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public abstract class HttpRequestThread extends Thread {

    /* 用来给HttpURLConnection设置超时时间的 */
    private int timeout = 3000;

    private String contentType = "application/octet-stream";

    private String method = "POST";

    /* 连接地址 */
    protected String url;

    /**
     * Holds a value only while run() is executing, and finally clears it, so one instance serves
     * one request at a time.
     */
    private HttpURLConnection connection;

    /* 从流中获取数据,返回数据 */
    protected String readStream(InputStream inStream) throws IOException {
        // Reads to end of stream in 1 KB chunks, closes the input, and then decodes the bytes with
        // toString(), which uses the platform default charset.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        int len;
        while((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }

        inStream.close();
        return outStream.toString();
    }

    /**
     * Called on the request thread, not the main thread, for any status other than 200 and for
     * every caught exception.
     */
    protected abstract void onError(int code, String message);
    protected abstract void onResponse(String data);

    /**
     * The default is no body: run() then leaves output disabled and skips the write step.
     */
    public byte[] getBody() {
        return null;
    }

    public final void setUrl(String newUrl) {
        url = newUrl;
    }

    public final void setContentType(String type) {
        contentType = type;
    }

    public final void setMethod(String m) {
        method = m;
    }

    /**
     * Every property must be set before connect(), which run() calls only after this returns.
     */
    protected HttpURLConnection openConnection(String url) throws IOException {
        final URL u = new URL(url);
        final HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        conn.setConnectTimeout(timeout);
        conn.addRequestProperty("Charset", "UTF-8");
        conn.addRequestProperty("content-type", contentType);
        conn.setRequestMethod(method);
        return conn;
    }

    @Override
    public void run() {
        // If an exception is thrown before a response code is read, onError still receives -1
        // together with this default message.
        int code = -1;
        String msg = "请求失败";
        try {
            // logcat
            Logger.debug("url", url);

            /* 建立HTTP Post连接 */
            connection = openConnection(url);
            byte[] json = getBody();
            connection.setDoOutput(json != null);

            // logcat
            Logger.debug("starting connect...");
            connection.connect();

            // logcat
            Logger.debug("connected!");

            // OutputStream
            if (json != null) {
                // logcat
                Logger.debug("write param data");

                OutputStream wr = connection.getOutputStream();
                wr.write(json);
                wr.flush();

                // logcat
                Logger.debug("write done");
            }

            /* 获得服务器响应码 */
            code = connection.getResponseCode();

            // logcat
            Logger.debug("getResponseCode , code:" + code);

            // Only 200 counts as success; other 2xx codes such as 201 or 204 go to onError with
            // the server's reason phrase.
            if(code == HttpURLConnection.HTTP_OK) {

                /* 从服务器获得一个输入流 */
                InputStream inputStream = connection.getInputStream();

                // logcat
                Logger.debug("starting read data...");

                String result = readStream(inputStream);

                // logcat
                if (result == null) {
                    Logger.error("result is null");
                } else {
                    Logger.debug("result", result);
                }

                // An overriding readStream may return null; the check above only changes the log
                // line, and onResponse is called either way.
                onResponse(result);
            } else {
                msg = connection.getResponseMessage();
                onError(code, msg);

                // logcat
                Logger.error("request error", "code:" + code + ";msg:" + msg);
            }
        } catch(SocketTimeoutException e){
            Logger.error("SocketTimeoutException", Log.getStackTraceString(e));
            // The code passed here is whatever was reached before the timeout, usually still -1.
            onError(code, "连接超时");
        } catch(MalformedURLException e) {
            Logger.error("MalformedURLException", Log.getStackTraceString(e));
            onError(code, msg);
        } catch(IOException e) {
            Logger.error("IOException", Log.getStackTraceString(e));
            onError(code, msg);
        } catch(Exception e) {
            // This also catches runtime errors thrown by onResponse, so a subclass can get onError
            // after its response handler has already run.
            Logger.error("Exception", Log.getStackTraceString(e));
            onError(code, msg);
        } finally {
            // Disconnects on every path, including success, so streams that were not closed
            // explicitly, such as the output stream, are released here.
            if(connection != null){
                connection.disconnect();
            }
            connection = null;
        }
    }
}
