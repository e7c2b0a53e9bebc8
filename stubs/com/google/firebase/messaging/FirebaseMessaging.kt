// Stands in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging is not served here):
// the device's push token, made once per process.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import java.util.UUID

class FirebaseMessaging private constructor() {

    private val deviceToken: String = "stand-in-" + UUID.randomUUID()

    /** The device's push token. */
    val token: Task<String> get() = Task.forResult(deviceToken)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
