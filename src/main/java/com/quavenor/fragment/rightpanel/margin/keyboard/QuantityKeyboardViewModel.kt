/*
 * Provides an empty view model for the quantity keyboard that adds nothing to
 * BaseApplicationViewModel.
 */
package com.quavenor.fragment.rightpanel.margin.keyboard

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import viewmodel.BaseApplicationViewModel

class QuantityKeyboardViewModel(app: Application) : BaseApplicationViewModel(app) {

    companion object {
        /**
         * No factory is passed, so the fragment's default factory creates it, and it is scoped to
         * the fragment f.
         */
        fun get(f: Fragment): QuantityKeyboardViewModel {
            return ViewModelProvider(f).get(QuantityKeyboardViewModel::class.java)
        }
    }
}
