package com.quavenor.deposit.menu.currency

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import com.quavenor.deposit.DepositSelectionViewModel

class CurrencyMenuViewModel : ViewModel() {

    companion object {
        /**
         * The view model is scoped to the fragment, so repeated calls for the same fragment return
         * one instance.
         */
        fun create(f: Fragment): CurrencyMenuViewModel = f.viewModels<CurrencyMenuViewModel>().value.also {
            // also creates the deposit selection view model for the fragment
            DepositSelectionViewModel.create(f)
        }
    }

}
