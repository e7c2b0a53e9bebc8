package com.quavenor.core.microservices.core.executors

import com.quavenor.core.microservices.core.response.AppInitResponse

/** Runs the app-init call; [saveAgreementLinks] keeps the legal links from its answer. */
interface AppInitializationRequestExecutor {
    fun saveAgreementLinks(response: AppInitResponse)
}
