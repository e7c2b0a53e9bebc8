/*
 * Holds one LiveStream of active markup maps keyed by instrument type, whose per-type streams are
 * built by MarkupStreamsFactory.
 */
package com.quavenor.asset.repository

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.risks.response.markup.ActiveMarkups
import com.quavenor.core.microservices.risks.response.markup.MarkupKey
import com.quavenor.core.rx.livestream.LiveStream
import com.quavenor.core.util.Optional

object MarkupRepository {

    val markupStreams: LiveStream<InstrumentType, Optional<Map<MarkupKey, ActiveMarkups>>, Map<MarkupKey, ActiveMarkups>> =
        LiveStream(MarkupStreamsFactory)
}
