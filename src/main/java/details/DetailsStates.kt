package details

import androidx.annotation.ColorInt

/** What the details screen's header shows; each header part draws the kind it knows. */
interface HeaderState

/** The header of an open margin position: direction (call = long), quantity and open price. */
data class MarginalOpenState(
    val isCall: Boolean,
    val quantity: String,
    val openPrice: String
) : HeaderState {
    /** The open price, as the vertical header reads it. */
    val value: String get() = openPrice
}

/** The header of a pending margin order: direction (call = buy), quantity and the order's price. */
data class MarginalPendingState(
    val isCall: Boolean,
    val quantity: String,
    val openPrice: String
) : HeaderState {
    /** The quantity, as the vertical header reads it. */
    val qtyText: String get() = quantity
    /** The order's price, as the vertical header reads it. */
    val openText: String get() = openPrice
}

/**
 * The header of an open option: the asset's icon ([iconUrl], none when empty), its name ([title]) and the
 * deal's direction and expiry ([subtitle]). The landscape header's values: the direction ([isCall]), the amount
 * invested and, under the name [pnl], what its strike column shows: the option's strike price.
 */
data class OpenState(
    val iconUrl: String,
    val title: String,
    val subtitle: String,
    val isCall: Boolean = true,
    val investment: String = "",
    val pnl: String = ""
) : HeaderState

/** What the details screen's body shows; each body part draws the kind it knows. */
interface BodyState

/** The text colours of a value by its direction (sign): up, down, none. */
data class PnlColors(@ColorInt val up: Int, @ColorInt val down: Int, @ColorInt val none: Int) {
    @ColorInt
    fun colorOf(direction: Int): Int = when {
        direction > 0 -> up
        direction < 0 -> down
        else -> none
    }

    /** [colorOf], as the vertical header names it. */
    @ColorInt
    fun getColor(direction: Int): Int = colorOf(direction)
}

/**
 * The live values of the deal on the details screen: current price, change since opening, PnL
 * (coloured by [direction], the sign of the PnL), whether it can be sold now (not while a sale of it
 * is running) and, for an order, how far the current price is from the order's. For an option:
 * the amount invested ([amountValue]) and its PnL ([statusValue]), whether a sale is running
 * ([loading]), the sell button's label and the rollover's state. [displayValue]: the deal's id as
 * shown on the body's information page. [openPrice]: an order's price, as the pending body shows it.
 */
data class OrderDetails(
    val currentValue: String,
    val changeValue: String,
    val profitValue: String,
    val direction: Int,
    val colors: PnlColors,
    val sellEnabled: Boolean,
    val distanceValue: String = "",
    val amountValue: String = "",
    val statusValue: String = "",
    val loading: Boolean = false,
    val sellLabel: String = "",
    val rolloverEnabled: Boolean = false,
    val rolloverActivated: Boolean = false,
    val displayValue: String = "",
    val openPrice: String = ""
) {
    /** The vertical header's values: the current price ([title]) and the PnL ([subtitle]), coloured by [status] (the PnL's sign). */
    val title: String get() = currentValue
    val subtitle: String get() = profitValue
    val status: Int get() = direction

    /** [sellEnabled], as the vertical footer reads it. */
    val isSellEnabled: Boolean get() = sellEnabled
}
