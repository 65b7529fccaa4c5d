/*
 * Shows a static information screen whose title and body depend on a type name passed in the
 * launching Intent. Callers build that Intent with createIntent, which stores the enum constant's
 * name under InfoKey. onCreate reads the same key back and compares it with each constant's name,
 * so both sides stay tied to the enum. One type adds a support mail button, and another renders
 * its body as HTML with tappable links.
 */
package jp.ne.telronor.apps.ami2.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.ui.layout.Layout
import jp.ne.telronor.apps.ami2.utils.S

class InfoActivity : AppCompatActivity() {
    companion object {
        const val InfoKey = "InfoType"

        /**
         * Passing the name string rather than the enum keeps the extra a plain String, which is
         * what onCreate reads back with getStringExtra.
         */
        fun createIntent(context: Context, type: Type): Intent {
            val intent = Intent(context, InfoActivity::class.java)
            intent.putExtra(InfoKey, type.name)
            return intent
        }
    }

    enum class Type {
        AboutApp,
        AboutPoint,
        AboutNotice,
        PrivacyPolicy,
        SpecifiedCommercialTransaction,
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)

        // アクションバーに戻るボタンを表示する
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // AboutNotice, a missing extra or any unknown name match no branch below, so these
        // defaults stay and the screen shows an empty title and body as plain text.
        var title = ""
        var message = ""
        var isHtml = false
        when (intent.getStringExtra(InfoKey)) {
            Type.AboutPoint.name -> {
                title = getString(R.string.title_about_point)
                message = getString(R.string.guide_point)
            }
            Type.AboutApp.name -> {
                title = getString(R.string.title_about_app)
                message = getString(R.string.guide_buy) + " \n\n  " + getString(R.string.guide_historydata)
                // サポートボタン
                val button = findViewById<LinearLayout>(R.id.container_button_support)
                button.visibility = View.VISIBLE
                // Tapping opens a mail composer via ACTION_SENDTO, with a mailto address and a
                // subject made of the subject resource followed by the app name.
                findViewById<Button>(R.id.button_support).setOnClickListener {
                    val intent = Intent()
                    intent.action = Intent.ACTION_SENDTO
                    intent.data = Uri.parse("mailto:${getString(R.string.support_email)}")
                    intent.putExtra(Intent.EXTRA_SUBJECT,
                        getString(R.string.support_email_subject) + getString(R.string.app_name))
                    startActivity(intent)
                }
            }
            Type.PrivacyPolicy.name -> {
                title = getString(R.string.title_privacy_policy)
                message = getString(R.string.guide_privacy)
            }
            Type.SpecifiedCommercialTransaction.name -> {
                title = getString(R.string.title_specified_commercial_transaction)
                message = getString(R.string.guide_specified_commercial_transaction)
                isHtml = true
            }
        }
        setTitle(title)

        // Only SpecifiedCommercialTransaction sets isHtml, so it alone goes through
        // Layout.setHtmlText; every other type assigns the raw string to the same TextView.
        if (isHtml) {
            val v = findViewById<View>(R.id.container_message)
            Layout.setHtmlText(v,R.id.text_message, message)
            // リンクをクリック可能にする
            val textView = findViewById<TextView>(R.id.text_message)
            textView.movementMethod = LinkMovementMethod.getInstance()
        } else {
            val textView = findViewById<TextView>(R.id.text_message)
            textView.text = message
        }

        // The back button and every action bar item close the screen with finishAndRemoveTask,
        // which also removes its task.
        findViewById<Button>(R.id.button_back).setOnClickListener {
            finishAndRemoveTask()
        }

        // タブレット対応
        S.responsiveScreen(this)
    }

    /**
     * Every menu item, including the Up arrow enabled in onCreate, ends up here and is reported as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finishAndRemoveTask()
        return true
    }

}
