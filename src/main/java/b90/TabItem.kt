package b90

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.model.Sign

/**
 * What one multi-asset tab shows: its asset's [name], the [balance] (PnL) of its open options with
 * its [balanceSign], the ms left until the expiration ([timeLeft], 0 for none) out of
 * [expPeriod] ms, and whether it is a blitz option.
 */
data class TabItem(
    val instrumentType: InstrumentType,
    val name: String,
    val balance: String,
    val balanceSign: Sign,
    val timeLeft: Long,
    val expPeriod: Long,
    val isBlitz: Boolean
)
