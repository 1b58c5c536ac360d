/*
 * Stand-in for PermissionItem of the HiPermission library (me.weyye.hipermission).
 * Written from this app's own calls, because the package registries available here do not
 * serve that library.
 */
package me.weyye.hipermission;

/** One permission to ask for, with the name and icon the request shows for it. */
public class PermissionItem {
    public final String permission;
    public final String permissionName;
    public final int permissionIconRes;

    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        this.permission = permission;
        this.permissionName = permissionName;
        this.permissionIconRes = permissionIconRes;
    }
}
