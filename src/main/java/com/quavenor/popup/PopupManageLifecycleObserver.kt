/*
 * Dequeues a popup from the view model once the observed lifecycle owner is destroyed, passing
 * popupId as is, null included.
 */
package com.quavenor.popup

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class PopupManageLifecycleObserver(
    val popupId: String?,
    val viewModel: HorPopupViewModel
) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        viewModel.dequeue(popupId)
    }
}
