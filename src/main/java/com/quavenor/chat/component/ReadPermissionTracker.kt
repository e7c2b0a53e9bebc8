/*
 * Each time the observed lifecycle reaches ON_START, runs AnimatorUtils.hasReadPermission and
 * reports exactly one outcome to the callback, granted or denied.
 */
package com.quavenor.chat.component

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import zc.AnimatorUtils

class ReadPermissionTracker(val permissionCallback: PermissionCallback) : LifecycleObserver {

    /**
     * Fires on every start, not only the first, so the outcome is reported again on each return.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun checkPermission() {
        if (AnimatorUtils.hasReadPermission()) {
            permissionCallback.onPermissionGranted()
        } else {
            permissionCallback.onPermissionDenied()
        }
    }

    interface PermissionCallback {
        fun onPermissionDenied()
        fun onPermissionGranted()
    }
}
