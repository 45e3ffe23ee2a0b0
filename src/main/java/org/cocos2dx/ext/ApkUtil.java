/*
 * Looks up one meta-data string from the running Cocos2d-x context's manifest through the package
 * manager. Every failure path ends in an empty string rather than null, including a lookup error
 * that is only printed.
 */
package org.cocos2dx.ext;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ApkUtil {
    /**
     * The string that the application's manifest gives for the meta-data name, read through the
     * package manager, or "" when the manifest has none.
     */
    public static String getMetaData(String name) {
        Context ctx = Cocos2dxActivity.getContext();
        String value = null;
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // A missing bundle or key leaves value null, and Bundle.getString also gives null when
            // the value under the key is not a String.
            value = info.metaData == null ? null : info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value == null ? "" : value;
    }
}
