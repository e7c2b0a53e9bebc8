/*
 * Implements UseCase2 for the balance button. Of its four constructor arguments, only
 * balanceMediator is kept as a property, and the companion holds a name derived from the class.
 */
package com.quavenor.balancepanel.button

import com.quavenor.core.ui.navigation.ScreenNavigator
import ba.FromPipsCalculatorUseCase
import ba.UseCase2
import com.quavenor.balancepanel.BalancePanelAnalytics
import com.quavenor.core.data.mediators.BalanceMediator
import unnamed.ClassNames

class BalanceButtonUseCaseImpl(
    buttonConstructorUseCase: FromPipsCalculatorUseCase,
    navigation: ScreenNavigator,
    private val balanceMediator: BalanceMediator,
    analytics: BalancePanelAnalytics,
) : UseCase2 {

    companion object {
        val log = ClassNames.getName(BalanceButtonUseCaseImpl::class)
    }
}
