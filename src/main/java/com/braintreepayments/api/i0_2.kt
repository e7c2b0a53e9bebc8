package com.braintreepayments.api

import recycler.ItemsAdapter
import selectormenu.SelectorMenuItemDelegate

/** The selector menu's list adapter under its machine-made name. */
object i0_2 {
    @JvmStatic
    fun m(delegate: SelectorMenuItemDelegate): ItemsAdapter = ItemsAdapter(delegate)
}
