package presets

import com.quavenor.R
import sj.AdapterItem

/** One preset of the amount calculator: an investment amount to pick at a tap. */
data class AmountPreset(val amount: Int) : AdapterItem<Int> {

    override val id: Int
        get() = amount

    override val viewType: Int
        get() = R.layout.item_amount_preset
}
