/*
 * Sends profile updates to the HTTP API and reads back their JSON replies. Each method builds an
 * OkHttp request whose URL is the configured API base plus a relative path, runs it through
 * Http.execute with a response parser, and turns the result into a Completable. Errors from the
 * request or from parsing reach the caller as a Completable error. The nested data classes are
 * Gson targets for those replies.
 */
package com.quavenor.core.microservices.profile

import com.quavenor.core.connect.http.EmptyResponseParser
import com.quavenor.core.connect.http.Http
import com.quavenor.core.connect.http.HttpResponseHandler
import com.quavenor.core.connect.http.JsonParser
import com.quavenor.core.connect.http.execute
import com.quavenor.core.CoreServices

import com.google.gson.annotations.SerializedName

import io.reactivex.Completable

import java.util.Locale
import java.util.TimeZone

import lang.ServerLanguages

import okhttp3.FormBody

import profile.ProfileApi

/**
 * Holds no state. Paths have no leading slash, so the configured base URL must end with one.
 */
object ProfileRequests : ProfileApi {
    /**
     * Gson fills the private field from the "isSuccessful" key; the function exposes it.
     */
    data class PrivacyResponse(
        @SerializedName("isSuccessful")
        private val isSuccessful: Boolean
    ) {
        fun isSuccessful() = isSuccessful
    }

    data class Nicknames(
        @SerializedName("nicknames")
        private val nicknames: List<String>
    ) {
        fun getNicknames(): List<String> = nicknames
    }

    /**
     * The nickname list arrives nested under the "result" key.
     */
    data class NicknamesResponse(
        @SerializedName("isSuccessful")
        private val isSuccessful: Boolean,
        @SerializedName("result")
        private val result: Nicknames
    ) {
        fun getResult(): Nicknames = result
    }

    /**
     * EmptyResponseParser is used because nothing from the reply body is needed. ignoreElement
     * keeps only success or error.
     */
    override fun updateSettings(): Completable = Http.execute(
        Http.newRequestBuilder()
            .url(CoreServices.appConfig().apiUrl() + "api/profile/settings")
            .post(
                FormBody.Builder()
                    // Arabic is only sent when its localization is enabled, otherwise English is used
                    .add("lang", ServerLanguages.toServerLang(Locale.getDefault().language.let { lang ->
                        if (lang != "ar" || CoreServices.features().isEnabled("arabic-platform-localization")) {
                            // For example, a device language of "de" is passed to toServerLang
                            // unchanged, while "ar" with the feature off is replaced by "en".
                            lang
                        } else {
                            "en"
                        }
                    }))
                    .add("tz", TimeZone.getDefault().id)
                    .build()
            ),
        EmptyResponseParser,
        HttpResponseHandler
    ).ignoreElement()

    /**
     * The flag is sent as "1" or "0" because it goes as form text.
     */
    override fun updatePrivacy(nickname: String, isPublic: Boolean): Completable = Http.execute(
        Http.newRequestBuilder()
            .url(CoreServices.appConfig().apiUrl() + "api/profile/privacy/v2")
            .post(
                FormBody.Builder()
                    .add("is_public", if (isPublic) "1" else "0")
                    .add("nickname", nickname)
                    .build()
            ),
        { JsonParser.parse(it, PrivacyResponse::class.java) }
    )
        .map { it.isSuccessful() }
        .ignoreElement()

    /**
     * This is a GET with no parameters. The nicknames are mapped out of the reply, and the
     * Completable finishes once that mapping succeeds.
     */
    override fun generateNicknames(): Completable = Http.execute(
        Http.newRequestBuilder()
            .url(CoreServices.appConfig().apiUrl() + "api/profile/generate-nicknames")
            .get(),
        { JsonParser.parse(it, NicknamesResponse::class.java) }
    )
        .map { it.getResult().getNicknames() }
        .flatMapCompletable { Completable.complete() }
}
