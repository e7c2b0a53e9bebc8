package com.quavenor.asset.markup

import app.common.core.streams.SharedStreams
import com.quavenor.asset.repository.MarkupStreamFactory
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.microservices.risks.response.markup.ActiveMarkups
import com.quavenor.core.microservices.risks.response.markup.MarkupKey
import io.reactivex.Flowable
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's one keeper of the spread markups of the assets (the markup added to the quotes shown
 * per asset, instrument type, leverage and expiration). The "trading today" model holds it; the
 * quote streams that read markups add their members as they join the build.
 */
object MarkupManager {

    private val markups = ConcurrentHashMap<InstrumentType, Flowable<Map<MarkupKey, ActiveMarkups>>>()

    /** The markups of the signed-in account's user group for [instrumentType], one shared stream per type. */
    fun getMarkups(instrumentType: InstrumentType): Flowable<Map<MarkupKey, ActiveMarkups>> =
        markups.getOrPut(instrumentType) {
            SharedStreams.shareForAccount(
                "Markups: $instrumentType", MarkupStreamFactory(instrumentType),
                AuthManager.accountChanges(), AuthManager.accountKey
            )
        }
}
