/*
 * Lets ViewModelProvider build a NoticeViewModel with the given Application. Any class
 * NoticeViewModel can't be assigned to throws IllegalArgumentException.
 */
package jp.ne.telronor.apps.ami2.activity.notice

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class NoticeViewModelFactory(private val application: Application) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(NoticeViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return NoticeViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
