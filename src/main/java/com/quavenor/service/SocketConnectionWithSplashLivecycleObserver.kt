/*
 * Ties a tagged web socket connection to a lifecycle and hides the splash once connecting ends. On
 * start it connects, schedules a splash timeout after a delay of 1000, and registers a
 * profile-loading callback and a weakly held connect callback. Success and failure both cancel the
 * timeout and hide the splash. On stop it asks for a disconnect of the same tag with a value of
 * 30000.
 */
package com.quavenor.service

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.modules.core.concurrent.Promise
import app.modules.futures.addCallback
import app.modules.futures.addWeakCallback
import app.modules.splash.SplashOwner
import app.modules.splash.SplashTimeoutRunnable
import app.modules.tasks.callback.TargetCallback

class SocketConnectionWithSplashLivecycleObserver(private val tag: String, private val splashOwner: SplashOwner) :
    DefaultLifecycleObserver {

    /**
     * Kept as a field so the same runnable instance can later be removed from the handler.
     */
    private val splashTimeout =
        SplashTimeoutRunnable(this)

    /**
     * Held in a field so the observer keeps the instance it passes to addWeakCallback reachable.
     */
    private val callback = SocketConnectCallback(this)

    override fun onStart(owner: LifecycleOwner) {
        val socket = WebSocketHandler.instance().connect(tag)
        Promise.handler.postDelayed(splashTimeout, 1000)
        addCallback(socket, LoadProfileCallback(owner))
        addWeakCallback(socket, callback)
    }

    override fun onStop(owner: LifecycleOwner) {
        WebSocketHandler.instance().disconnect(tag, 30000)
    }

    class SocketConnectCallback(observer: SocketConnectionWithSplashLivecycleObserver) :
            TargetCallback<SocketConnectionWithSplashLivecycleObserver, Any>(observer, Any::class.java) {

        override fun onFailure(target: SocketConnectionWithSplashLivecycleObserver, e: Throwable) {
            // Cancelling first stops the timeout from firing after the splash has already been
            // hidden here.
            Promise.handler.removeCallbacks(target.splashTimeout)
            target.splashOwner.hideSplash()
        }

        override fun onSuccess(target: SocketConnectionWithSplashLivecycleObserver, result: Any?) {
            Promise.handler.removeCallbacks(target.splashTimeout)
            target.splashOwner.hideSplash()
        }
    }
}
