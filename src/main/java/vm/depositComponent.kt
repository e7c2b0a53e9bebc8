package vm

import app.AppComponent
import bonus.DepositBonusApplyUseCase

/** The deposit bonuses' store (the bonus feature's own is not in the build). */
interface DepositBonusRepository

/** The deposit bonuses' server requests (the bonus feature's own are not in the build). */
interface DepositBonusRequests

/** The deposit feature's part of the app component. */
interface DepositDeps {
    fun bonusRepository(): DepositBonusRepository
    fun bonusRequests(): DepositBonusRequests
    fun bonusCalculator(): DepositBonusApplyUseCase
}

fun depositComponent(component: AppComponent): DepositDeps = component as? DepositDeps ?: object : DepositDeps {
    override fun bonusRepository() = object : DepositBonusRepository {}
    override fun bonusRequests() = object : DepositBonusRequests {}
    override fun bonusCalculator() = DepositBonusApplyUseCase()
}
