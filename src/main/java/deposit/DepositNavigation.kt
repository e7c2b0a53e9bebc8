package deposit

import com.quavenor.core.analytics.entry_source.DepositOpenedSource

/** A deal panel's ways to the deposit: the page for trading, or the deposit screen from [DepositOpenedSource]. */
interface DepositNavigation {
    fun openDepositPage()

    fun openDepositScreen(source: DepositOpenedSource)
}
