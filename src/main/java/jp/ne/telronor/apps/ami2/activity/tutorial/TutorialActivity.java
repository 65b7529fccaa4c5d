/*
 * Runs a three-message tutorial screen whose current step is kept in PrefRepository as a
 * TutorialStatus. processControl reads that status and does one of three things: it sends the user
 * to MainActivity on Error, sends them to InputActivity on Finish, or starts catakoto. catakoto
 * types the step's message one character at a time on a background thread and posts each prefix to
 * the UI thread through mHandlerCursor. When typing ends or is skipped, ShowButton installs a
 * listener that saves the next status and calls processControl again. mRunning and mTypingThread
 * are shared by the UI and typing threads to stop stale typing.
 */
package jp.ne.telronor.apps.ami2.activity.tutorial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import jp.ne.telronor.apps.ami2.ExTextView;
import jp.ne.telronor.apps.ami2.R;
import jp.ne.telronor.apps.ami2.activity.input.InputActivity;
import jp.ne.telronor.apps.ami2.activity.main.MainActivity;
import jp.ne.telronor.apps.ami2.consts.D;
import jp.ne.telronor.apps.ami2.data.repository.PrefRepository;
import jp.ne.telronor.apps.ami2.utils.Functions;
import jp.ne.telronor.apps.ami2.utils.S;

/**
 * チュートリアル表示クラス
 *
 */
public class TutorialActivity extends AppCompatActivity {
    private final String TAG = "Tutorials";
    // メンバー変数
    public Context mContext;
    private Button mButtonCursor;
    private TextView mTextCursor;
    private Animation mAnimeCursor;
    private ProgressBar mProgressBar;
    private String[] mMsg;
    /**
     * A skip tap clears this flag, and the typing loop checks it before each character, stopping
     * once it is false.
     */
    private boolean mRunning = false;
    /**
     * The thread typing the current message. An older thread still sleeping after a skip stops
     * when it wakes, so it neither types over the new message nor shows the cursor.
     */
    private volatile Thread mTypingThread;
    private String mMessage;
    private Handler mHandlerCursor;
    /**
     * It is built only in the Message1 branch, but it reads the status when tapped, so catakoto
     * also installs it for Message2 and Message3, which build no listener of their own.
     */
    private View.OnClickListener mCatakotoSkipListener;

    private boolean isButtonClicked;

    private void setButtonFlag(boolean isButtonClicked) {
        this.isButtonClicked = isButtonClicked;
    }

    private void setProgressBar(boolean progressBarDisplay) {
        // Does nothing if setupLayout has not yet found the view or the layout has none; INVISIBLE
        // keeps the bar's space reserved.
        if (mProgressBar == null) return;
        if (progressBarDisplay) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    // コンストラクタ
    public TutorialActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // コンテキストの保持
        mContext = this;
        // 画面の設定
        setupLayout();
        // 処理コントロール
        processControl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setButtonFlag(false);
        // Hides the bar that the Finish branch shows before it launches InputActivity.
        setProgressBar(false);
    }


    /**
     * 画面を設定する
     */
    private void setupLayout() {
        // レイアウトを設定する
        setContentView(R.layout.activity_tutorial);

        mProgressBar = findViewById(R.id.progressBar);

        // 文字列の設定
        mMsg = getResources().getStringArray(R.array.tutorial_messages);

        // カーソルの点滅
        mButtonCursor = findViewById(R.id.button_cursor);
        // Both cursor views start hidden; visibleCursor shows them once a message has been fully
        // typed.
        mButtonCursor.setVisibility(View.INVISIBLE);
        mTextCursor = findViewById(R.id.text_cursor);
        mTextCursor.setVisibility(View.INVISIBLE);
        // Created on the UI thread during onCreate, so every post through it runs on the UI
        // thread, including those made from the typing thread.
        mHandlerCursor = new Handler();
        mAnimeCursor = AnimationUtils.loadAnimation(mContext, R.anim.fade_flash_cursor);
        // When a blink run ends, the listener hides the text cursor.
        mAnimeCursor.setAnimationListener(mAnimationListener);

        S.INSTANCE.responsiveScreen(this);
    }

    /**
     * カーソルの表示
     */
    private void visibleCursor() {
        mTextCursor.setAnimation(mAnimeCursor);
        mAnimeCursor.start();
        mTextCursor.setVisibility(View.VISIBLE);
        mButtonCursor.setVisibility(View.VISIBLE);
    }

