/*
 * Plays the game that uses the framework adapter OneGameSDKBonjour and, at the same time, the host
 * that loads the channel plug-in's parts by class name. onCreate registers the login-event
 * listener first, then runs initSDK, then loads the FloatView and Other parts and hands onCreate
 * to Other. Resume, pause and destroy are forwarded to the adapter, and resume and pause also to
 * Other. Key presses go to the adapter before the activity's default handling.
 */
package com.example.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.face.IOther;
import com.lantelin.sdk.android.OneGameSDKBonjour;
import com.lantelin.sdk.android.OneGameSDKEventManager;

/**
 * The example's game: it uses the game-framework adapter as a game built on the framework does,
 * and plays the host super SDK for the channel plug-in, whose parts it loads by class name.
 */
public class GameActivity extends Activity {
    public final OneGameSDKBonjour sdk = new OneGameSDKBonjour();
    /** The data of the last login event: NotifyLogin, or NotifyLoginFailed with the server's answer. */
    public volatile String login;
    /** The channel plug-in's lifecycle part; the others are loaded with plugin(). */
    public IOther other;

    /** The channel plug-in's part DKP + name, made through the host stand-in. */
    public Object plugin(String name) {
        try {
            // The class name is built from the argument; "Login" becomes com.beltato.dkp.DKPLogin.
            return KPSuperSDK.load(this, "com.beltato.dkp.DKP" + name);
        } catch (Exception e) {
            // Load failures are rethrown unchecked so that callers such as the example need no try
            // block.
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        // The listener is registered before initSDK because SendEvent drops events while no
        // listener is set; the adapter and the plug-in parts are set up after it.
        OneGameSDKEventManager.Instance().setListener((type, name, data, platform) -> login = data);
        sdk.initSDK(this, "example");
        // The FloatView part's returned object is not kept; only Other is kept, in a field.
        plugin("FloatView");
        other = (IOther) plugin("Other");
        // other is assigned here, before onResume uses it, because onCreate always runs first.
        other.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
        other.onResume(this);
    }

    @Override
    protected void onPause() {
        // The adapter and Other pause before super.onPause, the reverse of the order in onResume.
        sdk.onPause();
        other.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        sdk.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The adapter gets the key first; the default handling runs only when the adapter returns
        // false.
        return sdk.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
