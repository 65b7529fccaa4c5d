/*
 * Lets a ViewModelProvider build MenuListViewModel with the Application passed in, since that view
 * model needs it as a constructor argument.
 */
package jp.ne.telronor.apps.ami2.activity.menulist

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MenuListViewModelFactory(
    private val application: Application
): ViewModelProvider.Factory {
    @Suppress("Unchecked_cast")
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        // True when MenuListViewModel or one of its supertypes is requested; any other class
        // throws.
        return if (modelClass.isAssignableFrom(MenuListViewModel::class.java)) {
            MenuListViewModel(application) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
