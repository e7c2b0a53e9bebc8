/*
 * Keeps one PopupWindow, built on the first show and reused afterwards, that drops down over an
 * anchor and closes on an outside touch. Later calls dismiss it if it is showing, swap in the new
 * content and size, and show it again. Calling dismiss before any show only logs a warning.
 */
package com.quavenor.core.ui.widget.window

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.widget.PopupWindowCompat
import logging.Logger

/**
 * Class that decorate [PopupWindow].
 */
class OptionsWindow {

    companion object {
        private val TAG = OptionsWindow::class.java.name
    }

    private var popupWindow: PopupWindow? = null

    /**
     * Dismiss window or ignore this action if it's not prepared yet.
     */
    fun dismiss() {
        if (popupWindow == null) {
            Logger.warn(TAG, "Window is not prepared to be dismissed", null)
        } else {
            popupWindow?.dismiss()
        }
    }

    /**
     * Shows the [PopupWindow] with [contentView] and the given size over [anchor], dismissing it first if it is
     * showing.
     */
    fun show(anchor: View, contentView: ViewGroup, width: Int, height: Int) {
        if (popupWindow == null) {
            val window = PopupWindow(contentView, width, height, true)
            window.apply {
                isFocusable = true
                isOutsideTouchable = true
                when {
                    // On the first show only, the content's background moves to the window and is
                    // cleared on the content; without one, a transparent drawable is set.
                    contentView.background != null -> {
                        setBackgroundDrawable(contentView.background)
                        contentView.background = null
                    }
                    else -> {
                        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    }
                }
            }
            // The drop-down covers the anchor rather than sitting below it.
            PopupWindowCompat.setOverlapAnchor(window, true)
            popupWindow = window
        } else {
            popupWindow?.apply {
                if (isShowing) {
                    // A showing window is closed first, so it is shown afresh below with the new
                    // content and size.
                    dismiss()
                }
                this.contentView = contentView
                this.width = width
                this.height = height
            }
        }
        popupWindow?.showAsDropDown(anchor)
    }

}
