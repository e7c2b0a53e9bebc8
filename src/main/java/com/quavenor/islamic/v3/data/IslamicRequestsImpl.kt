/*
 * Reads and changes the Islamic account through the islamic-account/account.v3 endpoint on the IO
 * dispatcher. A GET returns the current state. A PUT whose JSON body carries the "active" flag
 * switches it. Both parse the response body with Gson into IslamicAccountResponse and suspend on
 * the Rx result.
 */
package com.quavenor.islamic.v3.data

import com.google.gson.Gson
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.http.Http
import com.quavenor.core.util.AnalyticsParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Implementation for [IslamicRequests].
 */
class IslamicRequestsImpl : IslamicRequests {

    override suspend fun getIslamicAccount(): IslamicAccountResponse =
        withContext(Dispatchers.IO) {
            val request = Http.newRequestBuilder()
                .url(CoreServices.config().baseUrl() + "islamic-account/account.v3")
                .get()
            // await suspends until the request completes, and a request or parse error is thrown
            // from here for the repository's runCatching to handle.
            Http.execute(request, { body: String -> Gson().fromJson(body, IslamicAccountResponse::class.java) }).await()
        }

    override suspend fun switchIslamicAccount(isEnabled: Boolean): IslamicAccountResponse =
        withContext(Dispatchers.IO) {
            val builder = Http.newRequestBuilder()
            val urlBuilder = builder.url(CoreServices.config().baseUrl() + "islamic-account/account.v3")
            val body = AnalyticsParams.jsonObject().apply {
                addProperty("active", isEnabled)
            }.toString()
            val request = urlBuilder.put(body.toRequestBody())
            Http.execute(request, { response: String -> Gson().fromJson(response, IslamicAccountResponse::class.java) }).await()
        }

    companion object
}
