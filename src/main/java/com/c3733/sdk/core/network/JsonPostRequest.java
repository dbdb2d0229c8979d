/*
 * Posts the encoded text of CoreUtils.buildInitJson to a given URL and, from a successful reply,
 * takes field "f" as the SDK token. Every outcome reaches BackgroundExecutor.onCookieResult with
 * the URL; it is true only when a non-empty value was stored.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

public final class JsonPostRequest extends HttpRequestThread {

    public JsonPostRequest(String requestUrl) {
        url = requestUrl;
        setContentType("application/json");
    }

    @Override
    protected final String readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        int len;
        while((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }

        inStream.close();
        byte[] data = outStream.toByteArray();
        outStream.close();

        ByteArrayInputStream is = new ByteArrayInputStream(data);
        return CoreUtils.readStream(is, true, true);
    }

    @Override
    public final byte[] getBody() {
        String data = CoreUtils.buildInitJson().toString();
        // Empty JSON text means no body, so run() sends the request without writing output.
        if (!CoreUtils.isEmpty(data)) {
            return CoreUtils.encodeString(data, true, true);
        }
        return null;
    }

    @Override
    protected final void onError(int code, String message) {
        BackgroundExecutor.onCookieResult(false, url);
    }

    @Override
    protected final void onResponse(String data) {
        // 收到cookie
        ApiResponse response = new ApiResponse(data);
        if (response.isSuccess()) {
            try {
                String cookie = response.getStringValue("f");
                if (!CoreUtils.isEmpty(cookie)) {
                    // The token is stored before onCookieResult(true), so code reacting to that
                    // signal already sees it.
                    CoreApi.getSDKParam().token = cookie;

                    Logger.debug("get cookie");

                    BackgroundExecutor.onCookieResult(true, url);
                    return;
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        BackgroundExecutor.onCookieResult(false, url);
    }
}
