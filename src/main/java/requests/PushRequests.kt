package requests

import io.reactivex.Completable

/** Confirms to the server that the push [pushId] reached the device's token [tokenId]. */
fun interface PushRequests {
    operator fun invoke(tokenId: Long, pushId: Long): Completable
}
