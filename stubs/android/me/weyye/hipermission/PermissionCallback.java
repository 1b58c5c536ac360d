/*
 * Stand-in for PermissionCallback of the HiPermission library (me.weyye.hipermission).
 * Written from this app's own calls, because the package registries available here do not
 * serve that library.
 */
package me.weyye.hipermission;

public interface PermissionCallback {
    /** The user closed the request without answering. */
    void onClose();

    /** Every permission has been answered. */
    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
