// Stands in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging is not served
// here): the service the messaging library hands received pushes and new tokens to. Here pushes are handed
// to it directly ([onMessageReceived]); it is not bound.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    open fun onMessageReceived(message: RemoteMessage) = Unit

    open fun onNewToken(token: String) = Unit

    override fun onBind(intent: Intent?): IBinder? = null
}
