// Stand-in for Google Play Billing Library 1.x (com.android.billingclient:billing), which cannot be had here.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
