/*
 * Relays lifecycle callbacks to a ContextObserver, passing a fixed context value of any type each
 * time. Create maps to attach and destroy to detach. Start, resume, pause and stop map to methods
 * of the same names. The owner is never passed on.
 */
package com.quavenor.core.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ProxyContextLifecycleObserver<T>(
    private val context: T,
    private val contextObserver: ContextObserver<T>
) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        contextObserver.resume(context)
    }

    override fun onPause(owner: LifecycleOwner) {
        contextObserver.pause(context)
    }

    override fun onStart(owner: LifecycleOwner) {
        contextObserver.start(context)
    }

    override fun onStop(owner: LifecycleOwner) {
        contextObserver.stop(context)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        contextObserver.detach(context)
    }

    override fun onCreate(owner: LifecycleOwner) {
        contextObserver.attach(context)
    }
}
