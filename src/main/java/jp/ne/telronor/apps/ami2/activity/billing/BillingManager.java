/*
 * Wraps one BillingClient for one BillingBaseActivity. The constructor connects, and once setup
 * reports OK it runs the activity's first-setup hook and checks for unconsumed purchases. Each
 * public request goes through executeServiceRequest, which runs the request at once when connected
 * or reconnects first. Purchase results arrive in onPurchasesUpdated, because this object is the
 * client's listener, and are passed to the activity's onBillingSuccess or onBillingFailed. After
 * destroy, every request is ignored.
 */
package jp.ne.telronor.apps.ami2.activity.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import jp.ne.telronor.apps.ami2.utils.Functions;

/**
 * 課金処理（Play Billing）との接続を管理し、結果を BillingBaseActivity へ返す
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";

    private final BillingBaseActivity mActivity;
    private BillingClient mBillingClient;
    /**
     * Set true only when setup returns OK and set false on disconnect.
     */
    private boolean mIsServiceConnected;

    public BillingManager(BillingBaseActivity activity) {
        mActivity = activity;
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();

        // 接続完了後に初期処理と未消費アイテムの確認
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                // Runs on the first OK setup only; later reconnections made by
                // executeServiceRequest carry just the pending request.
                mActivity.firstSetupFinishedProcess();
                queryPurchases();
            }
        });
    }

    private void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                Functions.debuglog(TAG, "onBillingSetupFinished:" + responseCode);
                // Any other code leaves mIsServiceConnected unchanged and drops executeOnSuccess,
                // so a request that caused this connection is neither run nor retried.
                if (responseCode == BillingResponse.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag is reset; the next request through executeServiceRequest starts a
                // new connection.
                mIsServiceConnected = false;
            }
        });
    }

    private void executeServiceRequest(Runnable runnable) {
        if (mBillingClient == null) {
            return;
        }
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // The runnable becomes the success action of a fresh connection, so it runs later on
            // setup, not now.
            startServiceConnection(runnable);
        }
    }

    /**
     * 購入フローの開始
     */
    public void initiatePurchaseFlow(final String skuId) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams params = BillingFlowParams.newBuilder()
                        .setSku(skuId)
                        .setType(BillingClient.SkuType.INAPP)
                        .build();
                // The outcome comes back through onPurchasesUpdated, not as a return value.
                mBillingClient.launchBillingFlow(mActivity, params);
            }
        });
    }

    /**
     * 購入アイテムの消費
     */
    public void consumeAsync(final String purchaseToken) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                mBillingClient.consumeAsync(purchaseToken, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(int responseCode, String token) {
                        // The consume result is only logged; success or failure is not reported to
                        // the activity.
                        Functions.debuglog(TAG, "onConsumeResponse:" + responseCode + ", token:" + token);
                    }
                });
            }
        });
    }

    /**
     * 未消費の購入アイテムを確認する
     */
    public void queryPurchases() {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // A non-OK code, a null list or an empty list calls nothing. Otherwise, each
                // purchase returned for in-app items goes to notConsumedItemProcessor.
                Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                if (result.getResponseCode() != BillingResponse.OK || result.getPurchasesList() == null) {
                    return;
                }
                for (Purchase purchase : result.getPurchasesList()) {
                    mActivity.notConsumedItemProcessor(purchase);
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        Functions.debuglog(TAG, "onPurchasesUpdated:" + responseCode);
        // An OK code with a null list also takes the failure branch, so onBillingFailed can
        // receive BillingResponse.OK. A list with several purchases calls onBillingSuccess once
        // per purchase.
        if (responseCode == BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                mActivity.onBillingSuccess(purchase);
            }
        } else {
            mActivity.onBillingFailed(responseCode);
        }
    }

    /**
     * 接続の終了
     */
    public void destroy() {
        // endConnection is called only when the client reports ready; nulling the field afterwards
        // is what turns later requests into no-ops.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
        }
        mBillingClient = null;
    }
}
