/*
 * Defines the contract for a bottom sheet: state setters and getters, flags for skipping and
 * collapsing, a callback for slide and state changes, and the numeric state constants.
 */
package com.quavenor.bottomsheet

import android.view.View

interface IQBottomSheet {

    interface BottomSheetCallback {

        fun onSlide(sheet: View, offset: Float)

        fun onStateChanged(state: Int, sheet: View)
    }

    fun setState(state: Int)

    fun setStateAnimated(state: Int, animated: Boolean)

    fun setSkipCollapsed(skipCollapsed: Boolean)

    fun isCollapsible(): Boolean

    fun setCollapsible(collapsible: Boolean)

    fun getState(): Int

    fun setBottomSheetCallback(callback: BottomSheetCallback?)

    companion object {

        // Resting states are HIDDEN, COLLAPSED and EXPANDED; SETTLING and DRAGGING mark a sheet in
        // motion between them.
        const val STATE_EXPANDED = 2
        const val STATE_COLLAPSED = 1
        const val STATE_HIDDEN = 0
        const val STATE_SETTLING = 3
        const val STATE_DRAGGING = 4
        const val COLLAPSED_HEIGHT_AUTO = -1
    }
}
