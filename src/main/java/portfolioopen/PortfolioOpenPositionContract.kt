package portfolioopen

import com.quavenor.core.data.model.aud.AudEvent
import com.quavenor.core.data.model.aud.AudListState
import com.quavenor.portfolio.position.Position
import com.quavenor.portfolio.provider.open.OpenPositionProvider
import io.reactivex.Flowable

/**
 * An open-positions source given as the list state and the events; the provider's streams follow
 * from them.
 */
interface PortfolioOpenPositionContract : OpenPositionProvider {
    fun observeOpenPositions(): Flowable<AudListState<Position>>

    fun observeOpenPositionEvents(): Flowable<AudEvent<Position>>

    override fun getOpenPositionsUpdates(): Flowable<AudEvent<Position>> = observeOpenPositionEvents()

    override fun getOpenPositionsState(): Flowable<AudListState<Position>> = observeOpenPositions()

    override fun getOpenPositionsList(): Flowable<List<Position>> = observeOpenPositions().map { it.items }
}
