// Stand-in for Google Mobile Ads' MobileAds: keeps the request configuration, completes initialize
// later on the main looper, and serves each ad request (serve) for AdView and RewardedAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.function.Consumer;
import java.util.regex.Pattern;

public class MobileAds {
    private static final Pattern UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");
    private static RequestConfiguration sConfiguration = new RequestConfiguration.Builder().build();

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        sConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return sConfiguration;
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {}));
    }

    /**
     * Answers one ad request later on the main looper: an ad for a unit id of the form
     * ca-app-pub-digits/digits, else error code 1. Logs the test-device hint on tag "Ads" unless
     * this device is in the configured test devices.
     */
    public static void serve(Context context, String adUnitId, Runnable onLoaded, Consumer<LoadAdError> onFailed) {
        String deviceId = deviceId(context);
        if (!sConfiguration.getTestDeviceIds().contains(deviceId)) {
            Log.i("Ads", "Use RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList(\"" + deviceId
                    + "\")) to get test ads on this device.");
        }
        // Any unit id of this form loads in this stub; the Mobile Ads SDK asks its ad server,
        // which can still answer with no fill or another error.
        boolean valid = adUnitId != null && UNIT_ID.matcher(adUnitId).matches();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (valid) {
                onLoaded.run();
            } else {
                onFailed.accept(new LoadAdError(1, "Invalid ad unit id: " + adUnitId));
            }
        });
    }

    /** This device's id: the upper-case MD5 of its ANDROID_ID ("emulator" where it has none). */
    private static String deviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((androidId == null ? "emulator" : androidId).getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
