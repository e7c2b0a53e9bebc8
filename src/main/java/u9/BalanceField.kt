package u9

import com.quavenor.R
import com.quavenor.tips.margin.Tip
import sj.AdapterItem

/**
 * One field of a balance in the balance menu (its [title], shown value and [tip]); the menu's list redraws a
 * field when its value changes.
 */
class BalanceField(val value: CharSequence?, val title: CharSequence? = null, val tip: Tip? = null) : AdapterItem<CharSequence?> {
    override val id: CharSequence? get() = title
    override val viewType: Int get() = R.layout.item_balance_field
}
