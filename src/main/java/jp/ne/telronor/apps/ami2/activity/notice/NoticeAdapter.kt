/*
 * Binds each Notice to a newly inflated row that shows its created date, its title and an unread
 * marker.
 */
package jp.ne.telronor.apps.ami2.activity.notice

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.database.entity.Notice

class NoticeAdapter(context: Context, noticeList: List<Notice>): ArrayAdapter<Notice>(context, 0, noticeList) {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new row is inflated on every call and convertView is not reused.
        val view = inflater.inflate(R.layout.view_notice_list, parent, false)
        val notice = getItem(position)
        // If getItem returns null, the row is returned without being filled in.
        if (null != notice) {
            // created is force-unwrapped, so a null date throws here.
            view.findViewById<TextView>(R.id.text_date).text = notice.created!!
            view.findViewById<TextView>(R.id.text_title).text = notice.title
            // The marker is visible only when read_flg is 0, and any other value, for example 1,
            // hides it.
            view.findViewById<TextView>(R.id.text_unread).visibility = if (notice.read_flg != 0) View.GONE else View.VISIBLE
        }
        return view
    }
}
