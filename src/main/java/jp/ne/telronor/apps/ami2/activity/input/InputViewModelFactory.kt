/*
 * Builds InputViewModel with the Application for ViewModelProvider; any other requested class
 * throws IllegalArgumentException, so the unchecked cast only runs for assignable types.
 */
package jp.ne.telronor.apps.ami2.activity.input

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InputViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(InputViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        return InputViewModel(application) as T
    }
}
