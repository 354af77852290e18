package com.example.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lantelin.sdk.android.OneGameSDKBonjour;
import com.lantelin.sdk.android.OneGameSDKEventManager;

/** The example's game: it uses the game-framework adapter as a game built on the framework does. */
public class GameActivity extends Activity {
    public final OneGameSDKBonjour sdk = new OneGameSDKBonjour();
    /** The data of the last NotifyLogin event. */
    public volatile String login;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        OneGameSDKEventManager.Instance().setListener((type, name, data, platform) -> login = data);
        sdk.initSDK(this, "example");
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        sdk.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        sdk.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return sdk.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
