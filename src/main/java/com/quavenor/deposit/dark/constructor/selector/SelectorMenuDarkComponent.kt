package com.quavenor.deposit.dark.constructor.selector

import androidx.lifecycle.ViewModelProvider
import com.quavenor.deposit.constructor.selector.SelectorMenuParams
import dagger.internal.Preconditions
import selectormenu.SelectorMenuModule
import selectormenu.SelectorMenuViewModel
import selectormenu.SelectorMenuViewModelFactory

interface SelectorMenuDarkComponent {

    companion object {
        /**
         * The view model is scoped to the fragment's store, so the factory is used only when no
         * SelectorMenuViewModel is stored there yet. Repeat calls reuse the stored instance.
         */
        fun inject(fragment: SelectorMenuDarkFragment, params: SelectorMenuParams) {
            val useCase = SelectorMenuModule(fragment, params)
            val factory = SelectorMenuViewModelFactory(useCase)
            Preconditions.checkNotNullFromComponent(ViewModelProvider(fragment.viewModelStore, factory).get(SelectorMenuViewModel::class.java))
        }
    }
}
