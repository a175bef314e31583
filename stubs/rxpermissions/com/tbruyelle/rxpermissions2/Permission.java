/*
 * Stand-in for RxPermissions' Permission (com.tbruyelle.rxpermissions2), which no registry here
 * serves. The combined result of one request: granted when every permission is held, else
 * shouldShowRequestPermissionRationale when a denied one may still be asked for with a reason.
 */
package com.tbruyelle.rxpermissions2;

public class Permission {

    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    Permission(boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
