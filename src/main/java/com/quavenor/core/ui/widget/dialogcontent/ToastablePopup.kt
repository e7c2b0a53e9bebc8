package com.quavenor.core.ui.widget.dialogcontent

import android.graphics.Rect
import androidx.core.os.bundleOf

/** Spotlight hints that show over the screen like toasts. */
object ToastablePopup {
    /**
     * Anchor settings for a hint pointing at the view whose id resource is [anchorIdResName], or at
     * the screen area [anchor]; the arrow size widens the spotlight around the anchor. The side
     * margins and the touches the hint lets through ([allowTouch]) are kept when given.
     */
    @JvmStatic
    fun createArgs(
        anchorIdResName: String? = null,
        gravity: DialogContentLayout.AnchorGravity,
        anchorPoint: DialogContentLayout.AnchorPoint,
        horizontalMargin: Int,
        verticalMargin: Int = 0,
        arrowSize: Int = 0,
        anchor: Rect? = null,
        topMargin: Int = 0,
        bottomMargin: Int = 0,
        rightMargin: Int = 0,
        allowTouch: DialogContentLayout.AllowTouch? = null,
    ): AnchorSettings = AnchorSettings(
        bundleOf(
            AnchorSettings.KEY_GRAVITY to gravity.ordinal,
            AnchorSettings.KEY_POINT to anchorPoint.ordinal,
            AnchorSettings.KEY_MARGIN_X to horizontalMargin,
            AnchorSettings.KEY_MARGIN_Y to verticalMargin,
            AnchorSettings.KEY_SIZE to arrowSize,
        ).apply {
            anchorIdResName?.let { putString(AnchorSettings.KEY_ANCHOR_NAME, it) }
            anchor?.let { putParcelable(AnchorSettings.KEY_ANCHOR_RECT, it) }
            putInt(AnchorSettings.KEY_MARGIN_TOP, topMargin)
            putInt(AnchorSettings.KEY_MARGIN_BOTTOM, bottomMargin)
            putInt(AnchorSettings.KEY_MARGIN_RIGHT, rightMargin)
            allowTouch?.let { putInt(AnchorSettings.KEY_ALLOW_TOUCH, it.ordinal) }
        }
    )
}
