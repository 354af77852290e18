// Stands in for the host super SDK's plug-in interface for the game role.
package com.beltato.supersdk.face;

import android.content.Context;

public interface IGetInfo {
    void setUserGameRole(Context context, String serverName, String roleName, String roleId, int roleLevel);
}
