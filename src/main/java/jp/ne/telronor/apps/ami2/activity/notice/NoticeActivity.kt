/*
 * Lists notices from NoticeViewModel and opens a detail screen when one is tapped. onCreate builds
 * the view model and observes noticeList, which sets a new adapter on each non-null value. A tap
 * marks the notice read on the IO dispatcher, then starts NoticeDetailActivity for a result. Any
 * result reloads the list, so the observer redraws it with the new read state. Every coroutine
 * here is a child of one job, which onDestroy cancels.
 */
package jp.ne.telronor.apps.ami2.activity.notice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.database.entity.Notice
import jp.ne.telronor.apps.ami2.utils.S

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoticeActivity: AppCompatActivity(), CoroutineScope {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, NoticeActivity::class.java).apply {
            }
        }
    }

    private lateinit var viewModel: NoticeViewModel

    /**
     * Parent of the coroutines launched from taps; cancelling it stops any pending read update or
     * navigation.
     */
    private val job: CompletableJob = Job()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice)
        S.responsiveScreen(this)
        val viewModelFactory = NoticeViewModelFactory(application)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(NoticeViewModel::class.java)
        // The observer is tied to this activity's lifecycle, and null lists are skipped.
        viewModel.noticeList.observe(this, Observer {
            it?.let { noticeList ->
                this.setupLayout(noticeList)
            }
        })
    }

    private fun setupLayout(noticeList: List<Notice>) {
        val view = findViewById<ListView>(R.id.listview_notice)
        view.adapter = NoticeAdapter(this, noticeList)
        val activity = this
        view.onItemClickListener = object: AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                CoroutineScope(coroutineContext).launch {
                    val notice = noticeList[position]
                    // The read update finishes before navigation, so the list reloaded on return
                    // already sees it.
                    withContext(Dispatchers.IO) {
                        viewModel.noticeReadUpdate(notice)
                    }
                    // The message is force-unwrapped, so a null message throws inside this
                    // coroutine.
                    val intent = NoticeDetailActivity.createIntent(activity, notice.title, notice.message!!)
                    activity.startActivityForResult(intent, D.Request.Notice.code)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads whatever the request or result code is, and the observer in onCreate then
        // rebuilds the adapter.
        viewModel.getNoticeList()
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }
}
