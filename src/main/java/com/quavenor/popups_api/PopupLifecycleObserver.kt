/*
 * Ties a popup's closing to an Android lifecycle: when the owner is destroyed, the popup is closed
 * by id through PopupManager, with keepAlive passed along.
 */
package com.quavenor.popups_api

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxkotlin.subscribeBy
import logging.classLogTag

/**
 * Closes the popup when its lifecycle owner is destroyed.
 */
class PopupLifecycleObserver(
    private val popupId: String,
    private val keepAlive: Boolean,
    private val popupManager: PopupManager
) : DefaultLifecycleObserver {

    companion object {
        val TAG: String = PopupLifecycleObserver::class.classLogTag()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Only errors are handled, and they are logged under TAG rather than rethrown; success
        // needs no action.
        popupManager.closePopup(popupId, keepAlive).subscribeBy(
            onError = { Log.e(TAG, "close popup error", it) }
        )
    }
}
