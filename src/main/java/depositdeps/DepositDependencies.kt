package depositdeps

import app.AppComponent
import bonus.DepositBonusApplyUseCase
import bonusanalytics.DepositBonusAnalytics
import bonuscomponent.bonusComponentOf
import depositbonus.DepositBonusComponentFactory

/** What the deposit screens' graphs take from the app: the bonus use case and the bonus analytics. */
interface DepositDependencies {
    fun depositBonusApplyUseCase(): DepositBonusApplyUseCase
    fun depositBonusAnalytics(): DepositBonusAnalytics
}

fun depositDependenciesOf(app: AppComponent): DepositDependencies = object : DepositDependencies {
    override fun depositBonusApplyUseCase() = bonusComponentOf(app).depositBonusApplyUseCase()
    override fun depositBonusAnalytics() = DepositBonusComponentFactory.create(app).bonusAnalytics()
}
