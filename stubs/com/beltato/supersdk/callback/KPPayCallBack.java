// Stands in for the host super SDK's pay callback.
package com.beltato.supersdk.callback;

public interface KPPayCallBack {
    // TODO(#7)
}
