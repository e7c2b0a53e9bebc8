/*
 * Supplies the dialog's fixed title and body from string resources, a single confirm button backed
 * by `PortfolioAction`, dark styling and a wider card.
 */
package com.quavenor.dialogs

import com.quavenor.R
import com.quavenor.core.stringOf
import com.quavenor.core.ui.fragment.IQFragment

class MarginBalanceDialogConfig(
    closeBalance: Boolean,
    callback: (IQFragment) -> Unit,
    fragment: IQFragment
) : SimpleDialog.Config {
    override val title: String? = stringOf(R.string.check_your_portfolio)
    /**
     * `action2` keeps its null default, so the dialog shows one button.
     */
    override val text: String? =
        stringOf(R.string.to_enable_margin_balance_you_need_to_close_your_open_positions_and_cancel_all_pending)
    val confirmAction: PortfolioAction = PortfolioAction(closeBalance, callback, fragment)
    override val action1: SimpleDialog.Action? get() = confirmAction
    /**
     * The dialog reads `styling`, not `theme`, so overriding this alone is enough. `theme` stays
     * at its light default.
     */
    override val styling: SimpleDialog.Styling = SimpleDialog.THEME_DARK
    override val maxWidthRes: Int = R.dimen.dp328
}
