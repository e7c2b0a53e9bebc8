package modules

import changebalance.ChangeBalanceBuilder
import changebalance.ChangeBalanceComponentBuilder
import javax.inject.Provider
import usecase.ChangeBalanceAfterDepUseCase

/** Gives the switch-after-deposit use case of [module] over the balances and the deposits; [id] names the binding. */
class ChangeBalanceModule(
    private val module: ChangeBalanceBuilder,
    private val balances: ChangeBalanceComponentBuilder.BalanceDependencyProvider,
    private val services: ChangeBalanceComponentBuilder.CoreServicesProvider,
    @Suppress("unused") private val analytics: ChangeBalanceComponentBuilder.CoreAnalyticsProvider,
    @Suppress("unused") private val id: Int,
) : Provider<ChangeBalanceAfterDepUseCase> {

    override fun get(): ChangeBalanceAfterDepUseCase = module.changeBalanceAfterDepUseCase(balances.get(), services.get())
}
