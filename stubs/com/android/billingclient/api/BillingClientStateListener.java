// Stand-in for Google Play Billing Library 1.x (com.android.billingclient:billing), which cannot be had here.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
