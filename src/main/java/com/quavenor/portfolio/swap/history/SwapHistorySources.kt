package com.quavenor.portfolio.swap.history

import com.quavenor.config.Config
import com.quavenor.core.Core
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.trading.response.asset.Asset
import io.reactivex.Flowable
import repository.MarginInstrumentRepository

/** The repository of the balances' overnight figures. */
internal fun Core.instrumentRepository(): MarginInstrumentRepository = MarginInstrumentRepository.Default

/** Whether the app has started (its core is set up), so the overnight figures can be asked for. */
internal val Config.isLoaded: Boolean get() = Core.isInitialized

/** The name the sheet shows for an asset. */
internal val Asset.name: String get() = assetName

/** The balance the user has selected, and each change of it. */
internal val BalanceMediator.activeBalanceFlow: Flowable<BalanceData> get() = observeSelectedBalance()
