package com.quavenor.core.ui.widget.dialogcontent

import android.os.Bundle

/** Anchors a spotlight layout from the settings a screen received in its arguments. */
object DialogContentLayoutHelper {
    /** Applies the anchor settings in [args], if it holds any. */
    @JvmStatic
    fun attach(layout: DialogContentLayout, args: Bundle?) {
        if (args == null) return
        if (!args.containsKey(AnchorSettings.KEY_ANCHOR_ID) && !args.containsKey(AnchorSettings.KEY_ANCHOR_NAME) &&
            !args.containsKey(AnchorSettings.KEY_ANCHOR_RECT)) return
        applyAnchor(layout, AnchorSettings(args))
    }
}
