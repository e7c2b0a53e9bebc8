/*
 * Implements ChatApi as a singleton that builds chat and phone-number requests. Most calls go
 * through CoreServices.busRequests(): create names the bus method and response type, optional
 * setters add target, version, params or backoff, and build yields a Single.
 * addUnverifiedPhoneNumber instead posts JSON straight to the REST base URL through HttpRequests.
 * Event and type-token instances are created on first access and then shared, and the reflected
 * Type fields keep list element types that class literals lose to erasure.
 */
package com.quavenor.core.microservices.chat

import chatapi.ChatApi
import com.google.gson.reflect.TypeToken
import com.google.i18n.phonenumbers.Phonenumber
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.compat.setBackoffEnabled
import com.quavenor.core.connect.http.HttpRequests
import com.quavenor.core.connect.http.RequestErrorMapper
import com.quavenor.core.connect.http.ResponseHandler
import com.quavenor.core.microservices.chat.event.ChatClientManagerOnlineChanged
import com.quavenor.core.microservices.chat.event.ChatEvent
import com.quavenor.core.microservices.chat.event.ChatTypingInfo
import com.quavenor.core.microservices.chat.response.BanStatus
import com.quavenor.core.microservices.chat.response.ChatBanStatus
import com.quavenor.core.microservices.chat.response.ChatMessage
import com.quavenor.core.microservices.chat.response.ChatRoom
import com.quavenor.core.microservices.chat.response.RequiredTradingVolume
import com.quavenor.core.microservices.chat.response.vip.ManagerContactInfoResponse
import com.quavenor.core.microservices.core.response.BasicResponse
import com.quavenor.core.util.AnalyticsParams
import io.reactivex.Completable
import io.reactivex.Single
import java.lang.reflect.Type
import okhttp3.RequestBody.Companion.toRequestBody
import typetoken.JsonTypeToken

internal object ChatRequests: ChatApi {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first access still yields one shared
     * instance.
     */
    val typingEvent by lazy {
        TypingEvent()
    }

    val banStatusesEvent by lazy {
        BanStatusesEvent()
    }

    val onlineChangedEvent by lazy {
        OnlineChangedEvent()
    }

    val messageTypeToken by lazy {
        MessageTypeToken()
    }

    private val roomTypeToken by lazy {
        RoomTypeToken()
    }

    @JvmStatic
    fun sendClientManagerCallback(trainingSessionId: Long? = null, time: String? = null): Single<BasicResponse> {
        val request = CoreServices.busRequests()
                .create(BasicResponse::class.java, "request-client-manager-callback")

        time?.let {
            request.addParam(it, "time")
        }
        trainingSessionId?.let {
            request.addParam(it, "trainingSessionId")
        }

        return request.build()
    }

    override fun getClientManagerContactInfo(): Single<ManagerContactInfoResponse> {
        return CoreServices.busRequests()
                .create(ManagerContactInfoResponse::class.java, "get-client-manager-contact-info")
                .setTarget("chat")
                .setVersion("1.0")
                .build()
    }

    override fun addUnverifiedPhoneNumber(phone: String): Completable {
        // The body comes out as a one-field JSON object, for example {"phone":"+15550100"}, with
        // the string passed through unchanged.
        val json = AnalyticsParams.jsonObject()
        json.addProperty("phone", phone)
        val body = json.toString()
        val builder = HttpRequests.newRequestBuilder()
        // The path is appended directly to baseApiUrl, so that value must end with a slash.
        // ignoreElement discards the parsed response and leaves only completion or error.
        return HttpRequests.execute(
            builder.url(CoreServices.config().baseApiUrl() + "v1/users/current/add-unverified-phone-number")
                .post(body.toRequestBody(HttpRequests.jsonMediaType)),
            ResponseHandler,
            RequestErrorMapper
        ).ignoreElement()
    }

    /**
     * The phone param is the country code and the national number joined with no separator. The response is typed
     * Void and ignored, leaving only completion or error.
     */
    override fun addPhoneNumber(phone: Phonenumber.PhoneNumber): Completable {
        return CoreServices.busRequests()
            .create(Void::class.java, "add-phone-number")
            .setVersion("2.0")
            .addParam("${phone.countryCode}${phone.nationalNumber}", "phone")
            .setBackoffEnabled(false)
            .build()
            .ignoreElement()
    }

    class RoomTypeToken : JsonTypeToken<ChatRoom>()

    class MessageTypeToken : JsonTypeToken<ChatMessage>()

    /**
     * User typing status
     */
    class TypingEvent : ChatEvent<ChatTypingInfo>(ChatTypingInfo.EMPTY)

    /**
     * Users ban status
     */
    class BanStatusesEvent : ChatEvent<List<ChatBanStatus>>(emptyList())

    /**
     * Each event class seeds ChatEvent with an empty starting value: EMPTY here, EMPTY typing info
     * and an empty ban list above.
     */
    class OnlineChangedEvent : ChatEvent<ChatClientManagerOnlineChanged>(ChatClientManagerOnlineChanged.EMPTY)

    /* types */

    val requiredTradingVolumesType: Type = object : TypeToken<List<RequiredTradingVolume>>() {}.type

    /**
     * The anonymous TypeToken subclass captures List<BanStatus> at runtime, and requestBanStatus
     * passes it to create so that list elements deserialise as BanStatus. That result is then
     * keyed by each roomType name in lower case, so a later ban with the same room type replaces
     * an earlier one.
     */
    private val banStatusesType: Type = object : TypeToken<List<BanStatus>>() {}.type

    /** The user's bans in force, keyed by the room type's name on the wire ("global", "feedback"...). */
    @JvmStatic
    fun requestBanStatus(): Single<Map<String, BanStatus>> =
        CoreServices.busRequests().create<List<BanStatus>>("get-chat-user-ban-status", banStatusesType)
            .build()
            .map { bans -> bans.associateBy { it.roomType.name.lowercase() } }
}
