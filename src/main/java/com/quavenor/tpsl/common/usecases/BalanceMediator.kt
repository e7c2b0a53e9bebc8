package com.quavenor.tpsl.common.usecases

import assets.AssetManager
import javax.inject.Provider
import com.quavenor.core.data.mediators.BalanceMediator as Balances

/** Gives the balances of a TP/SL screen ([balance]); the assets come with it but are not read. [id] names the binding. */
class BalanceMediator(
    private val assets: Provider<AssetManager>,
    private val balance: Provider<Balances>,
    private val id: Int,
) : Provider<Balances> {
    override fun get(): Balances = balance.get()
}

/** The balances a dialog shows its deal against. */
class TabsContentLambda(
    private val balanceMediator: Provider<Balances>,
    private val content: Provider<*>,
    private val id: Int,
) : Provider<Balances> {
    override fun get(): Balances = balanceMediator.get()
}

/** The open positions of the portfolio, for the TP/SL dialog. */
class PositionsUseCase(private val positions: Provider<com.quavenor.tpsl.hor.PositionsProvider>) : Provider<com.quavenor.tpsl.hor.PositionsProvider> {
    override fun get(): com.quavenor.tpsl.hor.PositionsProvider = positions.get()
}
