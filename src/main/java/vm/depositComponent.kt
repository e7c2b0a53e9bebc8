package vm

import app.AppComponent
import bonus.DepositBonusApplyUseCase
import com.quavenor.deposit_bonus.data.models.DepositBonus
import io.reactivex.Flowable

/** The deposit bonuses' store (the bonus feature's own is not in the build). */
interface DepositBonusRepository {
    /** The user's deposit bonus, again on each change; nothing while there is none. */
    fun observeDepositBonus(): Flowable<DepositBonus>
}

/** The deposit bonuses' server requests (the bonus feature's own are not in the build). */
interface DepositBonusRequests

/** The deposit feature's part of the app component. */
interface DepositDeps {
    fun bonusRepository(): DepositBonusRepository
    fun bonusRequests(): DepositBonusRequests
    fun bonusCalculator(): DepositBonusApplyUseCase
}

fun depositComponent(component: AppComponent): DepositDeps = component as? DepositDeps ?: object : DepositDeps {
    override fun bonusRepository() = object : DepositBonusRepository {
        override fun observeDepositBonus(): Flowable<DepositBonus> = Flowable.empty()
    }
    override fun bonusRequests() = object : DepositBonusRequests {}
    override fun bonusCalculator() = DepositBonusApplyUseCase()
}
