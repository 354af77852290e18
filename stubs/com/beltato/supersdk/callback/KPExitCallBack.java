// Stands in for the host super SDK's exit callback.
package com.beltato.supersdk.callback;

public interface KPExitCallBack {
    /** The user confirmed leaving the game. */
    void onExit();
}
