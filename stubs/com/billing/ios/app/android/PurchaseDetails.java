package com.billing.ios.app.android;

/**
 * Stand-in for the billing service's purchase record: info.data.purchased.
 */
public class PurchaseDetails {
    public final Info info;

    public PurchaseDetails(boolean purchased) {
        info = new Info();
        info.data.purchased = purchased;
    }

    public static class Info {
        public final Data data = new Data();
    }

    public static class Data {
        public boolean purchased;
    }
}
