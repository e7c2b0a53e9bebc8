package push

import io.reactivex.Completable

/** The push-token commands of the bus: register and unregister a device token, confirm a received push. */
interface PushRequests {
    fun registerToken(token: String): Completable

    fun confirmPush(tokenId: Long, pushId: Long): Completable

    fun unregisterToken(token: String): Completable
}