    /**
     * カーソルの非表示
     */
    private void invisibleCursor() {
        mTextCursor.setAnimation(null);
        mAnimeCursor.cancel();
        mTextCursor.setVisibility(View.INVISIBLE);
        mButtonCursor.setVisibility(View.INVISIBLE);
    }

    /**
     * このアクティビティの処理を制御する。
     */
    private void processControl() {
        // Hides any cursor left from the previous step before the next message is typed; catakoto
        // shows the button again as the skip control.
        invisibleCursor();
        // 処理を分岐する。
        PrefRepository prefRepository = PrefRepository.Companion.getInstance(this);
        D.TutorialStatus tutorialStatus = prefRepository.getTutorialStatus(this);
        switch (tutorialStatus) {
            case Error: {
                Intent mainIntent = MainActivity.Companion.createIntent(this);
                // NEW_TASK with CLEAR_TOP closes activities above an existing MainActivity in the
                // task instead of stacking a new copy on top.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                finish();
                break;
            }
            case Start:
                // Start is promoted to Message1 and processControl re-enters once, landing in the
                // Message1 branch.
                prefRepository.saveTutorialStatus(this, D.TutorialStatus.Message1);
                processControl();
                break;

            case Message1: {
                ExTextView tvMessage = findViewById(R.id.ex_message);
                mCatakotoSkipListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops the typing loop at its next check, and the full text is set at
                        // once below.
                        mRunning = false;
                        String txt = "";
                        D.TutorialStatus tutorialStatus = prefRepository.getTutorialStatus(mContext);
                        // Only the three Message statuses map to a text; any other status leaves
                        // txt empty, which clears the view.
                        switch (tutorialStatus) {
                            case Message1: {
                                txt = S.INSTANCE.replaceNametag(mMsg[0]);
                                break;
                            }
                            case Message2: {
                                txt = S.INSTANCE.replaceNametag(mMsg[1]);
                                break;
                            }
                            case Message3: {
                                txt = S.INSTANCE.replaceNametag(mMsg[2]);
                                break;
                            }
                        }
                        tvMessage.setText(txt);
                        ShowButton btn = new ShowButton();
                        // Posted directly because this runs on the UI thread. The typing thread,
                        // when it wakes, can post another ShowButton that installs the same
                        // listener.
                        mHandlerCursor.post(btn);
                    }
                };
                mButtonCursor.setEnabled(true);
                // Cancels any blink left from an earlier step and marks typing as running, since
                // catakoto starts its thread only while mRunning is true.
                mAnimeCursor.cancel();
                mTextCursor.setVisibility(View.INVISIBLE);
                mRunning = true;
                String msg = S.INSTANCE.replaceNametag(mMsg[0]);
                catakoto(tvMessage, msg);
                break;
            }
            case Message2: {
                mAnimeCursor.cancel();
                mTextCursor.setVisibility(View.INVISIBLE);
                mRunning = true;
                final String msg = S.INSTANCE.replaceNametag(mMsg[1]);
                final ExTextView tvMessage = findViewById(R.id.ex_message);
                catakoto(tvMessage, msg);
                break;
            }
            case Message3: {
                mAnimeCursor.cancel();
                mTextCursor.setVisibility(View.INVISIBLE);
                mRunning = true;
                final String msg = S.INSTANCE.replaceNametag(mMsg[2]);
                final ExTextView tvMessage = findViewById(R.id.ex_message);
                catakoto(tvMessage, msg);
                break;
            }
            case Finish: {
                setProgressBar(true);
                Intent inputIntent = InputActivity.Companion.createIntent(this, D.Free.Free01.getMenuId());
                startActivity(inputIntent);
                finish();
                break;
            }
            default:
                break;
        }
    }

    //-------------- messageを1文字ずつ表示する処理-------------//
    private void catakoto(final ExTextView tv, final String msg) {
        // Clears the old message first, so the new step never shows stale text while the thread
        // starts.
        tv.setText(null);
        if (mRunning) {
            // The button acts as the skip control while typing; ShowButton later replaces this
            // listener with the one that advances.
            mButtonCursor.setOnClickListener(mCatakotoSkipListener);
            mButtonCursor.setVisibility(View.VISIBLE);

            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        mMessage = msg;
                        if (!mMessage.isEmpty()) {
                            // The loop runs i from 0 to length + 1, so the first and last steps
                            // only wait 80 ms around the typed characters. For "あ。" the waits are
                            // 80, 80, 400 + 80 after the full stop, then 80, which is about 720 ms
                            // before ShowButton is posted.
                            for (int i = 0; i <= mMessage.length() + 1; i++) {
                                // Stops when a skip has cleared mRunning or when a newer catakoto
                                // call has replaced mTypingThread.
                                if (mRunning && mTypingThread == Thread.currentThread()) {
                                    if (i > 0 && i <= mMessage.length()) {
                                        // Each step posts the whole prefix ending at character i,
                                        // so every update replaces the text outright and does not
                                        // depend on earlier posts having run.
                                        SetExText setExText = new SetExText(tv, mMessage.substring(0, i));
                                        postFromTypingThread(setExText);
                                        // 停止位置（カンマ・句点・疑問符・感嘆符）を指定する。
                                        if (mMessage.substring(i - 1, i).equals("、")) {
                                            Thread.sleep(200);
                                        } else if (mMessage.substring(i - 1, i).equals("。") ||
                                                mMessage.substring(i - 1, i).equals("！") ||
                                                mMessage.substring(i - 1, i).equals("？")) {
                                            Thread.sleep(400);
                                        }
                                    }
                                    Thread.sleep(80);
                                } else {
                                    break;
                                }
                            }
                        }

                        // Reached both after full typing and after a skip breaks the loop, so the
                        // next-step cursor appears either way, unless a newer message has started.
                        ShowButton btn = new ShowButton();
                        postFromTypingThread(btn);
                    } catch (Exception e) {
                        // An InterruptedException from the sleeps also lands here, and the thread
                        // then ends without posting ShowButton.
                        Functions.debuglog(TAG, e.getMessage());
                    }
                }
            };
            Thread t = new Thread(runnable);
            // mTypingThread is set before start, so the new thread passes its own first check, and
            // any older thread sees that it has been replaced.
            mTypingThread = t;
            t.start();
        } else {
            // Without mRunning the message is shown whole, with no thread and no cursor.
            tv.setText(msg);
        }
    }

    /**
     * Posts work from the typing thread. It is dropped if a newer message's thread has started by
     * the time it runs, as a post made just before a quick tap would otherwise run after it.
     */
    private void postFromTypingThread(final Runnable runnable) {
        // Captured on the typing thread and compared later on the UI thread, when the wrapper
        // actually runs.
        final Thread typingThread = Thread.currentThread();
        mHandlerCursor.post(new Runnable() {
            @Override
            public void run() {
                if (mTypingThread == typingThread) runnable.run();
            }
        });
    }

    /**
     * Runs on the UI thread after a message is complete. For the current Message status it
     * installs a listener that saves the following status and re-enters processControl, then
     * starts the blinking cursor; other statuses change nothing.
     */
    private class ShowButton implements Runnable {
        @Override
        public void run() {
            PrefRepository prefRepository = PrefRepository.Companion.getInstance(mContext);
            D.TutorialStatus tutorialStatus = prefRepository.getTutorialStatus(mContext);
            switch (tutorialStatus) {
                case Message1: {
                    mButtonCursor.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            prefRepository.saveTutorialStatus(mContext, D.TutorialStatus.Message2);
                            processControl();
                        }
                    });
                    visibleCursor();
                }
                break;
                case Message2: {
                    mButtonCursor.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            prefRepository.saveTutorialStatus(mContext, D.TutorialStatus.Message3);
                            processControl();
                        }
                    });
                    visibleCursor();
                }
                break;
                case Message3: {
                    mButtonCursor.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saving Finish makes processControl show the progress bar, launch
                            // InputActivity and finish this screen.
                            prefRepository.saveTutorialStatus(mContext, D.TutorialStatus.Finish);
                            processControl();
                        }
                    });
                    visibleCursor();
                }
                break;

                default:
                    break;
            }
        }
    }

    /**
     * Carries one prefix from the typing thread to the UI thread, where the view's setText must
     * run.
     */
    private class SetExText implements Runnable {
        ExTextView mTv;
        String mTxt;

        public SetExText(ExTextView tv, String txt) {
            this.mTv = tv;
            this.mTxt = txt;
        }

        @Override
        public void run() {
            this.mTv.setText(this.mTxt);
        }
    }

    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Posts the hide so that it runs as its own message on the UI thread after this
            // callback returns.
            mHandlerCursor.post(new Runnable() {
                @Override
                public void run() {
                    mTextCursor.setVisibility(View.INVISIBLE);
                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
}
