/*
 * Static helpers over Robolectric's main looper and package manager, used by every test. idle()
 * runs only the tasks already queued on the main looper, so results produced on other threads need
 * await's polling.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** What the tests and the example share: running the main looper, waiting, and a fresh start of a plug-in. */
public class Support {
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (work on other threads included), for 10 s at most. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms against wall-clock time and returns false if the condition never holds
        // within 10 s.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** Installs the Play Store and Play services apps, as on a phone with Google Play. */
    public static void installGooglePlay(Activity activity) {
        for (String name : new String[] {"com.android.vending", "com.google.android.gms"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            // Both packages are needed, because the billing tests expect start to do nothing
            // unless both are installed.
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
    }

    /**
     * Robolectric keeps one class loader for all tests, so a plug-in's statics outlive a test: this sets
     * them, name then value, as a new process of the game would find them.
     */
    public static void restart(Class<?> plugin, Object... namesAndValues) throws Exception {
        // Arguments alternate name and value, so an odd count throws at the last name. set with a
        // null target works only on static fields, and a primitive field needs a boxed value such
        // as -1 for an int.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Field field = plugin.getDeclaredField((String) namesAndValues[i]);
            field.setAccessible(true);
            field.set(null, namesAndValues[i + 1]);
        }
    }
}
