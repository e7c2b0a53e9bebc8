/*
 * Fetches the sessions with a GET request, parses them with the core Gson, and publishes either
 * the list or an error message.
 */
package com.quavenor.security.activesessions

import androidx.lifecycle.MutableLiveData
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.http.Http
import com.quavenor.core.microservices.auth.response.SessionData
import com.quavenor.core.microservices.auth.response.SessionsResponse
import com.quavenor.core.rx.bg
import com.quavenor.core.rx.ui
import io.reactivex.Single
import viewmodel.BaseViewModel

/** The user's signed-in sessions, from the auth service ("api/v2.0/sessions"). */
class ActiveSessionsViewModel : BaseViewModel() {

    val sessions = MutableLiveData<List<SessionData>>()
    val error = MutableLiveData<String?>(null)

    fun load() {
        // The request runs on the background scheduler, and the result is set on the UI thread,
        // where LiveData.value must be set. The base view model keeps the subscription.
        addDisposable(
            requestSessions()
                .subscribeOn(bg)
                .observeOn(ui)
                .subscribe({ sessions.value = it.sessions; error.value = null }, { error.value = it.message ?: "" })
        )
    }

    /**
     * The API URL is joined directly to the path, so it must already end with a slash.
     */
    private fun requestSessions(): Single<SessionsResponse> = Http.execute(
        Http.newRequestBuilder().url("${CoreServices.config().apiUrl()}api/v2.0/sessions").get(),
        { body -> CoreServices.getGson().fromJson(body, SessionsResponse::class.java) }
    )
}
