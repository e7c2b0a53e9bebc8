/*
 * Sealed base for popups, each identifiable by a string key and parcelable, with overridable
 * display defaults.
 */
package com.quavenor.popups_api

import android.os.Parcelable
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable

sealed class IPopup : Identifiable<String>, Parcelable {
    /**
     * Taken at construction, so unparcelled copies get a new time.
     */
    val createdAt = System.currentTimeMillis()

    open val priority: PopupPriority get() = PopupPriority.NORMAL
    open val isSingleShot: Boolean get() = this is CashbackIndicatorTooltipPopup
    open val isDismissible: Boolean get() = true
}
