/*
 * Opens the socket channel named by socketKey when the lifecycle starts and closes it when it
 * stops, alongside the splash handling of the parent observer. On start, the channel gets a
 * LoadProfileCallback tied to the same owner.
 */
package com.quavenor.service

import androidx.lifecycle.LifecycleOwner
import com.quavenor.core.splash.SocketConnectionWithSplashLifecycleObserver
import splashhost.SplashOwner
import subscriptions.SocketSubscriptions

class HorizontalSocketConnectionWithSplashLifecycleObserver(
    val socketKey: String,
    splashOwner: SplashOwner
) : SocketConnectionWithSplashLifecycleObserver(splashOwner) {

    override fun onStart(owner: LifecycleOwner) {
        // The parent's start handling runs before the channel is opened.
        super.onStart(owner)

        val socketChannel = WebSocketHandler.getInstance().openChannel(socketKey)
        SocketSubscriptions.subscribe(socketChannel, LoadProfileCallback(owner))
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

        WebSocketHandler.getInstance().closeChannel(socketKey)
    }
}
