package com.quavenor.phoneconfirmation.input.usecases.error

import com.quavenor.deposit.card.ScanViewModel
import com.quavenor.deposit.dark.menu.scan.ScanCardMenuDarkFragment
import javax.inject.Provider

/**
 * Makes the card-scan menu's model for the screen [screen] gives (the scan menu's graph names it
 * here; [index] is the binding's number in the generated graph).
 */
class CalculatorUseCaseImpl(
    private val screen: Provider<ScanCardMenuDarkFragment>,
    @Suppress("unused") private val index: Int
) : Provider<ScanViewModel> {
    override fun get(): ScanViewModel = ScanViewModel()
}
