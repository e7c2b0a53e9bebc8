// Stands in for com.google.firebase.messaging.RemoteMessage (firebase-messaging is not served here): a push
// message with its data payload and optional notification part, as the messaging service hands it over.
package com.google.firebase.messaging

class RemoteMessage(
    val data: Map<String, String>,
    val notification: Notification? = null
) {
    class Notification(val title: String?, val body: String?)
}
