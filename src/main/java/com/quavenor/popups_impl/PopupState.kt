package com.quavenor.popups_impl

import com.quavenor.popups_api.IPopup

/** A queued popup and whether it is on screen now. */
data class PopupState(
    val popup: IPopup,
    val isShown: Boolean = false
)
