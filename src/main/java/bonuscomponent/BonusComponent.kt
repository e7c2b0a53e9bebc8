package bonuscomponent

import bonus.DepositBonusApplyUseCase
import app.AppComponent

/** What the deposit flow takes from the bonus feature. */
interface BonusComponent {
    fun depositBonusApplyUseCase(): DepositBonusApplyUseCase
}

/** The bonus feature's part of the app component [component]. */
fun bonusComponentOf(component: AppComponent): BonusComponent = component as? BonusComponent ?: object : BonusComponent {
    override fun depositBonusApplyUseCase() = DepositBonusApplyUseCase()
}
