/*
 * Shows one result passed in as ResultData and lets the user pay for its menu with owned points or
 * through in-app billing, then opens GoResultActivity with the raw result JSON. onCreate parses
 * the JSON and loads the Menu on a worker thread, then posts setupLayout to the main thread; a
 * parse error or missing menu shows a Toast and closes the task. Button taps share one listener
 * guarded by isButtonClicked and the progress bar, which cancels, billing callbacks and onResume
 * clear again. Point payment writes a Payment record itself; billing payment goes through
 * startPurchaseFlow and returns in onBillingSuccess or onBillingFailed.
 */
package jp.ne.telronor.apps.ami2.activity.result;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import jp.ne.telronor.apps.ami2.R;
import jp.ne.telronor.apps.ami2.UranaiAPI;
import jp.ne.telronor.apps.ami2.activity.billing.BillingBaseActivity;
import jp.ne.telronor.apps.ami2.activity.billing.BillingManager;
import jp.ne.telronor.apps.ami2.consts.D;
import jp.ne.telronor.apps.ami2.data.repository.Repository;
import jp.ne.telronor.apps.ami2.database.entity.Menu;
import jp.ne.telronor.apps.ami2.database.entity.Payment;
import jp.ne.telronor.apps.ami2.database.entity.TableMenu;
import jp.ne.telronor.apps.ami2.ui.fragment.MessageDialogFragment;
import jp.ne.telronor.apps.ami2.ui.layout.Layout;
import jp.ne.telronor.apps.ami2.utils.Functions;
import jp.ne.telronor.apps.ami2.utils.S;

import org.json.JSONException;

public class ResultDetailActivity extends BillingBaseActivity {
    /**
     * Tag for debug logs and for the fragment shown by showMessageDialog.
     */
    private final String TAG = "【B】" + ResultDetailActivity.class.getSimpleName();

    /**
     * Sent to Firebase as the checkout option of the begin-checkout event and passed to tracking
     * in onBillingSuccess.
     */
    public static final String CHECKOUT_RESULT_PREVIEW_STRING = "preview";
    /**
     * Sent to Firebase as the checkout step of the begin-checkout event.
     */
    public static final int CHECKOUT_RESULT_PREVIEW = 1;

    private int mInputLayoutType;

    // メニュー情報
    private String mMenuId;
    /**
     * Set on the worker thread in onCreate; price, title and ids for both payment paths and for
     * Firebase come from here, so the buttons expect loading to have finished.
     */
    private Menu menuEntity;

    // 鑑定結果
    private String mResultData;
    /**
     * Parsed sections of mResultData keyed by section name; onBillingSuccess reads the Control
     * section's request value from it.
     */
    private Map<String, Map<String, String>> mResultDataMap;

    // 鑑定結果をセットする配列
    private Map<String, String>[] mPersonArray = new HashMap[2];

    // プログレスバー
    private ProgressBar mProgressBar;

    //コンテキスト
    private Context mContext;

    /** ボタンのクリック状態 */
    private boolean isButtonClicked;

    /** ポイントで決済か */
    private boolean isPointPay;

    /**
     * Copied from the ResultData and read only in the setupLayout error log.
     */
    private boolean isPreview;

    /**
     * Intent extra keys; createIntent and onCreate look up the ResultData through the same key, so
     * the two stay in step.
     */
    enum Args {
        ResultData("ResultData"),
        ;

        private final String key;

        Args(String key){
            this.key = key;
        }

        public String getKey(){
            return key;
        }
    }

    /**
     * ResultData goes in as an extra that onCreate reads back with getSerializableExtra and casts,
     * so it has to be Serializable.
     */
    public static Intent createIntent(Context context, ResultData data){
        Intent intent = new Intent(context, ResultDetailActivity.class);
        intent.putExtra(Args.ResultData.getKey(),data);
        return intent;
    }

