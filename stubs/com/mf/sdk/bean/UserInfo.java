/* Stand-in for the publisher SDK's signed-in user (see com.mf.sdk.ManFangSDK). */
package com.mf.sdk.bean;

public class UserInfo {
    private final String uid;
    private final String token;
    private final String loginType;

    public UserInfo(String uid, String token, String loginType) {
        this.uid = uid;
        this.token = token;
        this.loginType = loginType;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getLoginType() {
        return loginType;
    }
}
