package com.quavenor.portfolio.provider.closed

import com.quavenor.core.Core
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.portfolio.IPortfolioRequests
import com.quavenor.core.microservices.portfolio.response.HistoryPositions
import com.quavenor.core.microservices.portfolio.response.PortfolioPosition
import com.quavenor.portfolio.position.Position
import com.quavenor.portfolio.position.adapter.PortfolioPositionAdapter
import ge.PortfolioRepository
import instruments.InstrumentsState
import io.reactivex.Flowable
import org.reactivestreams.Publisher

/** What the history of an instrument type is kept for. */
enum class InstrumentFeature {
    /** The instrument type has deals on the user's balances. */
    BALANCE
}

/** The balance whose closed positions are loaded. */
data class BalanceType(val balanceId: Long)

internal val Core.portfolioRepository: PortfolioRepository
    get() = closedPortfolioRepository

private val closedPortfolioRepository: PortfolioRepository by lazy {
    ge.PortfolioRepository.Impl(requests.PortfolioRequests)
}

/** Instrument types travel in requests by their ordinal. */
internal fun InstrumentType.historyId(): Long = ordinal.toLong()

internal fun instrumentTypeOf(historyId: Long): InstrumentType = InstrumentType.values()[historyId.toInt()]

/**
 * Closed positions of the balance for the given instrument types, page after page: up to
 * [countLimit] pages of [pageSize] rows (the service's page size when [pageSize] is 0), stopping
 * at the first short page. Each page is emitted with all the rows before it; with
 * [distinctLocalTransactions] a row already loaded is not repeated.
 */
internal fun IPortfolioRequests.getClosedPositions(
    type: BalanceType,
    instrumentsIds: List<Long>,
    distinctLocalTransactions: Boolean,
    pageSize: Int,
    countLimit: Int
): Flowable<HistoryPositions> {
    val limit = if (pageSize > 0) pageSize else IPortfolioRequests.HISTORY_POSITIONS_DEFAULT_LIMIT
    val types = instrumentsIds.map(::instrumentTypeOf)
    fun page(index: Int, loaded: List<PortfolioPosition>): Flowable<HistoryPositions> =
        fetchHistoryPositions(types, null, type.balanceId, null, limit, index * limit)
            .toFlowable()
            .concatMap { response ->
                val rows = if (distinctLocalTransactions) {
                    val ids = loaded.mapTo(HashSet()) { it.id }
                    loaded + response.positions.filter { ids.add(it.id) }
                } else {
                    loaded + response.positions
                }
                val result = Flowable.just(HistoryPositions(index * limit, limit, rows))
                if (response.positions.size < limit || index + 1 >= countLimit) result
                else result.concatWith(page(index + 1, rows))
            }
    return if (instrumentsIds.isEmpty()) Flowable.just(HistoryPositions()) else page(0, emptyList())
}

/** Runs the first request for the selected balance and the given instrument types. */
internal class PagedLoader(private val initial: (BalanceType, List<Long>) -> Flowable<List<Position>>) {
    fun runForInstruments(instrumentsIds: List<Long>): Flowable<List<Position>> =
        BalanceMediator.observeSelectedBalanceId()
            .distinctUntilChanged()
            .switchMap { initial(BalanceType(it), instrumentsIds) }
}

internal fun toPosition(position: PortfolioPosition): Position = PortfolioPositionAdapter(position)

/** The history rows as the app's positions, in the given order. */
internal fun HistoryPositions.map(transform: (PortfolioPosition) -> Position, sort: Comparator<Position>): List<Position> =
    positions.map(transform).sortedWith(sort)

internal inline fun <T, R> Flowable<T>.b0(crossinline mapper: (T) -> Publisher<out R>): Flowable<R> = switchMap { mapper(it) }


internal fun Position.getCreatedTime(): Long = createdTime

internal fun Position.getBalanceId(): Long = balanceId

/** The instrument types (as request ids) that have the feature: with BALANCE, those enabled for the balance. */
@Suppress("UNUSED_PARAMETER")
internal fun InstrumentsState.instrumentsIds(feature: InstrumentFeature): List<Long> =
    InstrumentType.values().filter { it != InstrumentType.UNKNOWN && isEnabled(it) }.map { it.historyId() }
