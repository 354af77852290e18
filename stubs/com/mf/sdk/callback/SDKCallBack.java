/* Stand-in for the publisher SDK's init and login callback (see com.mf.sdk.ManFangSDK). */
package com.mf.sdk.callback;

import com.mf.sdk.bean.UserInfo;

public interface SDKCallBack {
    void initFinished(boolean success);

    void loginSuccess(UserInfo userInfo);

    void loginFailed(String message);

    void loginCancel();
}
