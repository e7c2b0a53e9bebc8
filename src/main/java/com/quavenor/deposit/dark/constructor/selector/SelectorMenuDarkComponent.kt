package com.quavenor.deposit.dark.constructor.selector

import androidx.lifecycle.ViewModelProvider
import com.quavenor.deposit.constructor.selector.SelectorMenuParams
import dagger.internal.Preconditions
import selectormenu.CalculatorUseCaseImpl
import selectormenu.FromPipsCalculatorUseCase
import selectormenu.UseCase2

interface SelectorMenuDarkComponent {

    companion object {
        /**
         * The view model is scoped to the fragment's store, so the factory is used only when no
         * UseCase2 is stored there yet. Repeat calls reuse the stored instance.
         */
        fun inject(fragment: SelectorMenuDarkFragment, params: SelectorMenuParams) {
            val useCase = FromPipsCalculatorUseCase(fragment, params)
            val factory = CalculatorUseCaseImpl(useCase)
            Preconditions.checkNotNullFromComponent(ViewModelProvider(fragment.viewModelStore, factory).get(UseCase2::class.java))
        }
    }
}
