/*
 * The base of the framework's adapters, which games call and channel adapters override. The
 * platform block is read once from the onegamesdk.json asset into platform, by whichever of the
 * constructor, initSDK or ShowLogin first has a context. ShowPay parses the game's JSON into a
 * PayInfoData and passes it through SdkPay to the abstract PayItemByData. Instance() returns the
 * static mInstance, which all adapters share.
 */
package com.lantelin.sdk.android;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;

/** Base of the game-framework adapters: the game calls these; a channel adapter overrides them. */
public abstract class OneGameSDKBaseBonjour {
    /** Shipped settings with the platform block (cp_id, sdk_name, platform). */
    static final String SETTINGS = "onegamesdk.json";

    /**
     * Static, so all adapter instances share it.
     */
    protected static OneGameSDKBaseBonjour mInstance;
    /**
     * Set only by initSDK.
     */
    protected boolean isInit;
    public OneGameSDKData.UserInfoData userInfo = new OneGameSDKData.UserInfoData();
    public OneGameSDKData platform = new OneGameSDKData();

    public OneGameSDKBaseBonjour(Context context) {
        // The constructor may get a null context; readSettings then waits for a later call that
        // has one.
        readSettings(context);
    }

    public static OneGameSDKBaseBonjour Instance() {
        return mInstance;
    }

    public void initSDK(Context context, String group) {
        // The settings are read here too if the constructor had no context.
        readSettings(context);
        isInit = true;
    }

    public void ShowLogin(Context context, boolean isChangeUser) {
        readSettings(context);
        OneGameSDKLogger.d("ShowLogin isChangeUser=" + isChangeUser);
    }

    public void ShowLogout(Context context) {
        OneGameSDKLogger.d("ShowLogout");
    }

    public String ShowPay(Context context, String inData) {
        OneGameSDKData.PayInfoData data = new OneGameSDKData.PayInfoData();
        data.StringToData(inData);
        SdkPay(context, data);
        // The result is always "success", whatever the pay step did.
        return "success";
    }

    protected void SdkPay(Context context, OneGameSDKData.PayInfoData info) {
        // SdkPay sits between parsing and PayItemByData, so a subclass can change that step.
        PayItemByData(context, info);
    }

    public abstract void PayItemByData(Context context, OneGameSDKData.PayInfoData data);

    /** Reads the platform block once, from the first context at hand (the constructor may get null). */
    private void readSettings(Context context) {
        // Loaded means that the "platform" key is non-empty; a file without that key is read again
        // on every call.
        if (context == null || !platform.GetData("platform").isEmpty()) {
            return;
        }
        try (InputStream in = context.getAssets().open(SETTINGS)) {
            // The "\\A" delimiter makes next() return the whole stream; an empty file throws,
            // which is logged like any other failure.
            platform.StringToData(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            OneGameSDKLogger.e("settings " + SETTINGS + " unreadable: " + e);
        }
    }
}
