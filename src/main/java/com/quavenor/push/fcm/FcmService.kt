package com.quavenor.push.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.quavenor.push.PushComponent
import com.quavenor.push.PushManager
import f40.PushServiceHolder

/**
 * The messaging service: received pushes go to the app's [PushManager], and a new device token is
 * kept for the next push setup.
 */
class FcmService : FirebaseMessagingService() {

    lateinit var pushServiceHolder: PushServiceHolder
    lateinit var pushManager: PushManager

    override fun onCreate() {
        super.onCreate()
        PushComponent.inject(this)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        pushManager.onMessageReceived(this, message)
    }

    override fun onNewToken(token: String) {
        pushServiceHolder.onNewToken(token)
    }
}