    /**
     * Views and billing are set up on the main thread, then data loading runs on a worker thread,
     * and the layout build is posted back through a Handler created here on the main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // レイアウトセット
        setContentView(R.layout.activity_result_detail);

        mProgressBar = findViewById(R.id.progressBar);

        // The return button shares the detail listener, whose button_return case closes the task.
        findViewById(R.id.button_return).setOnClickListener(detailButtonsListener);

        // Activityの縦横サイズ設定
        S.INSTANCE.responsiveScreen(this);

        // 起動時に、Managarのインスタンス
        mBillingManager = new BillingManager(this);

        // アップボタンを有効にする
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Kept so worker-thread code and dialog callbacks can use the activity as a Context.
        mContext = this;

        //マルチスレッドと非同期処理用
        final Handler handler = new Handler();

        // Intent reading, JSON conversion and the database lookup run off the main thread; the
        // fields they set are later read by UI callbacks.
        new Thread(new Runnable() {

            @Override
            public void run() {

                Intent intent = getIntent();
                // The extra is assumed present; the next line dereferences data without a null
                // check.
                final ResultData data = (ResultData) intent.getSerializableExtra(Args.ResultData.getKey());
                isPreview = data.isPreview();
                Map<String,String> menuMap = data.getMenuMap();
                // The menu map's InputLayoutType value must be a decimal integer string, because
                // Integer.valueOf throws NumberFormatException otherwise.
                mInputLayoutType = Integer.valueOf(menuMap.get(D.JsonResult.InputLayoutType.getKey()));
                mMenuId = data.getMenuId();
                // May give null or a Menu without an id; that case is checked only after JSON
                // parsing, so a parse failure is handled first.
                menuEntity = Repository.Companion.getInstance(mContext).getMenu(mMenuId);
                setPointPayFlag(data.isPointPay());
                // The raw JSON is kept, since it is stored in the Payment record and forwarded to
                // GoResultActivity.
                mResultData = data.getResultJson();// 結果のjsonが入っている。

                try {
                    // Person1 and Person2 sections fill mPersonArray slots 0 and 1; a missing
                    // section leaves its slot null.
                    mResultDataMap = UranaiAPI.convertFromJson(mResultData);

                    mPersonArray[0] = mResultDataMap.get(D.JsonResult.Person1.getKey());
                    mPersonArray[1] = mResultDataMap.get(D.JsonResult.Person2.getKey());

                } catch (JSONException e) {
                    Functions.debuglog(TAG, "JSONException:" + e.getMessage());
                    // Toastはメインスレッドで表示する
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, getString(R.string.error_title1) + "\n" + getString(R.string.error_msg1), Toast.LENGTH_LONG).show();
                        }
                    });
                    // The Toast is only posted, so the close call does not wait for it; the return
                    // keeps setupLayout from being posted for a broken result.
                    finishAndRemoveTask();
                    return;
                }

                // A missing row and a row with a null id both end the screen the same way as a
                // parse failure.
                if (menuEntity == null || menuEntity.getMenuId() == null) {

                    Functions.debuglog(TAG, "Menu is Null. MenuDTO : " + String.valueOf(menuEntity) + ", MenuID : " + mMenuId);

                    // Toastはメインスレッドで表示する
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, getString(R.string.error_title1) + "\n" + getString(R.string.error_msg1), Toast.LENGTH_LONG).show();
                        }
                    });
                    finishAndRemoveTask();
                    return;
                }

                // A delay of 0 still queues setupLayout on the main thread, where views may be
                // changed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setupLayout(data);
                    }
                }, 0);

            }
        }).start();
    }

    /**
     * Records which path is paying; goResult forwards it to GoResultActivity as "true" or "false".
     */
    private void setPointPayFlag(boolean flag) {
        isPointPay = flag;
    }

