/*
 * Forwards keyboard open and closed changes from KeyboardUtils to a callback only while the owner
 * is resumed. It registers itself on ON_RESUME and unregisters on ON_PAUSE, so a paused screen
 * gets no updates.
 */
package com.quavenor.core.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class KeyboardStateTracker(private val listener: (isOpen: Boolean) -> Unit) : LifecycleObserver, KeyboardUtils.OnKeyboardStateListener {

    override fun onKeyboardStateChanged(isOpen: Boolean) {
        listener(isOpen)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun registerListener() {
        KeyboardUtils.register(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun unregisterListener() {
        KeyboardUtils.unregister(this)
    }
}
