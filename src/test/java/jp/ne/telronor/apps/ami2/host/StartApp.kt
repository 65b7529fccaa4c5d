/*
 * Walks the first run and a second start as one scripted test: launch, the menu update dialog, the
 * tutorial pager, the input screen, then a relaunch. Each step waits through idleUntil for its
 * screen's readiness check, then screen draws the result to a numbered PNG. follow takes the next
 * started intent off the shadow application, so each step opens exactly the activity the previous
 * screen asked for. The shots counter numbers the files in the order they are taken.
 */
package jp.ne.telronor.apps.ami2.host

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.TestServer
import jp.ne.telronor.apps.ami2.idleUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The start command (README): runs the app from its launcher intent on a fresh install against the stand-in server,
 * follows each activity it starts, prints each screen and writes it to target/screens/.
 * Run with `mvn -B test -Dtest=StartApp`; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Clearing and recreating the directory when the class is instantiated means a run's PNGs
     * replace those of the run before.
     */
    private val dir = File("target/screens").apply { deleteRecursively(); mkdirs() }
    /**
     * Shots taken so far; the next file's two-digit prefix is one more than this.
     */
    private var shots = 0

    @Test
    fun start() {
        println("stand-in server: " + TestServer.server.url() + " (ami2.server)")

        println("--- first start")
        val main = launch()
        // The menu update dialog is found by its fragment tag; the test waits for it to show, then
        // for its progress text to show the completion message.
        idleUntil { main.dialogFragment("menuUpdate")?.dialog?.isShowing == true }
        screen(main, "menu update dialog")
        val progress = main.dialogFragment("menuUpdate")!!.dialog!!.findViewById<TextView>(R.id.text_progress)
        idleUntil { progress.text == "メニューの更新が完了しました。" }
        screen(main, "menu update dialog finished")
        // A further second of looper time lets the dialog's close and the next activity's start
        // run before follow looks for that activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val tutorial = follow()
        println("toast: " + ShadowToast.getTextOfLatestToast())

        val pager = tutorial.findViewById<ViewPager>(R.id.tutorial_pager)
        // Page 0 was already drawn when the tutorial started, so the loop begins at 1; names count
        // from one, so index 1 is saved as tutorial page 2.
        for (page in 1 until pager.adapter!!.count) {
            pager.currentItem = page
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            screen(tutorial, "tutorial page ${page + 1}")
        }
        tutorial.findViewById<TextView>(R.id.button_start).performClick()
        // The input screen counts as ready once its lead text is filled.
        follow { it.findViewById<TextView>(R.id.text_input_lead).text.isNotEmpty() }

        println("--- second start")
        // The relaunch uses the same install; the screen it starts is ready once the own point
        // text is filled.
        launch()
        follow { it.findViewById<TextView>(R.id.text_own_point).text.isNotEmpty() }
    }

    /** Starts the app as the launcher does. */
    private fun launch(): Activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!) { true }

    /** Starts the activity the last screen asked for, once it is [ready]. */
    private fun follow(ready: (Activity) -> Boolean = { true }): Activity {
        var next: Intent? = null
        // Polls until an activity start is recorded, keeping the intent; if none comes, next stays
        // null and the error below ends the run.
        idleUntil { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        return start(next ?: error("no activity started"), ready)
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent, ready: (Activity) -> Boolean): Activity {
        // The class named by the intent's component is built with that same intent, so its extras
        // reach the new activity.
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        idleUntil { ready(activity) }
        screen(activity, cls.simpleName)
        return activity
    }

    /**
     * Casts to AppCompatActivity, so this only works on activities of that kind.
     */
    private fun Activity.dialogFragment(tag: String) =
        (this as AppCompatActivity).supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    /** Draws the activity and any dialog on it into target/screens/NN-name.png. */
    private fun screen(activity: Activity, name: String) {
        val root = activity.window.decorView
        // The bitmap matches the decor view's laid out size, which the qualifiers on the class
        // fix.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        ShadowDialog.getShownDialogs().filter(Dialog::isShowing).forEach { dialog ->
            val view = dialog.window!!.decorView
            // Each shown dialog first dims everything drawn so far with black at alpha 120 of 255,
            // then is drawn centred: a 720 px wide root and a 600 px wide dialog give an x offset
            // of 60. save and restore stop one dialog's translate from moving the next.
            canvas.drawColor(Color.argb(120, 0, 0, 0))
            canvas.save()
            canvas.translate((root.width - view.width) / 2f, (root.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        // Spaces become hyphens: after one earlier shot, menu update dialog is saved as
        // 02-menu-update-dialog.png.
        val file = File(dir, "%02d-%s.png".format(++shots, name.replace(' ', '-')))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $name -> $file")
    }
}
