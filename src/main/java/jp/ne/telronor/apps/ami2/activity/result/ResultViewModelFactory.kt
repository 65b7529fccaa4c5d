/*
 * Supplies ResultViewModel instances built from the held Application; a request for any other
 * class throws IllegalArgumentException.
 */
package jp.ne.telronor.apps.ami2.activity.result

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ResultViewModelFactory(

    private val application: Application

) : ViewModelProvider.Factory {

    /**
     * The unchecked cast holds because the class was checked first.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        if (modelClass.isAssignableFrom(ResultViewModel::class.java)) {
            ResultViewModel(application) as T
        } else throw IllegalArgumentException("Unknown ViewModel class")
}
