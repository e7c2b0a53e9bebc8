/*
 * Emits the maximum insurance amount in USD while three things hold: insurance is available, the
 * balance is marginal, and the current tab's instrument type is in MarginalInstruments. Otherwise
 * it emits null. Each new insurance response restarts the inner balance and tab combination
 * through flatMapLatest.
 */
package com.quavenor.insurance.data

import com.quavenor.core.data.mediators.BalanceMediator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow
import tabinfo.TabInfoProvider

class InsuranceAmountRepositoryImpl(
    private val repository: InsuranceRepository,
    private val balanceMediator: BalanceMediator,
    private val tabInfoProvider: TabInfoProvider
) {

    /**
     * Example: for AVAILABLE with maxAmountUsd 500.0, a marginal balance and a marginal tab, it
     * emits 500.0. Switching to a non-marginal tab then emits null, and the final
     * distinctUntilChanged drops repeats such as consecutive nulls.
     */
    fun insuranceAmountFlow(): Flow<Double?> =
        repository.liveStream.asFlow()
            .flatMapLatest { response ->
                if (response.status == InsuranceStatus.AVAILABLE && response.maxAmountUsd != null) {

                    val currentTab = tabInfoProvider.observeTabInfo().asFlow()

                    val hasMarginalBalance = balanceMediator.isMarginal()
                        .asFlow()
                        .distinctUntilChanged()

                    // Only changes of instrument type pass, so moving between two tabs of the same
                    // type emits nothing new.
                    val currentTabChanges = currentTab.distinctUntilChangedBy { tabInfo ->
                        tabInfo.asset.instrumentType
                    }

                    // combine emits only after both the balance and tab flows have each produced a
                    // value.
                    combine(hasMarginalBalance, currentTabChanges) { marginalBalance, tabInfo ->
                        marginalBalance && MarginalInstruments.contains(tabInfo.asset.instrumentType)
                    }.distinctUntilChanged()
                        .map { showAmount -> if (showAmount) response.maxAmountUsd else null }
                } else {
                    // Emits one null and completes; flatMapLatest still switches on the next
                    // response.
                    flowOf(null)
                }
            }
            .distinctUntilChanged()
}
