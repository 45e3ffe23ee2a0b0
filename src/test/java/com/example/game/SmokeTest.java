package com.example.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;
import com.admob.lib.AdmobUtil;
import com.google.android.gms.ads.MobileAds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void smoke() throws Exception {
        GameActivity a = Robolectric.setupActivity(GameActivity.class);
        System.out.println("pkg=" + a.getPackageName() + " meta=" + org.cocos2dx.ext.ApkUtil.getMetaData("com.google.android.gms.ads.APPLICATION_ID"));
        System.out.println("androidid=" + Settings.Secure.getString(a.getContentResolver(), Settings.Secure.ANDROID_ID));
        AdmobUtil.InitSDk("x", false, "A;B");
        AdmobUtil.InitVideo("x");
        shadowOf(Looper.getMainLooper()).idle();
        AdmobUtil.ShowVideo();
        shadowOf(Looper.getMainLooper()).idle();
        AdmobUtil.InitBanner("x", 6, true, 1, 2, 3, 4, 0, 0);
        AdmobUtil.ShowBanner();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) Thread.sleep(100);
        System.out.println("toast=" + ShadowToast.getTextOfLatestToast());
        System.out.println(NativeCallbacks.EVENTS);
    }
}
