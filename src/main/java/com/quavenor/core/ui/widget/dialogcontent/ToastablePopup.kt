package com.quavenor.core.ui.widget.dialogcontent

import androidx.core.os.bundleOf

/** Spotlight hints that show over the screen like toasts. */
object ToastablePopup {
    /**
     * Anchor settings for a hint pointing at the view whose id resource is [anchorIdResName]; the
     * arrow size widens the spotlight around the anchor.
     */
    @JvmStatic
    fun createArgs(
        anchorIdResName: String,
        gravity: DialogContentLayout.AnchorGravity,
        anchorPoint: DialogContentLayout.AnchorPoint,
        horizontalMargin: Int,
        verticalMargin: Int,
        arrowSize: Int,
    ): AnchorSettings = AnchorSettings(
        bundleOf(
            AnchorSettings.KEY_ANCHOR_NAME to anchorIdResName,
            AnchorSettings.KEY_GRAVITY to gravity.ordinal,
            AnchorSettings.KEY_POINT to anchorPoint.ordinal,
            AnchorSettings.KEY_MARGIN_X to horizontalMargin,
            AnchorSettings.KEY_MARGIN_Y to verticalMargin,
            AnchorSettings.KEY_SIZE to arrowSize,
        )
    )
}
