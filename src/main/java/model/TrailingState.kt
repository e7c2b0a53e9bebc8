package model

import details.HeaderState

/** The header of an open trailing option: the asset's image ([imageUrl], none when empty), name, the deal's direction ([type]) and the amount invested. */
data class TrailingState(
    val imageUrl: String,
    val name: String,
    val type: String,
    val investment: String
) : HeaderState
