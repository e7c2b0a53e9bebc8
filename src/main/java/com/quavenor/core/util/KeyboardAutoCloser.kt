/*
 * Hides the given activity's soft keyboard through KeyboardUtils when the observed lifecycle
 * reaches ON_DESTROY.
 */
package com.quavenor.core.util

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class KeyboardAutoCloser(private val activity: Activity) : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun closeKeyboard() {
        KeyboardUtils.hide(activity)
    }
}
