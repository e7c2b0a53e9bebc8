/*
 * Builds two LiveData streams when the object is created: one maps each marginal balance emission
 * to a title chosen by its balance type, and one reports whether the "open-balance-selector"
 * feature is enabled. Both streams turn errors into a fallback value, so neither ever ends with an
 * error.
 */
package com.quavenor.balancepanel.selector

import aa.BalanceTitles
import com.quavenor.core.ui.navigation.ScreenNavigator
import androidx.lifecycle.LiveDataReactiveStreams
import balanceapi.BalanceCalculator
import com.quavenor.config.Config
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.mediators.MarginalBalanceData
import da.BalanceSelectorUseCase
import di.ErrorReturnFunction
import features.FeaturesProvider
import java.util.concurrent.atomic.AtomicBoolean

class BalanceSelectorUseCaseImpl(
    private val config: Config,
    private val balanceCalculator: BalanceCalculator,
    private val res: BalanceTitles,
    navigation: ScreenNavigator,
    private val balanceMediator: BalanceMediator,
    features: FeaturesProvider
) : BalanceSelectorUseCase {

    init {
        AtomicBoolean(true)

        // A failed balance stream yields an empty title rather than an error.
        LiveDataReactiveStreams.fromPublisher(
            balanceMediator.marginalBalance()
                .map(::typeName)
                .onErrorReturn(ErrorReturnFunction { "" })
        )

        // A failed feature lookup counts as disabled.
        LiveDataReactiveStreams.fromPublisher(
            features.observeEnabled("open-balance-selector")
                .onErrorReturn(ErrorReturnFunction { false })
        )
    }

    // Title of the balance, chosen by its balance type
    private fun typeName(data: MarginalBalanceData): String =
        when (data.balance.type) {
            1 -> res.realTitle()
            // Only the tournament title receives the full balance data; other types, or any type
            // besides 1, 2 and 4, need nothing more.
            2 -> res.tournamentTitle(data)
            4 -> res.practiceTitle()
            else -> ""
        }
}
