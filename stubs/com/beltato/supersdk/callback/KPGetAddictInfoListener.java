// Stands in for the host super SDK's anti-addiction info callback.
package com.beltato.supersdk.callback;

public interface KPGetAddictInfoListener {
    // TODO(#7)
}
