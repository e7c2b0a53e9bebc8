/*
 * Wraps an overlay element as a local popup whose priority is set by the caller; the secondary
 * constructor defaults it to NORMAL.
 */
package com.quavenor.popups_api

import com.quavenor.overlay.OverlayElement
import kotlinx.parcelize.Parcelize

@Parcelize
data class OverlayPopup(
    val overlayElement: OverlayElement,
    override val priority: PopupPriority,
) : LocalPopup() {

  constructor(overlayElement: OverlayElement) : this(
      overlayElement = overlayElement,
      priority = PopupPriority.NORMAL
  )
}
