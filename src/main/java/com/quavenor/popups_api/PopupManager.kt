package com.quavenor.popups_api

import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * The queue of popups (implemented by popups_impl.PopupManagerImpl): screens push popups, the host
 * shows each one that [getPopup] emits and closes it when it is done.
 */
interface PopupManager {

    /** The popup to show next; nothing is emitted while another popup is on screen. */
    fun getPopup(): Flowable<IPopup>

    /** Queues [popup]; fails for a once-per-session popup when the session has had a popup. */
    fun pushPopup(popup: IPopup): Completable

    /** Removes the popup with [popupId] and tells the server it was closed. */
    fun closePopup(popupId: String): Completable

    /**
     * Closes the popup's screen: with [keepAlive] the popup stays queued to be shown again,
     * otherwise it is removed as [closePopup] does.
     */
    fun closePopup(popupId: String, keepAlive: Boolean): Completable

    /** Whether the popup with [popupId] is still queued; ends with false once it is gone. */
    fun observePopup(popupId: String): Flowable<Boolean>

    /** The popup on screen did what it offered: it is closed and removed. */
    fun completePopupShow()

    /** The same as [pushPopup]. */
    fun push(popup: IPopup): Completable = pushPopup(popup)

    /** The same as [pushPopup]. */
    fun show(popup: IPopup): Completable = pushPopup(popup)
}
