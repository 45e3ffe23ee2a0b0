/*
 * Robolectric shadows that replace the plug-ins' native callback methods, so a call meant for the
 * game's native side lands in one shared, ordered list that tests assert on and clear. The list is
 * a CopyOnWriteArrayList because callbacks may arrive from threads other than the test's.
 */
package com.example.game;

import com.admob.lib.AdmobUtil;
import com.google.lib.GooglePlayUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game's native side of the plug-ins' callbacks: each one that reaches the game is printed and
 * recorded, in order, as "Name(arguments)".
 */
public class NativeCallbacks {
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    static void record(String name, Object... args) {
        // deepToString renders the arguments as "[a, b]", and the regex swaps the outer brackets
        // for parentheses. ("X", true, 2) gives "X(true, 2)", no arguments give "X()", and an
        // array argument keeps its own brackets, as in the login success event.
        String event = name + Arrays.deepToString(args).replaceFirst("^\\[(.*)]$", "($1)");
        System.out.println("game <- " + event);
        EVENTS.add(event);
    }

    @Implements(AdmobUtil.class)
    public static class Admob {
        @Implementation
        protected static void OnEventAdmobVedioDisplayState(int state) {
            record("OnEventAdmobVedioDisplayState", state);
        }

        @Implementation
        protected static void OnEventAdmobVedioLoadFinish(boolean succeed) {
            record("OnEventAdmobVedioLoadFinish", succeed);
        }

        @Implementation
        protected static void OnEventAdmobVedioPlayFinish(boolean allFinish) {
            record("OnEventAdmobVedioPlayFinish", allFinish);
        }

        @Implementation
        protected static void OnEventAdmobVedioClose() {
            record("OnEventAdmobVedioClose");
        }
    }

    @Implements(GooglePlayUtil.class)
    public static class GooglePlay {
        @Implementation
        protected static void OnEventBuyInventoryResult(boolean success, String productId, int result, String orderId, String extra) {
            record("OnEventBuyInventoryResult", success, productId, result, orderId, extra);
        }

        @Implementation
        protected static void OnEventGooglePlayLoginSuccess(String[] data, int number) {
            record("OnEventGooglePlayLoginSuccess", data, number);
        }

        @Implementation
        protected static void OnEventGooglePlayLoginFail(boolean cancel) {
            record("OnEventGooglePlayLoginFail", cancel);
        }
    }
}
