package com.billing.ios.app.android;

import android.app.Activity;

import java.util.HashSet;

/**
 * Stand-in for the editor library's billing service, which is not rebuilt. No store can be
 * reached: nothing is bought, a subscription reports onBillingError and a restore finds nothing.
 * A purchase exists only where a test recorded one.
 */
public class BillingHelper {
    public static final int BILLING_UNAVAILABLE = 3;
    private static final HashSet<String> recordedPurchases = new HashSet<>();
    private final BillingListener listener;

    public interface BillingListener {
        void onBillingError(int errorCode, Throwable error);

        void onProductPurchased(String productId, PurchaseDetails purchase);
    }

    public BillingHelper(Activity activity, BillingListener listener) {
        this.listener = listener;
    }

    /**
     * For tests only: records that productId was bought.
     */
    public static void recordPurchaseForTest(String productId) {
        recordedPurchases.add(productId);
    }

    public boolean isInitialized() {
        return true;
    }

    public PurchaseDetails getPurchaseDetails(String productId) {
        return recordedPurchases.contains(productId) ? new PurchaseDetails(true) : null;
    }

    public void subscribe(Activity activity, String productId) {
        listener.onBillingError(BILLING_UNAVAILABLE, new IllegalStateException("No store to buy " + productId));
    }

    public boolean restorePurchases() {
        return false;
    }
}
