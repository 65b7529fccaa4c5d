// Stand-in for Google Play Billing Library 1.x (com.android.billingclient:billing), which cannot be had here.
// It answers unpaid: a purchase flow reports ERROR with no purchases, unless test code sets answerPaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    /** Only tests set this: when true, launchBillingFlow reports OK with a Purchase of the requested sku. */
    public static volatile boolean answerPaid = false;

    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** Owned in-app purchases by purchase token; like the store's, they outlive a client until consumed. */
    private static final Map<String, Purchase> sOwned = new LinkedHashMap<>();
    private static long sOrderCount = 0;

    private final Context mContext;
    private final PurchasesUpdatedListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mReady;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mContext = context.getApplicationContext();
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            if (mListener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(mContext, mListener);
        }
    }

    public boolean isReady() {
        return mReady;
    }

    public void startConnection(final BillingClientStateListener listener) {
        mReady = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mReady) {
                    listener.onBillingSetupFinished(BillingResponse.OK);
                }
            }
        });
    }

    public void endConnection() {
        mReady = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!mReady) {
            return deliverPurchases(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        Purchase purchase;
        synchronized (sOwned) {
            for (Purchase owned : sOwned.values()) {
                if (owned.getSku().equals(params.getSku())) {
                    return deliverPurchases(BillingResponse.ITEM_ALREADY_OWNED, null);
                }
            }
            if (!answerPaid) {
                // The store's own sheet tells the user the payment failed.
                Toast.makeText(activity, "お支払いを完了できませんでした。", Toast.LENGTH_SHORT).show();
                return deliverPurchases(BillingResponse.ERROR, null);
            }
            purchase = newPurchase(params.getSku());
            sOwned.put(purchase.getPurchaseToken(), purchase);
        }
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        return deliverPurchases(BillingResponse.OK, purchases);
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        final int responseCode;
        if (!mReady) {
            responseCode = BillingResponse.SERVICE_DISCONNECTED;
        } else {
            synchronized (sOwned) {
                responseCode = sOwned.remove(purchaseToken) != null
                        ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(responseCode, purchaseToken);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!mReady) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        List<Purchase> list = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            synchronized (sOwned) {
                list.addAll(sOwned.values());
            }
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, list);
    }

    private int deliverPurchases(final int responseCode, final List<Purchase> purchases) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onPurchasesUpdated(responseCode, purchases);
            }
        });
        return responseCode;
    }

    private Purchase newPurchase(String sku) {
        long time = System.currentTimeMillis();
        long count = ++sOrderCount;
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA." + time + "-" + count);
            json.put("packageName", mContext.getPackageName());
            json.put("productId", sku);
            json.put("purchaseTime", time);
            json.put("purchaseState", 0);
            json.put("purchaseToken", "token." + sku + "." + time + "." + count);
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
