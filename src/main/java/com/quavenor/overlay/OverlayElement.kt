/*
 * Describes one overlay: where it goes, how long it stays, what it renders and whether an outside
 * tap closes it.
 */
package com.quavenor.overlay

import android.os.Parcelable
import java.time.Duration
import kotlinx.parcelize.Parcelize

@Parcelize
public data class OverlayElement(
    public val slot: OverlaySlot,
    public val duration: Duration,
    public val render: OverlayRender,
    public val closeByOutsideClick: Boolean
) : Parcelable {
    public companion object {
        public val normalDuration: Duration = Duration.ofSeconds(2)
        public val longDuration: Duration = Duration.ofSeconds(5)
        /**
         * A negative value marks elements that stay until dismissed; the view model checks for
         * this exact value.
         */
        public val infiniteDuration: Duration = Duration.ofMillis(-1L)
    }
}
