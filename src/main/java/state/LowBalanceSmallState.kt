package state

import com.quavenor.core.LazyString

/**
 * What the small low balance popup shows: its [text], the reload button's text, whether the deposit
 * button is offered (a real balance) and whether the reload button is offered (a practice balance
 * that can be refilled).
 */
data class LowBalanceSmallState(
    val text: LazyString,
    val reloadText: LazyString,
    val showDeposit: Boolean,
    val showReload: Boolean
)
