package com.quavenor.core.ui.widget.dialogcontent

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.doOnLayout

/**
 * Where a spotlight hint points: the anchor view (by id, or by the name of its id resource) and
 * how the hint sits beside it. It travels in a Bundle, so fragment arguments can carry it.
 */
class AnchorSettings(val bundle: Bundle) {
    val anchorId: Int get() = bundle.getInt(KEY_ANCHOR_ID)
    val anchorIdResName: String? get() = bundle.getString(KEY_ANCHOR_NAME)
    val anchorGravity: DialogContentLayout.AnchorGravity? get() = DialogContentLayout.AnchorGravity.valueOf(bundle.getInt(KEY_GRAVITY, -1))
    val anchorPoint: DialogContentLayout.AnchorPoint? get() = DialogContentLayout.AnchorPoint.valueOf(bundle.getInt(KEY_POINT, -1))
    val marginX: Int get() = bundle.getInt(KEY_MARGIN_X)
    val marginY: Int get() = bundle.getInt(KEY_MARGIN_Y)
    val anchorSize: Int get() = bundle.getInt(KEY_SIZE)
    val anchorRect: Rect? get() = bundle.getParcelable(KEY_ANCHOR_RECT)

    internal companion object {
        const val KEY_ANCHOR_ID = "anchor.id"
        const val KEY_ANCHOR_NAME = "anchor.name"
        const val KEY_GRAVITY = "anchor.gravity"
        const val KEY_POINT = "anchor.point"
        const val KEY_MARGIN_X = "anchor.marginX"
        const val KEY_MARGIN_Y = "anchor.marginY"
        const val KEY_SIZE = "anchor.size"
        const val KEY_ANCHOR_RECT = "anchor.rect"
        const val KEY_MARGIN_TOP = "anchor.marginTop"
        const val KEY_MARGIN_BOTTOM = "anchor.marginBottom"
        const val KEY_MARGIN_RIGHT = "anchor.marginRight"
        const val KEY_ALLOW_TOUCH = "anchor.allowTouch"
    }
}

/** Settings for a hint beside the view [anchor], [paddingRight] away from it. */
fun anchorSettings(
    anchor: Int,
    anchorGravity: DialogContentLayout.AnchorGravity,
    anchorPoint: DialogContentLayout.AnchorPoint,
    anchorSize: Int = 0,
    paddingRight: Int = 0,
    paddingTop: Int = 0,
): AnchorSettings = AnchorSettings(
    bundleOf(
        AnchorSettings.KEY_ANCHOR_ID to anchor,
        AnchorSettings.KEY_GRAVITY to anchorGravity.ordinal,
        AnchorSettings.KEY_POINT to anchorPoint.ordinal,
        AnchorSettings.KEY_MARGIN_X to paddingRight,
        AnchorSettings.KEY_MARGIN_Y to paddingTop,
        AnchorSettings.KEY_SIZE to anchorSize,
    )
)

/**
 * Points [layout] at the anchor the settings name, once both are laid out: the anchor's bounds in
 * the layout's coordinates, grown by the anchor size, become the layout's anchor. A screen area
 * ([AnchorSettings.anchorRect]), grown the same way, is the anchor at once. An anchor view that is
 * not on screen leaves the layout unanchored.
 */
fun applyAnchor(layout: View, settings: AnchorSettings) {
    val content = layout as? DialogContentLayout ?: return
    content.anchorGravity = settings.anchorGravity
    content.anchorPoint = settings.anchorPoint
    content.anchorMarginX = settings.marginX
    content.anchorMarginY = settings.marginY
    settings.anchorRect?.let { content.anchor = Rect(it).apply { inset(-settings.anchorSize, -settings.anchorSize) } }
    content.doOnLayout {
        val root = content.rootView
        val id = settings.anchorIdResName
            ?.let { content.resources.getIdentifier(it, "id", content.context.packageName) }
            ?: settings.anchorId
        val anchorView = if (id != 0) root.findViewById<View>(id) else null
        if (anchorView == null || !anchorView.isShown) return@doOnLayout
        val anchorLocation = IntArray(2).also(anchorView::getLocationInWindow)
        val layoutLocation = IntArray(2).also(content::getLocationInWindow)
        val left = anchorLocation[0] - layoutLocation[0]
        val top = anchorLocation[1] - layoutLocation[1]
        val size = settings.anchorSize
        content.anchor = Rect(left - size, top - size, left + anchorView.width + size, top + anchorView.height + size)
    }
}
