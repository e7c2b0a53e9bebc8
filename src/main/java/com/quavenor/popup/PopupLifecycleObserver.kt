/*
 * Lifecycle observer bound to one popup: when its owner is destroyed, it first reports the close
 * to the popup config, then removes the popup from the popup view model's queue by its id.
 */
package com.quavenor.popup

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.quavenor.core.ext.CoreExt
import com.quavenor.popups.IPopup

import config.PopupConfig

import verpopup.VerPopupManager

class PopupLifecycleObserver(
    val popup: IPopup,
    val horPopupViewModel: HorPopupViewModel,
    val verPopupManager: VerPopupManager,
    val config: PopupConfig
) : DefaultLifecycleObserver {

    companion object {
        val TAG: String = CoreExt.logTag(PopupLifecycleObserver::class)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        config.onPopupClosed()
        horPopupViewModel.dequeue(popup.id)
    }
}
