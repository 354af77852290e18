/*
 * A JSONObject behind string getters and setters, which the game and the adapter pass as JSON
 * text. StringToData replaces the whole content; GetData and GetInt never throw, falling back to
 * "" or 0. PayInfoData and UserInfoData add nothing and only name the data's use.
 */
package com.lantelin.sdk.android;

import org.json.JSONException;
import org.json.JSONObject;

/** Key/value data that travels between the game and the adapter as JSON text. */
public class OneGameSDKData {
    /**
     * StringToData replaces this object outright; the keys are never merged.
     */
    private JSONObject values = new JSONObject();

    /** Replaces the data with the keys of a JSON object; text that is no JSON object leaves it empty. */
    public void StringToData(String json) {
        try {
            // String.valueOf turns null into "null", which fails to parse and so leaves the data
            // empty.
            values = new JSONObject(String.valueOf(json));
        } catch (JSONException e) {
            values = new JSONObject();
            OneGameSDKLogger.e("not JSON: " + json);
        }
    }

    /** The value of key as text, "" when absent. */
    public String GetData(String key) {
        // Numbers come back as text; an amount of 6 reads as "6".
        return values.optString(key, "");
    }

    /** The value of key as a number, 0 when absent or not a number. */
    public int GetInt(String key) {
        // Numeric text is converted too, so a role_level of "20" reads as 20.
        return values.optInt(key, 0);
    }

    public void SetData(String key, String value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            OneGameSDKLogger.e("SetData " + key + ": " + e.getMessage());
        }
    }

    /** Copies one key's value from another data set. */
    public void CopyAtt(OneGameSDKData from, String key) {
        // A key that is absent in from is copied as "".
        SetData(key, from.GetData(key));
    }

    public String DataToString() {
        // Returns compact JSON text that StringToData can read back.
        return values.toString();
    }

    /** An order the game hands to ShowPay / PayItem. */
    public static class PayInfoData extends OneGameSDKData {
    }

    /** The player's role and login data. */
    public static class UserInfoData extends OneGameSDKData {
    }
}
