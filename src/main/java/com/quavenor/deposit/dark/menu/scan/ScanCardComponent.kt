/*
 * Builds a scan-card component for a fragment. It chains a fragment-backed id provider into a
 * calculator use case, stores that on a ScanCardComponentBuilder and returns the builder as the
 * component.
 */
package com.quavenor.deposit.dark.menu.scan

import com.quavenor.phoneconfirmation.input.usecases.error.CalculatorUseCaseImpl
import dagger.internal.DoubleCheck
import scancard.DelegateIdProvider
import scancard.FromPointsCalculatorUseCase
import scancard.ScanCardComponentBuilder

interface ScanCardComponent {

    companion object {
        fun create(fragment: ScanCardMenuDarkFragment): ScanCardComponent {
            val idProvider = DelegateIdProvider(fragment)
            val component = ScanCardComponentBuilder()
            val useCase = CalculatorUseCaseImpl(idProvider, 1)
            // DoubleCheck.provider memoizes the wrapped provider, so every request through this
            // component gets the first instance it created.
            component.useCaseProvider = DoubleCheck.provider(FromPointsCalculatorUseCase(useCase))
            return component
        }
    }
}
