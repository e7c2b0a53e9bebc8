/*
 * Sends an analytics event when the observed lifecycle owner is destroyed. It computes the
 * duration, shows the event to the optional callback, then hands it to EventManager.
 */
package com.quavenor.analytics

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class EventSenderLifecycleObserver(
    val event: Event,
    val callback: ((Event) -> Unit)? = null
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onSend() {
        event.calcDuration()
        callback?.invoke(event)
        EventManager.sendEvent(event)
    }
}
