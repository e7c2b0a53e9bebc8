/*
 * Closed set of overlay positions: an x/y offset, a toast keyed by id, or the CenterScreen and
 * Notification singletons, all parcelable.
 */
package com.quavenor.overlay

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

public sealed interface OverlaySlot : Parcelable {

    @Parcelize
    public data class Offset(
        val x: Int,
        val y: Int
    ) : OverlaySlot

    @Parcelize
    public data class Toast(val id: String) : OverlaySlot

    @Parcelize
    public data object CenterScreen : OverlaySlot

    @Parcelize
    public data object Notification : OverlaySlot
}
