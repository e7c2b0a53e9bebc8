package depositbonus

import app.AppComponent
import bonusanalytics.DepositBonusAnalytics

/** The deposit bonus feature's component, built from the app component: what callers take from it. */
object DepositBonusComponentFactory {

    interface DepositBonusComponent {
        fun bonusAnalytics(): DepositBonusAnalytics
    }

    fun create(@Suppress("UNUSED_PARAMETER") appComponent: AppComponent): DepositBonusComponent =
        object : DepositBonusComponent {
            override fun bonusAnalytics() = object : DepositBonusAnalytics {}
        }
}
