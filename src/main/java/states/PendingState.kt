package states

import details.BodyState

/**
 * The body of a pending order of a non-margin deal: the asset's name, when the order was placed, its direction
 * (call = buy), the amount invested, and the leverage and quantity (each row hidden when empty).
 */
data class PendingState(
    val asset: String,
    val openTime: String,
    val isCall: Boolean,
    val investment: String,
    val leverage: String,
    val quantity: String
) : BodyState
