/*
 * Checks the person-editing screen under Robolectric. One test feeds invalid name pairs straight
 * into EditPersonActivity and reads the error dialog that each pair raises. The other follows the
 * whole path: the input card's edit button opens the editor, the editor saves a person, and the
 * result is passed back so the card shows the new values. Dialogs appear and vanish only when the
 * paused main looper runs, so every wait on a dialog goes through idleUntil.
 */
package jp.ne.telronor.apps.ami2.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.activity.input.dialogMessage
import jp.ne.telronor.apps.ami2.activity.input.fillMenus
import jp.ne.telronor.apps.ami2.activity.input.openInput
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.data.preference.PreferenceUtils
import jp.ne.telronor.apps.ami2.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditPersonActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Sets both name fields before tapping submit, so validation always sees exactly this pair.
     */
    private fun enterName(activity: Activity, surname: String, givenname: String) {
        activity.findViewById<EditText>(R.id.edit_surname).setText(surname)
        activity.findViewById<EditText>(R.id.edit_givenname).setText(givenname)
        activity.findViewById<View>(R.id.button_submit).performClick()
    }

    @Test
    fun rejectsEmptyLongAndNonHiraganaNames() {
        val messages = app.resources.getStringArray(R.array.input_error_messages)
        // The editor is opened directly with these extras instead of through the input screen.
        val activity = Robolectric.buildActivity(EditPersonActivity::class.java, Intent(app, EditPersonActivity::class.java)
                .putExtra("edit_mode", "200").putExtra("editPersonNumber", "0")).setup().get()
        // Each pair maps to an index into input_error_messages. An empty surname gives 0, a
        // nine-character surname 1, a nine-character given name 2, a katakana surname 3 and a
        // kanji given name 4.
        for ((name, message) in listOf(Pair("", "はなこ") to 0, Pair("あいうえおかきくけ", "はなこ") to 1,
                Pair("やまだ", "あいうえおかきくけ") to 2, Pair("ヤマダ", "はなこ") to 3, Pair("やまだ", "花子") to 4)) {
            enterName(activity, name.first, name.second)
            assertEquals(messages[message], dialogMessage(activity, "EditPersonActivity"))
            (activity.supportFragmentManager.findFragmentByTag("EditPersonActivity") as DialogFragment).dismiss()
            idleUntil { activity.supportFragmentManager.findFragmentByTag("EditPersonActivity") == null }
        }
        // After all five rejections, the editor must still be open and no surname may be stored
        // for person 0.
        assertFalse(activity.isFinishing)
        assertEquals("", PreferenceUtils.getString(app, "textFieldSurname0"))
    }

    @Test
    fun validNameIsSavedAndShownOnTheInputCard() {
        // free01's person cards can only load once the menu tables are filled.
        fillMenus(app)
        val input = openInput("free01")
        val card = input.findViewById<ViewGroup>(R.id.input_person1_area)
        card.findViewById<View>(R.id.button_edit_person).performClick()
        // The edit button starts the editor for a result, and its request intent is reused to
        // build the editor with the same extras.
        val request = shadowOf(input).nextStartedActivityForResult
        assertEquals(D.Request.Input.code, request.requestCode)

        val edit = Robolectric.buildActivity(EditPersonActivity::class.java, request.intent).setup().get()
        edit.findViewById<RadioButton>(R.id.radio_button_male).performClick()
        edit.findViewById<View>(R.id.button_birthday).performClick()
        // The birthday dialog uses the same fragment tag as the error dialogs, so it is found
        // under that tag.
        idleUntil { edit.supportFragmentManager.findFragmentByTag("EditPersonActivity") != null }
        val picker = (edit.supportFragmentManager.findFragmentByTag("EditPersonActivity") as DialogFragment).dialog!!
        // DatePicker months count from 0, so month 4 here is May. The button shows it as "1990年 5月
        // 6日", and the card later shows the zero-padded form.
        picker.findViewById<DatePicker>(R.id.date_picker).updateDate(1990, 4, 6)
        picker.findViewById<View>(R.id.button_submit).performClick()
        assertEquals("1990年 5月 6日", edit.findViewById<TextView>(R.id.button_birthday).text.toString())
        idleUntil { edit.supportFragmentManager.findFragmentByTag("EditPersonActivity") == null }
        enterName(edit, "やまだ", "たろう")
        // A valid name finishes the editor with RESULT_OK, and the preferences are already written
        // when the editor finishes.
        assertTrue(edit.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        assertEquals("f", PreferenceUtils.getString(app, "textFieldSex1"))

        // Handing the result to the input screen makes the card reload. That happens off the main
        // thread, so the test polls for the name.
        shadowOf(input).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        assertTrue(idleUntil { card.findViewById<TextView>(R.id.text_name).text.toString() == "やまだ たろう" })
        assertEquals("男性", card.findViewById<TextView>(R.id.text_sex).text.toString())
        assertEquals("1990年05月06日", card.findViewById<TextView>(R.id.text_birthday).text.toString())
    }
}
