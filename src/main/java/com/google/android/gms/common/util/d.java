/*
 * Looks up a package through Wrappers.packageManager and reports either the int stored under
 * com.google.android.gms.version in its manifest meta-data or whether the system marks it stopped.
 * Lookup failures are turned into fixed answers instead of exceptions: -1 for the version and
 * false for the stopped check. isPackageSide always returns false.
 */
package com.google.android.gms.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.gms.common.wrappers.Wrappers;

public class d {

    public static int getClientVersion(Context context, String gmsPackageName) {
        PackageInfo info = getPackageInfo(context, gmsPackageName);
        // A missing package makes getPackageInfo return null, so that case and a missing
        // applicationInfo both end at -1.
        if (info == null || info.applicationInfo == null ) return -1;

        Bundle metaData = info.applicationInfo.metaData;
        if (metaData == null) return -1;

        // The -1 default also covers meta-data that exists but has no version key.
        return metaData.getInt("com.google.android.gms.version", -1);
    }

  private static PackageInfo getPackageInfo(Context context, String gmsPackageName) {

    try {
        return Wrappers.packageManager(context).getPackageInfo(gmsPackageName, PackageManager.GET_META_DATA);
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

    public static boolean isPackageStopped(Context context, String gmsPackageName) {
        try {
            ApplicationInfo ai = Wrappers.packageManager(context).getApplicationInfo(gmsPackageName, 0);
            // FLAG_STOPPED is one bit in flags; any other bits set leave the result false unless
            // this bit is also set.
            return (ai.flags & ApplicationInfo.FLAG_STOPPED) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

  public static boolean isPackageSide() {
    return false;
  }
}
