/*
 * Holds the change-password result and one-shot messages, and on each get() links itself to the
 * fragment's WelcomeStateViewModel.
 */
package com.quavenor.welcome.changepassword

import ac.FragmentViewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.LazyString
import com.quavenor.welcome.WelcomeStateViewModel
import livedata.LiveEvent
import viewmodel.BaseViewModel

class ChangePasswordViewModel : BaseViewModel(0) {
    private val resultData = MutableLiveData<Boolean>()
    /**
     * Exposes the same mutable instance, so callers can read and also post the result.
     */
    val result: MutableLiveData<Boolean> = resultData

    /**
     * A LiveEvent, so each message is meant to be handled once and not replayed on
     * re-subscription.
     */
    val messages = LiveEvent<LazyString>()

    /**
     * Reading this before get() has run throws UninitializedPropertyAccessException.
     */
    lateinit var welcomeViewModel: WelcomeStateViewModel

    companion object {
        /**
         * Re-links welcomeViewModel on every call, so it always refers to the WelcomeStateViewModel for
         * f.
         */
        fun get(f: Fragment): ChangePasswordViewModel {
            val viewModel = FragmentViewModels.get(f, "f", f, ChangePasswordViewModel::class.java) as ChangePasswordViewModel
            viewModel.welcomeViewModel = WelcomeStateViewModel.get(f)
            return viewModel
        }
    }
}
