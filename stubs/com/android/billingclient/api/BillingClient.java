// Stand-in for Google Play Billing's BillingClient. It answers unpaid: every billing flow is
// USER_CANCELED unless a test's own call to payNextFlow() has made the next one paid. The connection
// succeeds, products come from the catalogue file billing-catalogue.txt, a paid flow records an owned
// purchase, and owned purchases are listed until consumed. Callbacks come later on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BillingClient {
    public @interface ProductType {
        String INAPP = "inapp";
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    private static final List<Purchase> sOwned = new ArrayList<>();
    private static final Set<String> sIssuedTokens = new HashSet<>();
    private static boolean sPayNextFlow = false;

    private final Context mContext;
    private final PurchasesUpdatedListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mContext = context;
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Test control: the next billing flow is paid instead of cancelled. */
    public static synchronized void payNextFlow() {
        sPayNextFlow = true;
    }

    /** Whether this billing service issued the purchase token. */
    public static synchronized boolean wasIssued(String purchaseToken) {
        return sIssuedTokens.contains(purchaseToken);
    }

    /**
     * Always reports OK on the main looper and never calls onBillingServiceDisconnected, unlike
     * the library, whose connection to Google Play can fail.
     */
    public void startConnection(BillingClientStateListener listener) {
        mMainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> owned;
        synchronized (BillingClient.class) {
            owned = new ArrayList<>(sOwned);
        }
        mMainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), owned));
    }

    /**
     * Products are read on the caller's thread from a resource file rather than fetched from
     * Google Play; a catalogue line with fewer than three fields gets no one-time offer.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                BillingClient.class.getResourceAsStream("/billing-catalogue.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] fields = line.startsWith("#") ? new String[] {""} : line.trim().split("\\s+");
                for (QueryProductDetailsParams.Product product : params.getProductList()) {
                    if (fields[0].equals(product.getProductId())) {
                        found.add(new ProductDetails(fields[0], fields.length < 3 ? null
                                : new ProductDetails.OneTimePurchaseOfferDetails(fields[1], Long.parseLong(fields[2]))));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("billing-catalogue.txt unreadable", e);
        }
        mMainHandler.post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result;
        List<Purchase> purchases = null;
        synchronized (BillingClient.class) {
            if (sPayNextFlow) {
                sPayNextFlow = false;
                String token = UUID.randomUUID().toString();
                long time = System.currentTimeMillis();
                purchases = new ArrayList<>();
                purchases.add(new Purchase(params.getProductDetails().getProductId(), params.getObfuscatedAccountId(),
                        params.getObfuscatedProfileId(), token, "GPA." + time, time, mContext.getPackageName()));
                sOwned.addAll(purchases);
                sIssuedTokens.add(token);
                result = new BillingResult(BillingResponseCode.OK);
            } else {
                result = new BillingResult(BillingResponseCode.USER_CANCELED);
            }
        }
        List<Purchase> updated = purchases;
        mMainHandler.post(() -> mListener.onPurchasesUpdated(result, updated));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        boolean owned;
        synchronized (BillingClient.class) {
            owned = sOwned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.getPurchaseToken()));
        }
        BillingResult result = new BillingResult(owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        mMainHandler.post(() -> listener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    public static class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with a null listener and ignores enablePendingPurchases, while the library's
         * build throws when either the listener or pending-purchase support is missing.
         */
        public BillingClient build() {
            return new BillingClient(mContext, mListener);
        }
    }
}
