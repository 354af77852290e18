// Stands in for the host super SDK's game role data.
package com.beltato.supersdk.model;

public class UpLoadData {
    private String serverName;
    private String roleName;
    private String roleId;
    private int roleLevel;

    public String getServerName() {
        return serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }
}
