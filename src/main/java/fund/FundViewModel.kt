package fund

import androidx.compose.runtime.State

/** The calculator's fund panel: the balance, the suggested amounts and picking one. */
interface FundViewModel {
    fun fundState(): State<FundState>
    fun toggleExpanded()
    fun selectAmount(fund: String)
    fun showPresets()
    fun showLastAmounts()
    fun investAll()
}
