package com.c3733.example;

import android.app.Activity;
import android.os.Bundle;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.entity.MetaData;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A game as it embeds the SDK: init when it starts, then login.
 */
public class ExampleGameActivity extends Activity {
    /** What the game received from the SDK, in order. */
    public final List<String> received = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MetaData metaData = new MetaData();
        metaData.appid = 1001;
        metaData.agentid = "default";
        metaData.clientId = 1;
        metaData.clientKey = "example-client-key";
        GameSDK.defaultSDK().init(this, metaData, new OnInitListener() {
            @Override
            public void initSuccess() {
                received.add("initSuccess");
                GameSDK.defaultSDK().login(new OnLoginListener() {
                    @Override
                    public void loginSuccess(LoginCallback callback) {
                        received.add("loginSuccess:" + callback.mem_id);
                    }

                    @Override
                    public void loginCancel() {
                        received.add("loginCancel");
                    }
                });
            }

            @Override
            public void initFailure(String msg) {
                received.add("initFailure: " + msg);
            }
        });
    }
}
