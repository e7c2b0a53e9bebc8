/*
 * Keeps a push token and a notifications flag in AppPreferences and exposes them as one stream of
 * optional tokens. The stream first asks FirebaseMessaging for the current token, stores it and
 * emits it, turning a lookup failure into an empty value. After that it relays what
 * setNotificationsEnabled and registerToken send through a shared PublishProcessor; each writes
 * the preferences before emitting, so the stored values and the emitted value match. The processor
 * keeps no history, so values sent before a subscriber's Firebase lookup completes never reach
 * that subscriber.
 */
package com.quavenor.push

import com.google.firebase.messaging.FirebaseMessaging
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.util.Optional
import go.PushToken
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.PublishProcessor
import prefs.AppPreferences
import pushcore.PushRepository

class PushRepositoryImpl(
    private val appPrefs: AppPreferences
) : PushRepository {

    private companion object {
        /**
         * Any argument left null falls back to the stored value, so callers pass only what
         * changed; an empty resolved token yields Optional.EMPTY, not a token.
         */
        private fun resolveToken(appPrefs: AppPreferences, token: String? = null, notificationsEnabled: Boolean? = null) =
            with(appPrefs) {
                val resolvedToken = token ?: pushToken
                if (resolvedToken.isEmpty()) {
                    Optional.EMPTY
                } else {
                    Optional.of(PushToken(resolvedToken, notificationsEnabled ?: isNotificationsEnabled))
                }
            }
    }

    private val tokenProcessor = PublishProcessor.create<Optional<PushToken>>()

    // Emits the token known at subscription time, then every later change pushed through the processor.
    private val tokenStream: Flowable<Optional<PushToken>> =
        Single.create<Optional<PushToken>> { emitter ->
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { token ->
                    appPrefs.pushToken = token
                    // Called with no overrides, so both token and flag come from the preferences,
                    // including the token just written.
                    emitter.onSuccess(resolveToken(appPrefs))
                }.addOnFailureListener {
                    // Only signals the error while the subscriber is still attached.
                    if (!emitter.isDisposed) {
                        emitter.onError(it)
                    }
                }
        }
            .onErrorReturnItem(Optional.EMPTY)
            .toFlowable()
            .concatWith(tokenProcessor.observeOn(RxSchedulers.bg))

    override fun getTokenStream(): Flowable<Optional<PushToken>> = tokenStream

    override fun setNotificationsEnabled(notificationsEnabled: Boolean): Completable =
        Completable.fromAction {
            appPrefs.isNotificationsEnabled = notificationsEnabled
            // The new flag is passed in, and the token is read from the preferences.
            tokenProcessor.onNext(resolveToken(appPrefs, notificationsEnabled = notificationsEnabled))
        }

    override fun registerToken(token: String): Completable {
        return Completable.fromAction {
            appPrefs.pushToken = token
            // The new token is passed in, and the flag is read from the preferences.
            tokenProcessor.onNext(resolveToken(appPrefs, token))
        }
    }
}
