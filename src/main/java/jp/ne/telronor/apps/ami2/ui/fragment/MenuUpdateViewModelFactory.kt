/*
 * Passes the Application to MenuUpdateViewModel's constructor when a ViewModelProvider asks for
 * that class; a request for any other class throws IllegalArgumentException.
 */
package jp.ne.telronor.apps.ami2.ui.fragment

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MenuUpdateViewModelFactory(
    private val application: Application
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when {
            modelClass.isAssignableFrom(MenuUpdateViewModel::class.java) -> {
                // The unchecked cast holds because this branch runs only when T is
                // MenuUpdateViewModel or a supertype of it.
                return MenuUpdateViewModel(application) as T
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
