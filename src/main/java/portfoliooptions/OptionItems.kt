package portfoliooptions

import androidx.lifecycle.LiveData
import com.quavenor.R
import com.quavenor.portfolio.position.Position
import portfoliocore.PortfolioTotals
import sj.AdapterItem

/** An option position row of the options tab. */
data class OptionItem(val position: Position) : AdapterItem<String> {
    override val id: String get() = position.id
    override val viewType: Int get() = R.layout.hor_portfolio_item_option
}

/** The options of one asset, shown as one row the user can expand. */
data class OptionGroupItem(override val id: String, val positions: List<OptionItem>) : AdapterItem<String> {
    override val viewType: Int get() = R.layout.hor_portfolio_item_option_group
}

/** What the options tab's "close all" shows: its [title] and the [total] the positions would close for. */
data class OptionsSnapshot(val title: String, val total: Double?)

/** The options tab's summary; [snapshot] is null until the first totals arrive. */
data class OptionsSummary(val snapshot: OptionsSnapshot?)

/** What the options tab's rows call back into. */
interface OptionsCallback {
    val optionsTotals: LiveData<PortfolioTotals?>

    /** The options of the expanded group, null while none is expanded. */
    val optionsDetails: LiveData<List<Position>?>

    fun onOptionClick(item: OptionItem)

    fun onOptionGroupClick(item: OptionGroupItem)

    fun onOptionLongClick(item: OptionItem)

    fun onOptionCloseClick(item: OptionItem)

    fun onOptionGroupLongClick(item: OptionGroupItem)
}
