package model

import details.HeaderState

/**
 * The header of a pending order of a non-margin deal: the asset's image ([imageUrl], none when empty), name, the
 * deal's direction ([type]), the amount invested and the kind of order ([pendingType]).
 */
data class PendingState(
    val imageUrl: String,
    val name: String,
    val type: String,
    val investment: String,
    val pendingType: String
) : HeaderState
