package com.quavenor.instrument.confirmation.new_vertical_confirmation.one_item_selection

/**
 * What the one-item selection dialog shows: its [items] with [selectedPosition] ticked; the pick comes back
 * under [key]; the open and close events go to the two paths with [eventData].
 */
data class OneItemSelectionParams(
    val key: String,
    val openEventPath: String,
    val items: List<SelectableItem>,
    val selectedPosition: Int,
    val closeEventPath: String,
    val eventData: Map<String, Any>,
)
