package model

/** The fixed part of the pending-order settings screen: the asset and the deal's direction. */
data class Fields(
    val assetName: String,
    val isCall: Boolean
)
