/*
 * Base for purchase screens: the request methods forward to the BillingManager in mBillingManager,
 * and BillingManager reports back through the abstract callbacks that subclasses implement. Two
 * helpers handle a finished purchase. saveOnBillingResult stores a payment record and blocks until
 * a worker thread has inserted it. tracking sends analytics.
 */
package jp.ne.telronor.apps.ami2.activity.billing;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;

import java.util.HashMap;
import java.util.Map;

import jp.ne.telronor.apps.ami2.consts.D;
import jp.ne.telronor.apps.ami2.data.repository.Repository;
import jp.ne.telronor.apps.ami2.database.entity.Payment;
import jp.ne.telronor.apps.ami2.database.entity.TableMenu;
import jp.ne.telronor.apps.ami2.utils.Functions;
import jp.ne.telronor.apps.ami2.utils.S;

/**
 * 課金画面の基底クラス。購入結果は BillingManager から onBillingSuccess / onBillingFailed で届く。
 */
public abstract class BillingBaseActivity extends AppCompatActivity {
    private static final String TAG = "BillingBaseActivity";

    /**
     * startPurchaseFlow and consume do nothing while this is null.
     */
    protected BillingManager mBillingManager;

    /**
     * 購入フローの開始（skuId はメニューIDまたは "menu_release"）
     */
    public void startPurchaseFlow(String skuId) {
        if (mBillingManager != null) {
            mBillingManager.initiatePurchaseFlow(skuId);
        }
    }

    /**
     * 購入アイテムを消費して再購入できるようにする
     */
    protected void consume(Purchase purchase) {
        if (mBillingManager != null) {
            // A null purchase throws here only when a manager is set.
            mBillingManager.consumeAsync(purchase.getPurchaseToken());
        }
    }

    /**
     * 決済履歴を保存する（purchase が null ならポイント決済）
     */
    protected void saveOnBillingResult(final Context context, Purchase purchase, TableMenu menu, String resultJson) {
        // One timestamp feeds both date strings and the point-payment order id.
        long timestamp = System.currentTimeMillis();
        String purchaseDate = S.INSTANCE.millisToStr(timestamp, D.Date.yyyyMMddHHmmss);
        String request = S.INSTANCE.millisToStr(timestamp, D.Date.yyyyMMdd_HHmmss);
        // Store purchases keep their own order id; a point payment at time 1234 would get
        // "mkb1234".
        String orderId = purchase != null ? purchase.getOrderId() : "mkb" + timestamp;

        // The same request string fills three slots, and a null resultJson is stored as an empty
        // string.
        final Payment payment = new Payment(0,
                orderId,
                "0",
                purchaseDate,
                request,
                menu.getMenuId(),
                menu.getMenuTitle(),
                menu.getPayPrice(),
                resultJson != null ? resultJson : "",
                request,
                request
        );

        // 結果画面を開く前に履歴を保存し終える
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Repository.Companion.getInstance(context).insertPaymentHistory(payment);
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            // Exceptions from the insert stay on the worker thread. An interrupt is only logged,
            // and the method may then return before the insert ends.
            Functions.debuglog(TAG, "saveOnBillingResult:" + e);
        }
    }

    /**
     * 課金成功時の分析ログ
     */
    protected void tracking(Context context, Purchase purchase, TableMenu menu, String checkoutOption, String request) {
        // For a null purchase, getOriginalJson throws here, the catch logs it, and nothing is
        // sent.
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "successOnBilling");
            map.put("json", purchase.getOriginalJson());
            map.put("request", request != null ? request : "");
            Functions.tracking(context, map);

            // A menu id "12" becomes item_id "ami2_12"; quantity is the integer 1, and the price
            // is sent as text.
            S.INSTANCE.logEvent(
                    "ecommerce_purchase",
                    "item_id", "ami2_" + menu.getMenuId(),
                    "item_name", "ami2_" + menu.getMenuTitle(),
                    "price", String.valueOf(menu.getPayPrice()),
                    "quantity", 1,
                    "transaction_id", purchase.getOrderId(),
                    "item_brand", "mkb.apps",
                    "item_variant", checkoutOption
            );
        } catch (Exception e) {
            Functions.debuglog(TAG, "TrackingError." + e);
        }
    }

    /**
     * 課金の初期設定完了時の処理
     */
    public void firstSetupFinishedProcess() {
    }

    /**
     * 購入成功時（ポイント決済では purchase が null）
     */
    protected abstract void onBillingSuccess(Purchase purchase);

    /**
     * 購入失敗時（responseCode は BillingClient.BillingResponse）
     */
    protected abstract void onBillingFailed(int responseCode);

    /**
     * 未消費の購入アイテムがあった時
     */
    protected abstract void notConsumedItemProcessor(Purchase purchase);
}
