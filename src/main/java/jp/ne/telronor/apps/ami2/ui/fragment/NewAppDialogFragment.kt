/*
 * Shows an app advertisement as a custom-view dialog. newInstance stores the image URL, link URL,
 * app id and HTML text in the arguments, and onCreateDialog reads them back. onCreateDialog
 * inflates the layout, fills in the text and wires both buttons, then loads the image on an IO
 * coroutine and posts the bitmap to the main thread. Each button tells the host activity if it
 * implements Listener, then dismisses. onStart widens the shown window to 95% of the screen width.
 */
package jp.ne.telronor.apps.ami2.ui.fragment

import android.app.Dialog
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import java.net.URL

import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.utils.S

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewAppDialogFragment : DialogFragment() {

    /**
     * The host activity implements this to receive button clicks; it is checked at click time, and
     * a host without it still gets the dismiss.
     */
    interface Listener {
        fun onClickDownload(linkUrl: String)
        fun onClickCancel()
    }

    enum class Args(val key: String) {

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Arguments must come from newInstance; the !! throws if the fragment was created without
        // a bundle.
        val imageUrl = arguments!!.getString(D.JsonAd.ImageURL.key)
        val linkUrl = arguments!!.getString(D.JsonAd.LinkURL.key)
        val adAppId = arguments!!.getString(D.JsonAd.AdAppId.key)
        val text = arguments!!.getString(D.JsonAd.Text.key)

        val fragmentContext = requireActivity()
        val layoutInflater = LayoutInflater.from(fragmentContext)
        val view = layoutInflater.inflate(R.layout.fragment_new_app, null, false)

        val textView = view.findViewById<TextView>(R.id.text_new_app)
        // The text goes through S.fromHtmlCompat before display; text!! throws if the Text key was
        // never stored.
        textView.text = S.fromHtmlCompat(text!!)

        view.findViewById<Button>(R.id.button_cancel).setOnClickListener {
            val activity = fragmentContext
            if (activity is Listener) activity.onClickCancel()
            this.dismiss()
        }

        view.findViewById<Button>(R.id.button_download).setOnClickListener {
            val activity = fragmentContext
            // Only the link URL is passed on; opening it is left to the listener.
            if (activity is Listener) activity.onClickDownload(linkUrl!!)
            this.dismiss()
        }

        // Load the ad image off the main thread, then show it on the main thread
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = URL(imageUrl)
                val stream = url.openStream()
                // use closes the stream even when decoding throws; decodeStream returns null for
                // data it cannot decode.
                val bmp = stream.use { BitmapFactory.decodeStream(it) }
                withContext(Dispatchers.Main) {
                    val imageView = view.findViewById<ImageView>(R.id.image_new_app)
                    imageView.setImageBitmap(bmp)
                }
            } catch (e: Exception) {
                S.log("image decode error.", e.toString())
            }
        }

        val builder = AlertDialog.Builder(fragmentContext)
        builder.setView(view)
        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        setupScreenSize()
    }

    private fun setupScreenSize() {
        // This runs from onStart, after onCreateDialog has built the dialog, which is why dialog
        // and window are unwrapped here.
        val window = dialog!!.window!!
        val params = window.attributes

        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels

        // For example, a 1080 px wide screen gives a 1026 px dialog width; the height is not
        // changed.
        params.width = (width * 0.95).toInt()

        // Assigning the attributes back is what applies the new width to the window.
        dialog!!.window!!.attributes = params
    }



    companion object {
        /**
         * The values are stored under the same D.JsonAd keys that onCreateDialog reads.
         */
        fun newInstance(imageUrl: String, linkUrl: String, adAppId: String, text: String): NewAppDialogFragment {
            return NewAppDialogFragment().also {
                val args = Bundle()
                args.putString(D.JsonAd.ImageURL.key, imageUrl)
                args.putString(D.JsonAd.LinkURL.key, linkUrl)
                args.putString(D.JsonAd.AdAppId.key, adAppId)
                args.putString(D.JsonAd.Text.key, text)
                it.arguments = args
            }
        }
    }

}
