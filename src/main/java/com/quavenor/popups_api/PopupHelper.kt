package com.quavenor.popups_api

import com.quavenor.core.ui.fragment.IQFragment
import io.reactivex.rxkotlin.subscribeBy

/** Queues popups asked for by a screen. */
object PopupHelper {
    /** Puts [popup] in [popupManager]'s queue; a refusal goes to [onError] (the asking screen's). */
    fun show(popupManager: PopupManager, popup: IPopup, fragment: IQFragment, onError: (Throwable) -> Unit) {
        popupManager.pushPopup(popup).subscribeBy(onError = onError)
    }
}