    /**
     * true shows the bar; false hides it with INVISIBLE, so it keeps its layout space.
     */
    private void setProgressBar(boolean flag) {
        if (mProgressBar == null) {return;}

        if (flag) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Any exception while building the detail view is logged with the menu id and preview flag,
     * and person_area is then left empty instead of the screen crashing.
     */
    private void setupLayout(ResultData data){

        View view = null;
        try {
            view = Layout.INSTANCE.getCommonDetail(this,data,detailButtonsListener);
        } catch (Exception e) {
            S.INSTANCE.log(TAG,"【MenuId:" + mMenuId + ", isPreview:" + isPreview + "】 setupLayout:" + e);
        }

        if(view != null){
            LinearLayout personParent = findViewById(R.id.person_area);
            personParent.addView(view);
        }
    }

    /**
     * 詳細画面のボタン（ポイント購入・課金購入・戻る）のクリック処理
     */
    private View.OnClickListener detailButtonsListener = new View.OnClickListener(){
        // Every handled tap first sets the guard flag and shows the progress bar; an id other than
        // the three cases leaves both set until onResume clears them.
        @Override
        public void onClick(View view) {
            Functions.debuglog(TAG, "detailButtonsListener.onClick start.");
            // Created on the main thread so the worker threads below can post dialogs back to it.
            final Handler handler = new Handler();

            // 多重タップによる多重処理を防ぐ
            if (isButtonClicked) {
                return;
            }

            setButtonFlag(true);//ボタン押したよフラグをON

            //ボタンをタップしたら、アプリがプログレスバー動作中に処理
            setProgressBar(true);

            switch (view.getId()) {
                case R.id.button_point_pay:

                    // 所持ポイントと比較して処理を変える
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Points are read off the main thread and compared with the menu
                            // price: with price 300 and 250 owned, the shortage dialog shows 300
                            // for --X-- and 250 for --Y--.
                            final int ownPoint = Repository.Companion.getInstance(mContext).getOwnPoint();
                            // Equal amounts, such as 300 owned for price 300, count as enough and
                            // lead to the confirmation dialog.
                            if (ownPoint < menuEntity.getPayPrice()) {

                                // ポイント不足メッセージ
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert)
                                                .setTitle("ポイントが不足しています")
                                                .setCancelable(false)
                                                .setMessage(getString(R.string.point_not_enough).replace("--X--", String.valueOf(menuEntity.getPayPrice())).replace("--Y--", String.valueOf(ownPoint)))
                                                .setPositiveButton("OK", null)
                                                .show();

                                        // ボタンクリック状態をオフに
                                        setButtonFlag(false);

                                        // プログレスバーを非表示に
                                        setProgressBar(false);
                                    }
                                });

                            } else {

                                // ポイント決済の強行
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        // 確認ダイアログ
                                        new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog)
                                                .setTitle("購入確認")
                                                .setCancelable(false)
                                                .setMessage(getString(R.string.point_pay).replace("--X--", String.valueOf(menuEntity.getPayPrice())).replace("--menu--", menuEntity.getMenuTitle()).replace("--Y--", String.valueOf(ownPoint)))
                                                .setPositiveButton("ポイントで購入", new DialogInterface.OnClickListener() {
                                                    // The flag is set before the insert thread starts,
                                                    // so goResult passes "true" for point payment.
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        // 履歴にコミットされてから、次の画面に進む関係上、最初に戻って実行するときはfalseに。
                                                        setPointPayFlag(true);

                                                        new Thread(new Runnable() {
                                                            @Override
                                                            public void run() {

                                                                // One timestamp feeds the record id and both date
                                                                // strings so they agree; purchaseDate is also the
                                                                // token handed to goResult.
                                                                long timestamp = System.currentTimeMillis();
                                                                String purchaseDate = S.INSTANCE.millisToStr(timestamp, D.Date.yyyyMMddHHmmss);
                                                                String request = S.INSTANCE.millisToStr(timestamp, D.Date.yyyyMMdd_HHmmss);

                                                                // The record stores the menu id, title, price and
                                                                // raw result JSON; its second field is a fixed
                                                                // prefix followed by the millisecond timestamp.
                                                                Payment payment = new Payment(0,
                                                                        "mkb"+timestamp,
                                                                        "0",
                                                                        purchaseDate,
                                                                        request,
                                                                        menuEntity.getMenuId(),
                                                                        menuEntity.getMenuTitle(),
                                                                        menuEntity.getPayPrice(),
                                                                        mResultData,
                                                                        request,
                                                                        request
                                                                        );

                                                                // The insert runs before goResult on this same
                                                                // thread, so the history write is issued before the
                                                                // next screen starts.
                                                                Repository.Companion.getInstance(mContext).insertPaymentHistory(payment);

                                                                goResult(purchaseDate);
                                                            }
                                                        }).start();
                                                    }
                                                })
                                                .setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                                                    // Cancelling clears the guard and progress bar so
                                                    // the user can tap again.
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        // ボタンクリック状態をオフに
                                                        setButtonFlag(false);

                                                        // プログレスバーを非表示に
                                                        setProgressBar(false);
                                                    }
                                                })
                                                .show();
                                    }
                                });
                            }
                        }
                    }).start();

                    break;
                // Point payment is turned off and a begin-checkout event is logged before the menu
                // id goes to startPurchaseFlow; the guard stays set until a billing callback or
                // onResume clears it.
                case R.id.button_preview_pay:
                    // ポイント決済はやめる
                    setPointPayFlag(false);
                    // Firebaseに記録する
                    sendFirebase();
                    startPurchaseFlow(mMenuId);
                    break;

                case R.id.button_return:
                    finishAndRemoveTask();
                    break;
            }
        }
    };

    /**
     * Firebaseに送信
     */
    private void sendFirebase() {
        // 基本データを割り当て
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

        // データを準備
        Bundle bundle = new Bundle();
        // The id, title and category get the ami2_ prefix, so menu id 12 is sent as ami2_12.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "ami2_"+menuEntity.getMenuId()); // メニューID
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ami2_"+menuEntity.getMenuTitle()); // メニュータイトル
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "ami2_"+menuEntity.getCategoryId()); // カテゴリID
        bundle.putInt(FirebaseAnalytics.Param.QUANTITY, 1); // 数量
        // Step 1 and option "preview" mark this checkout as started from the result preview.
        bundle.putInt(FirebaseAnalytics.Param.CHECKOUT_STEP, CHECKOUT_RESULT_PREVIEW);
        bundle.putString(FirebaseAnalytics.Param.CHECKOUT_OPTION, CHECKOUT_RESULT_PREVIEW_STRING);

        bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "mkb.apps"); // ブランド名

        // ログ送信
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);
    }

    /**
     * ボタンをタップ中の状態をセット
     * @param flag タップ中ならtrue
     */
    private void setButtonFlag(boolean flag) {
        isButtonClicked = flag;
    }

    /**
     * 出力関連ダイアログ表示用メッセージ。
     * @param title タイトル
     * @param message メッセージ
     */
    private void showMessageDialog(String title, String message) {
        Functions.debuglog(TAG, "showMessageDialog start.");
        MessageDialogFragment fragment = MessageDialogFragment.newInstance(title, message);
        fragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Resets the tap guard and progress bar each time the screen returns to the foreground, so a
     * flow left without a callback cannot keep the buttons locked.
     */
    @Override
    protected void onResume() {
        Functions.debuglog(TAG, "onResume");
        super.onResume();
        // 多重タップ回避用のフラグをオフ
        setButtonFlag(false);
        // プログレスバーを非表示に
        setProgressBar(false);
    }

    @Override
    protected void onDestroy() {
        Functions.debuglog(TAG, "onDestroy");
        // Ends the BillingManager connection created in onCreate before the superclass teardown.
        if (mBillingManager != null) {
            mBillingManager.destroy();
            Functions.debuglog(TAG, "BillingManager end connection.");
        }
        super.onDestroy();
    }

    /**
     * 購入処理成功時に結果を表示させる。
     */
    void goResult(String purchaseToken) {

        // Called from the point-payment worker thread and from onBillingSuccess; the token is the
        // purchase date for points and the order id for billing.
        Functions.debuglog(TAG, "start goResult");

        String timestamp = String.valueOf(System.currentTimeMillis());

        // Passes the raw result JSON, the token, the ResultDetail request code and isPointPay as a
        // string; the other three flags are "false" from this screen.
        startActivity(GoResultActivity.Companion.createIntent(
                this,
                mResultData,
                purchaseToken,
                D.Request.ResultDetail.getCode(),
                String.valueOf(false),
                String.valueOf(isPointPay),
                String.valueOf(false),
                String.valueOf(false)
        ));
        // Closing the task keeps the user from returning here and paying again for the same
        // result.
        finishAndRemoveTask();
    }

    /***
     * 未消費の購入に対する処理（ここではログ出力のみ）
     * @param purchase 購入情報
     */
    @Override
    protected void notConsumedItemProcessor(Purchase purchase) {
        Functions.debuglog(TAG, "notConsumedItemProcessor start.");
    }

    /**
     * 課金の初期設定完了時の処理（ここではログ出力のみ）
     */
    @Override
    public void firstSetupFinishedProcess() {
        Functions.debuglog(TAG, "firstSetupFinishedProcess start.");
    }

    /**
     * 購入処理が成功したらデバッグログを吐く
     */
    @Override
    protected void onBillingSuccess(Purchase purchase) {
        // The order id becomes the token handed to goResult.
        Functions.debuglog(TAG, "onBillingSuccess start.");

        String resultCode = purchase.getSku();
        String purchaseToken = purchase.getOrderId();

        // コミット前にデータを追加しておく
        TableMenu menuDTO = new TableMenu();
        // Only the id, title and price are copied into the TableMenu that saveOnBillingResult and
        // tracking take.
        menuDTO.setMenuId(menuEntity.getMenuId());
        menuDTO.setMenuTitle(menuEntity.getMenuTitle());
        menuDTO.setPayPrice(menuEntity.getPayPrice());

        // 分析ロギング
        saveOnBillingResult(mContext, purchase, menuDTO ,mResultData);
        // Expects the parsed result to contain a Control section; its request value is sent with
        // the tracking call.
        tracking(mContext, purchase, menuDTO ,CHECKOUT_RESULT_PREVIEW_STRING, mResultDataMap.get(D.JsonResult.Control.getKey()).get("request"));

        // 連打回避を外す
        setButtonFlag(false);

        // 消費させる
        if (purchase != null) {
            // consume runs before goResult closes the screen.
            consume(purchase);
        }

        // 終了
        goResult(purchaseToken);
    }

    /**
     * 購入処理が失敗してもデバッグログを吐く
     *
     * @param responseCode 課金結果のレスポンスコード
     */
    @Override
    protected void onBillingFailed(int responseCode) {
        // Both cases reset the guard and progress bar; response code 1 is also tracked as action
        // cancel with the menu id and type ichibu.
        Functions.debuglog(TAG, "onBillingFailed start.");

        // 連打回避を外す
        setButtonFlag(false);
        // プログレスバーを非表示に
        setProgressBar(false);

        // 分析用ログ、このメッセージがアプリに届いている時点で、課金失敗は既に検知されているのでこの場でログを吐けば挙動は捕まえられる。
        switch (responseCode) {
            case 1:
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "cancel");
                params.put("menu_id", mMenuId);
                params.put("type", "ichibu");
                Functions.tracking(mContext, params);
                break;
            default:
                break;
        }
    }

    /**
     * 戻るボタン
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, including the up button enabled in onCreate, closes the task and reports the
        // event handled.
        finishAndRemoveTask();
        return true;
    }

}
