package app.common.asset.markup

import com.quavenor.core.data.model.ExpirationType
import com.quavenor.core.microservices.risks.response.markup.ActiveMarkups
import com.quavenor.core.microservices.risks.response.markup.MarkupKey
import com.quavenor.core.microservices.risks.response.markup.SpreadMarkup
import io.reactivex.functions.Function

/**
 * The markup in force for one asset at one leverage (the first of its volume steps), or
 * [SpreadMarkup.EMPTY] while the server gave none. Markups of these types do not depend on the
 * expiration.
 */
class ActiveMarkupMapper(
    private val assetId: Int,
    @Suppress("unused") private val expirationType: ExpirationType,
    private val leverage: Int
) : Function<Map<MarkupKey, ActiveMarkups>, SpreadMarkup> {
    override fun apply(markups: Map<MarkupKey, ActiveMarkups>): SpreadMarkup =
        markups[MarkupKey(assetId, leverage)]?.markups?.firstOrNull()?.markup ?: SpreadMarkup.EMPTY
}
