package pushcore

import com.quavenor.core.util.Optional
import go.PushToken
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import push.PushRequests

/**
 * The device's push token and whether notifications are on; [setupPush] tells the server to send
 * pushes to the token, or to stop when notifications are off.
 */
interface PushRepository {
    fun getTokenStream(): Flowable<Optional<PushToken>>

    fun setNotificationsEnabled(notificationsEnabled: Boolean): Completable

    fun registerToken(token: String): Completable

    fun observeToken(): Flowable<Optional<PushToken>> = getTokenStream()

    fun getToken(): Single<Optional<PushToken>> = getTokenStream().firstOrError()

    fun setupPush(token: PushToken, requests: PushRequests = com.quavenor.core.microservices.push.PushRequestsImpl()): Completable =
        if (token.notificationsEnabled) requests.registerToken(token.token) else requests.unregisterToken(token.token)
}
