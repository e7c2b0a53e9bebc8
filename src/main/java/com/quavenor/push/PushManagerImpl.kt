/*
 * Routes incoming push messages. onMessageReceived copies the message data into a Bundle,
 * acknowledges delivery, then, by numeric type, authorization and a stored foreground flag, shows
 * a notification, applies recovery addresses, or emits a PushMessage into a shared stream.
 * handleIntent emits with BACKGROUND when the app is opened from a notification. observePushes
 * reads that stream per condition and converts it into actions. init must be called once so the
 * push token is registered on every socket connection.
 */
package com.quavenor.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.quavenor.analytics.helper.CommonAnalyticsHelper
import com.quavenor.core.Core
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.appAnalytics
import com.quavenor.core.data.prefs.AppPrefs
import com.quavenor.core.ext.toUnit
import com.quavenor.core.recoveryConfig
import com.quavenor.push.data.PushMessage
import di.AppSchedulers
import extensions.toLogTag
import features.FeaturesProvider
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor
import java.util.concurrent.atomic.AtomicBoolean
import logging.Logger
import pushactions.PushAction
import pushcore.PushMessageToActionConverter
import pushcore.PushRepository
import pushcore.showPushNotification
import requests.PushRequests
import session.AuthManager
import session.SocketConnectionState

