/*
 * Builds FreeMenuViewModel with the given Application for ViewModelProvider, and throws for any
 * other requested class.
 */
package jp.ne.telronor.apps.ami2.activity.free

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FreeMenuViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check also passes for supertypes of FreeMenuViewModel.
        if (modelClass.isAssignableFrom(FreeMenuViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return FreeMenuViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
