/*
 * Builds a GET request to the API host for a versions path keyed by the configured server key,
 * then runs it with Http.execute and a lambda that maps its input to VersionData.
 */
package com.quavenor.core.microservices.version

import com.quavenor.core.microservices.version.response.VersionData
import com.quavenor.core.connect.http.Http
import ob.AppConfig
import json.JsonUtils
import okhttp3.Request

object VersionRequests {

    fun getVersion() =
        "api/v1/versions/${AppConfig.settings().server().serverKey}".let { path ->
            Http.execute(
                Request
                    .Builder()
                    .url("${AppConfig.hosts().apiUrl()}$path")
                    .get(),
                { JsonUtils.fromJson(it, VersionData::class.java) }
            )
        }
}
