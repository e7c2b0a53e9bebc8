/*
 * Holds the outcome of a password change for a screen: get returns the instance that
 * FragmentViewModels supplies for the fragment, and observers read result, whose Data carries a
 * success flag and separate error texts for the current, new and repeated password and any other
 * failure.
 */
package com.quavenor.security.changepass

import ac.FragmentViewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.CommonProvider
import com.quavenor.core.Core
import viewmodel.BaseViewModel
import ne.className

class ChangePassViewModel : BaseViewModel(0) {
    companion object {
        @JvmField
        val TAG: String = ChangePassViewModel::class.className()

        fun get(fragment: Fragment): ChangePassViewModel {
            return FragmentViewModels.get(fragment, "f", fragment, ChangePassViewModel::class.java) as ChangePassViewModel
        }
    }

    private val commonProvider: CommonProvider = Core.getInstance().commonProvider

    private val mutableResult = MutableLiveData<Data>()
    val result: MutableLiveData<Data> = mutableResult

    data class Data(
        val isSuccess: Boolean = false,
        val currentError: String? = null,
        val newError: String? = null,
        val repeatError: String? = null,
        val otherError: String? = null
    )
}
