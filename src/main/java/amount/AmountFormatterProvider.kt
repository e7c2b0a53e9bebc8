/*
 * Hands out a new WithdrawalFormatter on each get, so no two callers share one formatter.
 */
package amount

import formatting.WithdrawalFormatter
import javax.inject.Provider
import le.CoreDependencies

/** The withdrawal screens' amount formatter. */
class AmountFormatterProvider(private val dependencies: Provider<CoreDependencies>) : Provider<WithdrawalFormatter> {
    override fun get(): WithdrawalFormatter = WithdrawalFormatter()
}
