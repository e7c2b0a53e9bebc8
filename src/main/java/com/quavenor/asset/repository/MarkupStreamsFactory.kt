package com.quavenor.asset.repository

import com.quavenor.core.Core
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.manager.SocketManager2
import com.quavenor.core.microservices.risks.response.markup.ActiveMarkups
import com.quavenor.core.microservices.risks.response.markup.MarkupKey
import com.quavenor.core.util.NullableResult
import io.reactivex.Flowable

internal object MarkupStreamsFactory : (InstrumentType) -> Flowable<NullableResult<Map<MarkupKey, ActiveMarkups>>> {

    override fun invoke(type: InstrumentType): Flowable<NullableResult<Map<MarkupKey, ActiveMarkups>>> {
        val factory = MarkupStreamFactory(type)
        val connectionManager = Core.socketConnectionState()

        // The account changes and the current account are passed along so the factory runs per
        // account, since markups depend on its user group.
        return SocketManager2.createAccountStream(connectionManager, "Markups: $type", factory,
            Core.accountManager().accountChanges(), Core.accountManager().currentAccount())
    }
}
