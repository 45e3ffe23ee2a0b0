// Stand-in for Google Play Billing's BillingFlowParams: the product to buy and the obfuscated
// account and profile ids.
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    private final ProductDetails mProductDetails;
    private final String mObfuscatedAccountId;
    private final String mObfuscatedProfileId;

    private BillingFlowParams(ProductDetails productDetails, String obfuscatedAccountId, String obfuscatedProfileId) {
        mProductDetails = productDetails;
        mObfuscatedAccountId = obfuscatedAccountId;
        mObfuscatedProfileId = obfuscatedProfileId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    ProductDetails getProductDetails() {
        return mProductDetails;
    }

    String getObfuscatedAccountId() {
        return mObfuscatedAccountId;
    }

    String getObfuscatedProfileId() {
        return mObfuscatedProfileId;
    }

    public static class Builder {
        private List<ProductDetailsParams> mProductDetailsParamsList;
        private String mObfuscatedAccountId;
        private String mObfuscatedProfileId;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            mProductDetailsParamsList = productDetailsParamsList;
            return this;
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            mObfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String obfuscatedProfileId) {
            mObfuscatedProfileId = obfuscatedProfileId;
            return this;
        }

        public BillingFlowParams build() {
            // Keeps only the first product's details and performs no checks of its own, while the
            // library's build rejects a missing product list itself.
            return new BillingFlowParams(mProductDetailsParamsList.get(0).mProductDetails, mObfuscatedAccountId, mObfuscatedProfileId);
        }
    }

    public static class ProductDetailsParams {
        private final ProductDetails mProductDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            mProductDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private ProductDetails mProductDetails;

            public Builder setProductDetails(ProductDetails productDetails) {
                mProductDetails = productDetails;
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(mProductDetails);
            }
        }
    }
}
