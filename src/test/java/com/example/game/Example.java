/*
 * A single walk-through of both plug-ins in a Robolectric activity: ads set-up, banner, debug
 * hint, rewarded video, store page, billing against a local check server, and sign-in. Each step
 * is printed, and NativeCallbacks prints each callback as it arrives. It asserts nothing, but the
 * order of calls matters. Billing needs the Play apps installed and the payload and check URL set
 * before start, and payNextFlow must come right before the paid buy.
 */
package com.example.game;

import static com.example.game.Support.await;
import static com.example.game.Support.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.admob.lib.AdmobUtil;
import com.android.billingclient.api.BillingClient;
import com.example.game.server.ChargeCheckServer;
import com.google.lib.GooglePlayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The start: opens the game's activity and makes the calls a game makes for each job, printing what comes back. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);

        System.out.println("== Ads set-up (the manifest has the test app ID: test units, debug on)");
        AdmobUtil.InitSDk("", false, "MY-PHONE-1;MY-PHONE-2");
        idle();
        System.out.println("== Banner: smart, at the bottom");
        // Size type 6 gives a full-width banner 50 high, as AdmobUtilTest checks; true places it
        // at the bottom.
        AdmobUtil.InitBanner("ca-app-pub-0000000000000000/0000000000", 6, true, 0, 0, 0, 0, 0, 0);
        AdmobUtil.ShowBanner();
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View banner = ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        System.out.println(banner.getClass().getSimpleName() + " visible: " + (banner.getVisibility() == View.VISIBLE));
        System.out.println("== Debug hint");
        // The await result is ignored, so the next line prints null if no hint arrives within 10
        // s.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("== Rewarded video");
        AdmobUtil.InitVideo("ca-app-pub-0000000000000000/0000000000");
        idle();
        AdmobUtil.ShowVideo();
        idle();
        System.out.println("CanPlayVideo: " + AdmobUtil.CanPlayVideo());

        System.out.println("== Store page");
        GooglePlayUtil.startStore();
        System.out.println("opened: " + shadowOf(activity).getNextStartedActivity());
        System.out.println("== Billing start, with Play Store and Play services");
        // Answers the purchase checks; it is stopped once the paid buy has reported.
        ChargeCheckServer server = new ChargeCheckServer();
        Support.installGooglePlay(activity);
        GooglePlayUtil.setUserPayload("player-1", "", false);
        GooglePlayUtil.setChargeCheckUrl(0, server.getUrl());
        GooglePlayUtil.start("key");
        idle();
        System.out.println("== Buy, cancelled by the player");
        // No payNextFlow precedes this buy, so the billing flow reports a cancel.
        GooglePlayUtil.BuyInventory("coins_100", "order-1", 0);
        idle();
        System.out.println("== Buy, paid");
        BillingClient.payNextFlow();
        GooglePlayUtil.BuyInventory("coins_100", "order-2", 0);
        // await rather than idle, because the paid result reaches the game only after the server
        // check.
        await(() -> NativeCallbacks.EVENTS.stream().anyMatch(event -> event.startsWith("OnEventBuyInventoryResult")));
        server.stop();

        System.out.println("== Sign-in: the account picker answers");
        GooglePlayUtil.RequestLogon();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The picker's answer goes through GameActivity.onActivityResult, which hands it to
        // GooglePlayUtil.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "1234567890").putExtra("name", "Player One").putExtra("email", "player@example.com"));
    }
}
