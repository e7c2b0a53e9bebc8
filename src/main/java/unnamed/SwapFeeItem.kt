package unnamed

import androidx.annotation.StringRes
import sj.AdapterItem

/** One charge of the overnight-fee schedule: its day, time and the long and short fees. */
data class SwapFeeItem(
    @StringRes val dayRes: Int,
    val time: String,
    val feeLong: String,
    val feeShort: String,
    val isHighlighted: Boolean
) : AdapterItem<String> {
    override val id: String get() = "$dayRes $time"
    override val viewType: Int get() = 1
}