class PushManagerImpl(
    private val pushRepository: PushRepository,
    private val pushMessageToActionConverter: PushMessageToActionConverter,
    private val analytics: IQAnalytics,
    private val features: FeaturesProvider,
    private val pushRequests: PushRequests,
    private val authManager: AuthManager,
    private val socketConnectionState: SocketConnectionState
) : PushManager {

    /**
     * Serialized because onNext may be called from different threads. A PublishProcessor keeps
     * nothing, so messages emitted while no one observes are dropped.
     */
    private val pushProcessor = PublishProcessor.create<PushMessage>().toSerialized()
    /**
     * Shared by every observePushes call; converters and subscribers run on the background
     * scheduler.
     */
    private val observedPushes = pushProcessor.observeOn(AppSchedulers.background)
    /**
     * Kept only so a repeated init can see that a live subscription already exists.
     */
    private var initSubscription: Disposable? = null

    /**
     * Opening analytics needs a non-empty type, but the ack is always attempted, and the message
     * is emitted for any non-null type, even an empty one.
     */
    override fun handleIntent(context: Context, intent: Intent) {
        intent.extras?.let { extras ->
            extras.getString("type")?.takeIf { it.isNotEmpty() }?.let { type ->
                val params = CommonAnalyticsHelper.createPushParams(extras, type)
                appAnalytics().trackEvent("app-opened-by-push", 0.0, params, false)
            }
        }
        val extras = intent.extras
        sendPushAck(extras)
        extras?.getString("type")?.let {
            emitPushMessage(it, extras, PushReceiveCondition.BACKGROUND)
        }
    }

    /**
     * The given action is ignored.
     */
    override fun setListener(action: PushAction) = Unit

    /**
     * Messages whose conversion completes empty are dropped by flatMapMaybe.
     */
    override fun observePushes(condition: PushReceiveCondition): Flowable<PushAction> =
        observedPushes
            .filter { it.condition == condition }
            .flatMapMaybe { pushMessageToActionConverter.convert(it) }

    override fun onMessageReceived(context: Context, message: RemoteMessage) {
        val data: Map<String, String> = message.data

        // Copied into a Bundle so the ack and notification helpers work on the same Bundle form as
        // handleIntent.
        val extras = Bundle()
        for ((key, value) in data) {
            extras.putString(key, value)
        }
        // Sent before the notification fields are merged, so only the data keys are read.
        sendPushAck(extras)
        val notification = message.notification
        if (notification != null) {
            val body = notification.body
            val title = notification.title
            // A non-empty notification body or title overwrites any "text" or "title" sent in the
            // data.
            if (body != null && !body.isEmpty()) {
                extras.putString("text", body)
            }
            if (title != null && !title.isEmpty()) {
                extras.putString("title", title)
            }
        }

        val type = extras.getString("type")
        if (!type.isNullOrEmpty()) {
            try {
                // A non-numeric type throws here, so nothing is shown and nothing is tracked. The
                // parsed value is the notification id and request code; type "40" gives id 40.
                val id = Integer.parseInt(type)
                val isLightAuthorized = authManager.account().isAuthorized
                val isForeground = AppPrefs.prefs.getBoolean("is_app_opened", false)
                // For example, type "1" with the app open is neither shown nor emitted, but it is
                // still tracked below.
                when (type) {
                    "1", "2" -> if (!isForeground && isLightAuthorized) {
                        notifyWithBundle(context, id, extras)
                    }
                    "5", "40", "45", "50" -> if (isLightAuthorized) {
                        if (isForeground) {
                            emitPushMessage(type, extras, PushReceiveCondition.FOREGROUND)
                        } else {
                            notifyWithBundle(context, id, extras)
                        }
                    }
                    "23", "44", "51" -> {
                        // Type "51" skips the authorization and foreground checks.
                        if (type == "51") {
                            applyRecoveryConfig(extras)
                        } else {
                            if (isLightAuthorized) {
                                if (isForeground) {
                                    emitPushMessage(type, extras, PushReceiveCondition.FOREGROUND)
                                } else {
                                    notifyWithBundle(context, id, extras)
                                }
                            }
                        }
                    }

                    "26", "27" -> {
                        // These types are shown regardless of authorization or foreground state.
                        if (features.isEnabled("margin-add-on")) {
                            notifyWithLink(context, id, extras)
                        }
                    }

                    "39" -> notifyWithLink(context, id, extras)

                    "22", "25" -> if (!isForeground && isLightAuthorized) notifyWithBundle(context, id, extras)

                    "47" -> notifyWithBundle(context, id, extras)

                    "55" -> {
                        // Type "55" is both shown and emitted, even when the app is in the
                        // background.
                        notifyWithBundle(context, id, extras)
                        emitPushMessage(type, extras, PushReceiveCondition.FOREGROUND)
                    }

                    "53", "54", "56", "57" -> if (isLightAuthorized) {
                        if (isForeground) {
                            emitPushMessage(type, extras, PushReceiveCondition.FOREGROUND)
                        } else {
                            notifyWithBundle(context, id, extras)
                        }
                    }

                    else -> if (isLightAuthorized) {
                        if (isForeground) {
                            emitPushMessage(type, extras, PushReceiveCondition.FOREGROUND)
                        } else {
                            notifyWithBundle(context, id, extras)
                        }
                    }
                }
                // Reached only when nothing above threw.
                val params = CommonAnalyticsHelper.createPushParams(extras, type)
                appAnalytics().trackEvent("app-received-push", 1.0, params, false)
            } catch (e: Throwable) {
                Logger.warn(logTag, "Error during handle push. Type: $type, data: $extras", e)
            }
        } else {
            Logger.warn(logTag, "Type of push is null or empty. Data: $extras", null)
        }
    }

    private fun emitPushMessage(type: String?, data: Bundle?, condition: PushReceiveCondition) {
        val message = PushMessage(type, data, condition)
        pushProcessor.onNext(message)
    }

    private fun sendPushAck(extras: Bundle?) {
        // Both ids must parse as Long. With push_id "12" and token_id "abc", no request is made.
        val pushId = extras?.getString("push_id")?.toLongOrNull()
        val tokenId = extras?.getString("token_id")?.toLongOrNull()
        if (tokenId != null && pushId != null) {
            // Fire-and-forget: the disposable is not kept, and failures are only logged.
            pushRequests.invoke(tokenId, pushId)
                .subscribeOn(AppSchedulers.background)
                .subscribe({
                    // do nothing
                }, {
                    Logger.warn(logTag, "Couldn't submit the delivery of the push", it)
                })
        }
    }

    private fun applyRecoveryConfig(data: Bundle) {
        // Expected to be a JSON array of strings. Malformed JSON throws into the caller's catch
        // block.
        val addressesJson = data.getString("addresses")
        val addresses = addressesJson?.let {
            Core.instance.gson.fromJson<List<String>>(
                addressesJson,
                object : TypeToken<List<String>>() {}.type
            )
        }
        JsonObject().apply {
            // Reports whether a list was parsed, before it is applied.
            addProperty("has_config", addresses != null)
        }.run {
            analytics.buildFlaggedEvent("get_config", 0.0, this, true)
                .send()
        }
        addresses?.let {
            recoveryConfig().setAddresses(addresses)
        }
    }

    override fun init() {
        // A finished or errored subscription counts as not initialized, so init can run again.
        if (initSubscription != null && !initSubscription!!.isDisposed) {
            Logger.warn(logTag, "Already initialized", null)
            return
        }
        // Emits once per transition to connected; repeated true values are collapsed.
        val connectedEvents = socketConnectionState.isConnected
            .distinctUntilChanged()
            .filter { it }
            .toUnit()
        // Cleared once the token has been set up after connecting
        val isFirstSetup = AtomicBoolean(true)
        // The second stream fetches the token on each connect and each account emission and sets
        // it up; switchMapSingle drops a pending fetch when the account changes. The first stream
        // re-registers later token changes, but only after one setup has completed, so the first
        // token is not set up twice. An error in either stream is logged and ends both.
        initSubscription = Completable.merge(
            listOf(
                connectedEvents
                    .switchMap { pushRepository.observeToken() }
                    .filter { it.isPresent }
                    .map { it.get() }
                    .filter { !isFirstSetup.get() }
                    .flatMapCompletable { pushRepository.setupPush(it) },

                connectedEvents
                    .switchMap { authManager.observeAccount() }
                    .switchMapSingle { pushRepository.getToken() }
                    .filter { it.isPresent }
                    .map { it.get() }
                    .flatMapCompletable { token ->
                        pushRepository.setupPush(token)
                            .doOnComplete { isFirstSetup.set(false) }
                    }
            )
        )
            .subscribeOn(AppSchedulers.background)
            .subscribe({
                // do nothing
            }, {
                Logger.warn(logTag, "Couldn't setup push settings", it)
            })
    }

    /**
     * Both text and link are required and the title may be null. FLAG_CANCEL_CURRENT replaces an
     * earlier pending intent with the same id, so two type "39" pushes leave only the newer link.
     */
    private fun notifyWithLink(context: Context, id: Int, data: Bundle) {
        val pushTitle = data.getString("title")
        val pushText = data.getString("text")
        val pushLink = data.getString("link")
        if (pushText.isNullOrEmpty() || pushLink.isNullOrEmpty()) {
            Logger.warn(
                logTag,
                "Could not notify. Title: $pushTitle, message: $pushText, link: $pushLink",
                null
            )
            return
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(pushLink)
        showPushNotification(
            context,
            id,
            pushTitle,
            pushText,
            pendingIntent = PendingIntent.getActivity(
                context,
                id,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    companion object {
        private val logTag = PushManagerImpl::class.toLogTag()

        /**
         * The whole Bundle is passed as args, so every data key goes to the notification.
         */
        private fun notifyWithBundle(context: Context, id: Int, data: Bundle) {
            val pushTitle = data.getString("title")
            val pushText = data.getString("text")
            if (pushText.isNullOrEmpty()) {
                Logger.warn(logTag, "Could not notify. Title: $pushTitle, message: $pushText", null)
                return
            }
            showPushNotification(
                context,
                id,
                pushTitle,
                pushText,
                args = data
            )
        }
    }
}
