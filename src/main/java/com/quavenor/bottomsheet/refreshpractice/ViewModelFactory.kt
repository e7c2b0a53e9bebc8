package com.quavenor.bottomsheet.refreshpractice

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.quavenor.popups_impl.PopupManagerImpl


/**
 * Returns a RefreshPracticeViewModel backed by PopupManagerImpl whatever class is asked for. The
 * unchecked cast holds only for that class, which is the one get() requests.
 */
internal class ViewModelFactory(private val fragment: Fragment) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val popupManager = PopupManagerImpl
        return RefreshPracticeViewModel(popupManager) as T
    }
}
