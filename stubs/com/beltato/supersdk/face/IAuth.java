// Stands in for the host super SDK's plug-in interface for set-up.
package com.beltato.supersdk.face;

import android.content.Context;

import com.beltato.supersdk.callback.KPAuthCallBack;

public interface IAuth {
    void auth(Context context, KPAuthCallBack callBack);
}
