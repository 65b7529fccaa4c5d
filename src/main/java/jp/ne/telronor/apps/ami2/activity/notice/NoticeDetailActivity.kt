/*
 * Shows one notice's title and message, taken from Intent extras, and closes its task when the OK
 * button is tapped. createIntent writes the extras under the Args keys that onCreate reads back,
 * so the two must stay in step.
 */
package jp.ne.telronor.apps.ami2.activity.notice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.utils.S

class NoticeDetailActivity : AppCompatActivity() {

    /**
     * Each key string is written by createIntent and read by onCreate, so both should use these
     * entries.
     */
    enum class Args(val key: String) {
        Title("notice_title"),
        Message("notice_message")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_detail)

        S.responsiveScreen(this@NoticeDetailActivity)

        // The !! throws if either extra is missing, so this screen needs an Intent built by
        // createIntent.
        val noticeTitle = intent.getStringExtra(Args.Title.key)!!
        val noticeMessage = intent.getStringExtra(Args.Message.key)!!

        val text_notice_title = findViewById<TextView>(R.id.text_notice_title)
        val text_notice_message = findViewById<TextView>(R.id.text_notice_message)

        text_notice_title.text = S.fromHtmlCompat(noticeTitle)
        text_notice_message.text = S.fromHtmlCompat(noticeMessage)

        val button_notice_ok = findViewById<Button>(R.id.button_notice_ok)
        button_notice_ok.setOnClickListener {
            // Activityの終了
            finishAndRemoveTask()
        }
    }

    companion object {
        /**
         * Intentの生成
         */
        fun createIntent(context: Context, title: String, message: String): Intent {
            return Intent(context, NoticeDetailActivity::class.java).apply {
                putExtra(Args.Title.key, title)
                putExtra(Args.Message.key, message)
                // setFlags replaces any flags already on the Intent. NO_HISTORY keeps the activity
                // off the back stack once the user leaves it. REORDER_TO_FRONT brings an existing
                // instance forward instead of adding another.
                setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            }
        }
    }
}
