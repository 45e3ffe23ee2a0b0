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
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString(name) != null) {
                return info.metaData.getString(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
