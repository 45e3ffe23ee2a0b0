/*
 * Robolectric tests of the Play plug-in's store link, billing and sign-in, run against the
 * BillingClient stub and a local ChargeCheckServer that records each check query. Each test resets
 * the plug-in's statics, starts GameActivity and points charge checks at the running server for
 * "user-7". Billing tests call startBilling, which installs the Play apps before start. Results
 * are read from NativeCallbacks events, and owned() asks the stub directly whether a purchase is
 * still unconsumed.
 */
package com.example.game;

import static com.example.game.Support.await;
import static com.example.game.Support.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.example.game.server.ChargeCheckServer;
import com.google.lib.GooglePlayUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayUtilTest {
    private final List<String> events = NativeCallbacks.EVENTS;
    private GameActivity activity;
    private ChargeCheckServer server;

    @Before
    public void startGame() throws Exception {
        // Only these three statics are reset; the user payload and the check URL are set again
        // below for every test.
        Support.restart(GooglePlayUtil.class, "m_bInitFinish", false, "m_bBuying", false, "mBillingClient", null);
        events.clear();
        activity = Robolectric.setupActivity(GameActivity.class);
        server = new ChargeCheckServer();
        GooglePlayUtil.setUserPayload("user-7", "", false);
        GooglePlayUtil.setChargeCheckUrl(0, server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The Play apps must be installed before start, or billing never begins; idle runs the stub's
     * posted connection answer and the work that follows it.
     */
    private void startBilling() {
        Support.installGooglePlay(activity);
        GooglePlayUtil.start("key");
        idle();
    }

    /**
     * A second client sees the plug-in's purchases because the stub keeps owned purchases in a
     * static list; idle delivers the posted answer before the list is returned.
     */
    private List<Purchase> owned() {
        List<Purchase> owned = new ArrayList<>();
        BillingClient.newBuilder(activity).setListener((result, purchases) -> { }).enablePendingPurchases().build()
                .queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                        (result, purchases) -> owned.addAll(purchases));
        idle();
        return owned;
    }

    /**
     * Builds a resolvable activity in the given package, so that an intent registered with it
     * counts as handled.
     */
    private static ResolveInfo app(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    @Test
    public void storePageOpensInThePlayStoreElseOnTheWeb() {
        // With activity checks on, starting an intent that no app can handle throws, so each URI
        // is registered before startStore runs.
        shadowOf(activity.getApplication()).checkActivities(true);
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.example.game");
        // Only a browser can open the web URI at first, so startStore falls back to it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), app("com.android.chrome"));
        GooglePlayUtil.startStore();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());

        Uri market = Uri.parse("market://details?id=com.example.game");
        // Once the Play Store app can handle the market URI, startStore is expected to prefer it,
        // with its package set on the intent.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, market).setPackage("com.android.vending"), app("com.android.vending"));
        GooglePlayUtil.startStore();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Arrays.asList(market, "com.android.vending"), Arrays.asList(store.getData(), store.getPackage()));
    }

    @Test
    public void billingStartsOnlyWithPlayStoreAndPlayServices() throws Exception {
        // Without the Play apps, start and the buy do nothing, and because no flow is launched the
        // paid flag stays set for the buy after startBilling.
        BillingClient.payNextFlow();
        GooglePlayUtil.start("key");
        GooglePlayUtil.BuyInventory("coins_100", "order-1", 0);
        idle();
        assertEquals(Arrays.asList(), events);

        startBilling();
        GooglePlayUtil.BuyInventory("coins_100", "order-1", 0);
        // Also polls owned() until it is empty, which happens only once the plug-in has consumed
        // the checked purchase.
        assertTrue(await(() -> events.size() == 1 && owned().isEmpty()));
        assertEquals("OnEventBuyInventoryResult(true, coins_100, 0, order-1, )", events.get(0));
    }

    @Test
    public void aPurchaseLeftUncheckedIsCheckedOnceAtTheNextStart() throws Exception {
        // A stopped server leaves an unreachable check URL, so the first check fails: the buy
        // reports false and the purchase stays owned.
        ChargeCheckServer down = new ChargeCheckServer();
        down.stop();
        GooglePlayUtil.setChargeCheckUrl(0, down.getUrl());
        startBilling();
        BillingClient.payNextFlow();
        GooglePlayUtil.BuyInventory("coins_500", "order-2", 0);
        assertTrue(await(() -> events.size() == 1));
        assertEquals(1, owned().size());

        GooglePlayUtil.setChargeCheckUrl(0, server.getUrl());
        // Two starts in a row; the expected events hold a single true result for the leftover
        // purchase, and the server ends with two queries.
        GooglePlayUtil.start("key");
        GooglePlayUtil.start("key");
        assertTrue(await(() -> server.getQueries().size() == 2 && events.size() == 2 && owned().isEmpty()));
        assertEquals(Arrays.asList("OnEventBuyInventoryResult(false, coins_500, 0, order-2, )",
                "OnEventBuyInventoryResult(true, coins_500, 0, order-2, )"), events);
    }

    @Test
    public void aPaidBuyIsCheckedWithItsPurchaseAfterACancelledOne() throws Exception {
        // With a prefix and true, the expected query carries developerPayload as prefix plus order
        // ID ("pay-order-3") and test=1.
        GooglePlayUtil.setUserPayload("user-7", "pay-", true);
        GooglePlayUtil.setChargeCheckUrl(1, server.getUrl());
        startBilling();
        // No payNextFlow, so this first attempt is cancelled and reports nothing; only the paid
        // retry sends a check.
        GooglePlayUtil.BuyInventory("gems_50", "order-3", 0);
        idle();
        BillingClient.payNextFlow();
        GooglePlayUtil.BuyInventory("gems_50", "order-3", 0);
        assertTrue(await(() -> events.size() == 1 && owned().isEmpty()));
        assertEquals("OnEventBuyInventoryResult(true, gems_50, 0, order-3, )", events.get(0));

        // One query, for the paid buy, carrying the stub's UUID token, a "GPA."-prefixed order ID,
        // the purchase time and PurchaseState=1.
        assertEquals(1, server.getQueries().size());
        String query = server.getQueries().get(0);
        assertTrue(query, query.matches("PackageName=com.example.game&userid=user-7&test=1&PurchaseToken=[-0-9a-f]{36}"
                + "&productId=gems_50&OrderID=GPA\\.\\d+&purchaseTime=\\d+&PurchaseState=1&developerPayload=pay-order-3"));
    }

    @Test
    public void aBuyThatCannotBeBuiltEndsWithoutAFlow() throws Exception {
        startBilling();
        BillingClient.payNextFlow();
        // Each of these buys must end before any flow starts: an empty order ID, a product missing
        // from the catalogue, season_pass, a 56-character order ID, and a 28-character user ID;
        // payNextFlow therefore stays set throughout.
        GooglePlayUtil.BuyInventory("coins_100", "", 0);
        idle();
        GooglePlayUtil.BuyInventory("no_such_product", "order-4", 0);
        idle();
        GooglePlayUtil.BuyInventory("season_pass", "order-4", 0);
        idle();
        GooglePlayUtil.BuyInventory("coins_100", "order-4-".repeat(7), 0);
        idle();
        GooglePlayUtil.setUserPayload("u".repeat(28), "", false);
        GooglePlayUtil.BuyInventory("coins_100", "order-4", 0);
        idle();
        assertEquals(Arrays.asList(), events);

        // A 27-character user ID is accepted where 28 was refused, so the buy goes through.
        GooglePlayUtil.setUserPayload("u".repeat(27), "", false);
        GooglePlayUtil.BuyInventory("coins_100", "order-4", 0);
        assertTrue(await(() -> events.size() == 1 && owned().isEmpty()));
        assertEquals("OnEventBuyInventoryResult(true, coins_100, 0, order-4, )", events.get(0));
    }

    @Test
    public void signInReportsTheChosenAccount() {
        GooglePlayUtil.RequestLogon();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 10001 is also the one OnEventActivityResult answers to.
        assertEquals(10001, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "g-42").putExtra("name", "Ann").putExtra("email", "ann@example.com"));
        // Expected data: id, name and email, then an empty string, "0" and five nulls, with the
        // count 5.
        assertEquals(Arrays.asList("OnEventGooglePlayLoginSuccess([g-42, Ann, ann@example.com, , 0, null, null, null, null, null], 5)"), events);
    }

    @Test
    public void signInWithoutAnAccountFailsAndOtherResultsAreIgnored() {
        // A cancel reports fail(true); OK without an id reports fail(false); another request code
        // is ignored; an id alone is enough, and the missing name and email become empty strings.
        GooglePlayUtil.OnEventActivityResult(10001, Activity.RESULT_CANCELED, null);
        GooglePlayUtil.OnEventActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("name", "Ann"));
        GooglePlayUtil.OnEventActivityResult(10002, Activity.RESULT_OK, new Intent().putExtra("id", "g-42"));
        GooglePlayUtil.OnEventActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("id", "g-43"));
        assertEquals(Arrays.asList("OnEventGooglePlayLoginFail(true)", "OnEventGooglePlayLoginFail(false)",
                "OnEventGooglePlayLoginSuccess([g-43, , , , 0, null, null, null, null, null], 5)"), events);
    }
}
