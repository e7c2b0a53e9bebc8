/*
 * Adapts the executor's saveAgreementLinks into an (AppInitResponse) -> Unit function that
 * forwards each response unchanged.
 */
package com.quavenor.core.microservices.core.executors

import com.quavenor.core.microservices.core.response.AppInitResponse

class SaveAgreementLinksFunction(private val receiver: AppInitializationRequestExecutor) : (AppInitResponse) -> Unit  {
    override fun invoke(res: AppInitResponse) = receiver.saveAgreementLinks(res)
}
