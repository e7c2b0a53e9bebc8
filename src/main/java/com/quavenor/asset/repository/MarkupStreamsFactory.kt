/*
 * Creates, for each instrument type, the markup stream supplier used by MarkupRepository. It hands
 * a MarkupStreamFactory for that type to SocketManager2.createAccountStream, together with the
 * socket connection state, the account manager's account changes and its current account, under
 * the name "Markups: <type>".
 */
package com.quavenor.asset.repository

import com.quavenor.core.Core
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.manager.SocketManager2
import com.quavenor.core.microservices.risks.response.markup.ActiveMarkups
import com.quavenor.core.microservices.risks.response.markup.MarkupKey
import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import com.quavenor.core.util.Optional

internal object MarkupStreamsFactory : (InstrumentType) -> RxLiveStreamSupplier<Optional<Map<MarkupKey, ActiveMarkups>>, Map<MarkupKey, ActiveMarkups>> {

    override fun invoke(type: InstrumentType): RxLiveStreamSupplier<Optional<Map<MarkupKey, ActiveMarkups>>, Map<MarkupKey, ActiveMarkups>> {
        val factory = MarkupStreamFactory(type)
        val connectionManager = Core.socketConnectionState()

        return SocketManager2.createAccountStream(connectionManager, "Markups: $type", factory,
            Core.accountManager().accountChanges(), Core.accountManager().currentAccount())
    }
}
