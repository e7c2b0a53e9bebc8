package com.quavenor.popups_api

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Watches a popup that has no screen of its own; stops watching once the popup has left the queue.
 */
class PopupStateObserver(
    private val liveData: LiveData<Boolean>,
    private val owner: LifecycleOwner,
) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (!value) liveData.removeObservers(owner)
    }
}
