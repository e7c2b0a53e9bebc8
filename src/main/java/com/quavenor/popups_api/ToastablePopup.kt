package com.quavenor.popups_api

/**
 * A popup shown in the toasts container instead of over the screen; [onShow] runs just before it
 * opens.
 */
interface ToastablePopup {
    fun onShow()
}
