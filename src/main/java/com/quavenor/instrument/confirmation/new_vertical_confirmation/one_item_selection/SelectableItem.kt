package com.quavenor.instrument.confirmation.new_vertical_confirmation.one_item_selection

import androidx.annotation.StringRes

/** One row of the one-item selection dialog: its id, title, description and the data of its pick event. */
data class SelectableItem(
    val id: Int,
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    val eventData: Map<String, Any>,
)
