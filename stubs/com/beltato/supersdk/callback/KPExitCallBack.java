// Stands in for the host super SDK's exit callback.
package com.beltato.supersdk.callback;

public interface KPExitCallBack {
    // TODO(#7)
}
