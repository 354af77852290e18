// Stands in for the host super SDK's login callback.
package com.beltato.supersdk.callback;

public interface KPLoginCallBack {
    // TODO(#7)
}
