// Stand-in for Google Play Billing's Purchase: a purchased (state 1) product with the flow's
// obfuscated account and profile ids, its token, order id, time and the package name.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String mProductId;
    private final AccountIdentifiers mAccountIdentifiers;
    private final String mPurchaseToken;
    private final String mOrderId;
    private final long mPurchaseTime;
    private final String mPackageName;

    Purchase(String productId, String obfuscatedAccountId, String obfuscatedProfileId, String purchaseToken,
             String orderId, long purchaseTime, String packageName) {
        mProductId = productId;
        mAccountIdentifiers = new AccountIdentifiers(obfuscatedAccountId, obfuscatedProfileId);
        mPurchaseToken = purchaseToken;
        mOrderId = orderId;
        mPurchaseTime = purchaseTime;
        mPackageName = packageName;
    }

    public List<String> getProducts() {
        return Collections.singletonList(mProductId);
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return mAccountIdentifiers;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    public int getPurchaseState() {
        // Always 1 (purchased) in this stub; Play Billing also reports 2 for a pending purchase
        // and 0 for an unspecified one.
        return 1;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public static class AccountIdentifiers {
        private final String mObfuscatedAccountId;
        private final String mObfuscatedProfileId;

        AccountIdentifiers(String obfuscatedAccountId, String obfuscatedProfileId) {
            mObfuscatedAccountId = obfuscatedAccountId;
            mObfuscatedProfileId = obfuscatedProfileId;
        }

        public String getObfuscatedAccountId() {
            return mObfuscatedAccountId;
        }

        public String getObfuscatedProfileId() {
            return mObfuscatedProfileId;
        }
    }
}
