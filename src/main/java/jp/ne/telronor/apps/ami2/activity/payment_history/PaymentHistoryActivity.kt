/*
 * Lists the stored payment records and lets the user either open the saved result of one or, in
 * edit mode, delete one after a confirmation dialog. Records load on the IO dispatcher from the
 * repository into paymentList, then are copied into bindDataList, which the adapter displays.
 * Toggling edit mode rebuilds bindDataList so every row carries the current isEdit flag. All
 * coroutines run under one job that is cancelled in onDestroy. Deletion assumes paymentList and
 * bindDataList share positions, so it removes the same index from both.
 */
package jp.ne.telronor.apps.ami2.activity.payment_history

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.activity.result.GoResultActivity
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.data.repository.Repository
import jp.ne.telronor.apps.ami2.database.entity.Payment
import jp.ne.telronor.apps.ami2.utils.S

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PaymentHistoryActivity : AppCompatActivity(), CoroutineScope {

    private val job: CompletableJob = Job()
    /**
     * Launches default to the main thread through this context; each launch below switches to IO
     * for repository work.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_history)
        S.responsiveScreen(this)

        val listView: ListView = findViewById(R.id.payment_listView)
        adapter = PaymentHistory_itemAdapter(this, bindDataList)
        listView.adapter = adapter
        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (isEdit) {
                    // The tapped position is kept in a field because the dialog's delete button
                    // reads it later.
                    deletePaymentPosition = position
                    showDeleteDialog()
                } else {
                    val data = bindDataList[position]
                    CoroutineScope(coroutineContext).launch(Dispatchers.IO) {
                        val payment = Repository.getInstance(this@PaymentHistoryActivity).getPaymentHistory(data.code)
                        // If no record matches the code, the tap does nothing.
                        if (payment != null){
                            goResult(data.code,payment.resultData)
                        }

                    }
                }

            }

        }
        val textMessage : TextView = findViewById(R.id.text_etc_menu)
        val edit : Button = findViewById(R.id.edit_button_remove)
        edit.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                if (isEdit) {
                    isEdit = false
                    edit.text = "編集"
                    textMessage.text = "ご購入されたメニューをタップすると占い結果をご覧いただけます。"
                    textMessage.setTextColor(Color.BLACK)

                } else {
                    isEdit = true
                    edit.text = "完了"
                    textMessage.text = "履歴を削除すると復旧できませんのでご注意ください。"
                    textMessage.setTextColor(Color.RED)
                }

                // Rebuilding rather than only notifying is needed so each BindData picks up the
                // new isEdit value before the rows redraw.
                setupNewAdapter()
                adapter.notifyDataSetChanged()
            }

        })
        CoroutineScope(coroutineContext).launch(Dispatchers.IO) {

            // The cast to MutableList lets the delete handler call removeAt on this list later.
            paymentList = Repository.getInstance(this@PaymentHistoryActivity).allPaymentHistory as MutableList<Payment>

            withContext(Dispatchers.Main) {
                setupNewAdapter()
                adapter.notifyDataSetChanged()
            }
        }
    }
    /**
     * Refills bindDataList from paymentList in the same order, so index n in one is the same
     * payment as index n in the other.
     */
    private fun setupNewAdapter() {
        bindDataList.clear()
        for (data in paymentList) {
            val bindData = BindData(data.menuId, data.menuTitle, data.payTime, data.code, isEdit)
            bindDataList.add(bindData)
        }

    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, PaymentHistoryActivity::class.java)
        }
    }
    /**
     * Set when a row is tapped in edit mode; read when deletion is confirmed.
     */
    var deletePaymentPosition = 0
    var isEdit = false
    var paymentList: MutableList<Payment> = mutableListOf<Payment>()
    val bindDataList = mutableListOf<BindData>()
    private lateinit var adapter : PaymentHistory_itemAdapter

    fun goResult(transactionId: String, resultData: String) {
        // The record's code is passed as the transaction id, along with the payment-history
        // request code and four boolean flags as strings.
        val intent = GoResultActivity.createIntent(this, resultData, transactionId, D.Request.PaymentHistory.code, false.toString(),false.toString(), true.toString(),false.toString())
        // NO_HISTORY keeps the result screen off the back stack; REORDER_TO_FRONT brings an
        // existing instance forward instead of stacking another.
        intent.flags = (Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
    }

    fun showDeleteDialog() {
        val builder = AlertDialog.Builder(this, R.style.DialogFragmentTheme)
        builder.setTitle("購入履歴を削除しますか？")
        builder.setMessage("削除すると復旧することができません。ご注意ください。")
        builder.setPositiveButton("削除する", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                CoroutineScope(coroutineContext).launch(Dispatchers.IO) {

                    // The row to delete is taken from the position saved at tap time.
                    val paymentData = bindDataList[deletePaymentPosition]

                    Repository.getInstance(this@PaymentHistoryActivity).deletePaymentHistory(paymentData.code)

                    withContext(Dispatchers.Main) {
                        // Removing from the adapter and then the same index from paymentList keeps
                        // the two lists aligned for the next setupNewAdapter call.
                        adapter.remove(paymentData)
                        paymentList.removeAt(deletePaymentPosition)
                    }
                }
            }
        })
        builder.setNegativeButton("キャンセル", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
            }
        })
        builder.show()
    }

    override fun onDestroy() {
        // Cancelling stops pending loads and deletes from touching views after the activity is
        // gone.
        job.cancel()
        super.onDestroy()
    }
}
