/*
 * Reports the player's role (server, role name, id, level) to DKPSDK, either as separate values or
 * taken from an UpLoadData.
 */
package com.beltato.dkp;

import android.content.Context;

import com.beltato.supersdk.face.IGetInfo;
import com.beltato.supersdk.model.UpLoadData;

public class DKPGetInfo implements IGetInfo {

    @Override
    public void setUserGameRole(Context context, String serverName, String roleName, String roleId, int roleLevel) {
        DKPSDK.getInstance().setUserGameRole(context, serverName, roleName, roleId, roleLevel);
    }

    /**
     * isOpen is ignored, and only the four role fields of upLoadData are forwarded, so it must not
     * be null.
     */
    public void setUserGameRole(Context context, UpLoadData upLoadData, int isOpen){
        DKPSDK.getInstance().setUserGameRole(context, upLoadData.getServerName(), upLoadData.getRoleName(), upLoadData.getRoleId(), upLoadData.getRoleLevel());
    }
}
