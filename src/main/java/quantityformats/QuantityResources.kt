package quantityformats

import androidx.annotation.StringRes
import com.quavenor.R

/** The texts of a quantity keypad for one kind of margin instrument. */
sealed class QuantityResources(@StringRes val title: Int, @StringRes val subtitle: Int?)

/** Forex is dealt in lots; the subtitle tells how much a lot is. */
object ForexQuantityResources : QuantityResources(R.string.quantity_lots, R.string.quantity_lot_subtitle)

/** CFD and crypto are dealt in units. */
object CfdQuantityResources : QuantityResources(R.string.quantity_units, null)

object DefaultQuantityResources : QuantityResources(R.string.quantity, null)
