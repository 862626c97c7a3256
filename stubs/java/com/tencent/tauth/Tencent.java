/* Stand-in for the QQ SDK (com.tencent.tauth, not served): a sign-in/share service; nothing to grant here. */
package com.tencent.tauth;

public class Tencent {
    public static void setIsPermissionGranted(boolean granted) {
    }
}
