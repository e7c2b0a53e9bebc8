/*
 * Builds SwapHistoryPositionViewModel for one PositionModel, passing in the balance mediator, a
 * new PositionFormat, the app config and the instrument repository from Core.
 */
package com.quavenor.portfolio.swap.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.config.Config
import com.quavenor.core.Core
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.portfolio.PositionFormat

internal class PositionViewModelFactory(private val position: PositionModel) : ViewModelProvider.Factory {
    /**
     * modelClass is never checked: every call builds a new SwapHistoryPositionViewModel for the
     * stored position and casts it to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SwapHistoryPositionViewModel(
            BalanceMediator,
            PositionFormat(),
            Config.instance,
            position,
            Core.instance.instrumentRepository()
        ) as T
}
