package fund

import com.quavenor.keyboard.funds.Suggestions

/** What the fund panel shows. [currencyFormat] is the balance currency's mask ("%s" for the bare number). */
data class FundState(
    val balance: String,
    val currency: Int,
    val currencyFormat: String,
    val isExpanded: Boolean,
    val suggestions: Suggestions,
    val lastAmount: List<String>,
    val presets: List<String>,
)
