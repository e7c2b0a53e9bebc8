/*
 * Supplies closed positions as a Flowable built from the instruments state. The balance-feature
 * instrument ids from that state go to a PagedLoader, whose initial request asks the portfolio
 * service for closed positions using the configured page size and count limit. Each response is
 * converted to Position objects and sorted newest first by created time, with ties broken by
 * balance id descending.
 */
package com.quavenor.portfolio.provider.closed

import com.quavenor.core.Core
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.features.instrument.InstrumentFeatureHelper
import com.quavenor.core.microservices.portfolio.IPortfolioRequests
import com.quavenor.core.microservices.portfolio.response.HistoryPositions
import com.quavenor.portfolio.position.Position
import ge.PortfolioRepository
import io.reactivex.Flowable
import requests.PortfolioRequests

/**
 * pageSize and maxCount are forwarded as the pageSize and countLimit of each request, and default
 * to 100 and 10.
 */
class SizedClosedPositionProvider(
    private val pageSize: Int = 100,
    private val maxCount: Int = 10,
    private val instrumentFeatureHelper: InstrumentFeatureHelper = InstrumentFeatureHelper,
    private val balanceMediator: BalanceMediator = BalanceMediator,
    private val portfolioRequests: IPortfolioRequests = PortfolioRequests,
    private val portfolioRepository: PortfolioRepository = Core.instance.portfolioRepository
) : ClosedPositionProvider {

    override fun getClosedPositions(): Flowable<out List<Position>> =
        instrumentFeatureHelper.getInstrumentsState()
            .b0 {
                // Request builder handed to PagedLoader. distinctLocalTransactions is always true,
                // and every response is mapped to sorted positions.
                fun initial(type: BalanceType, instrumentsIds: List<Long>) =
                    portfolioRequests.getClosedPositions(
                        type = type,
                        instrumentsIds = instrumentsIds,
                        distinctLocalTransactions = true,
                        pageSize = pageSize,
                        countLimit = maxCount,
                    )
                        .map(this::entriesToPositions)

                PagedLoader(::initial)
                    .runForInstruments(it.instrumentsIds(InstrumentFeature.BALANCE))
            }

    /**
     * Sorts closed positions by [COMPARATOR].
     */
    private fun entriesToPositions(it: HistoryPositions): List<Position> =
        it.map(::toPosition, sort = COMPARATOR).toList()

    /**
     * Descending order: rhs is compared with lhs, so a created time of 200 sorts before 100.
     */
    private class CreatedAtComparator : Comparator<Position> {
        override fun compare(lhs: Position, rhs: Position) = (rhs.getCreatedTime()).compareTo(lhs.getCreatedTime())
    }

    private class TieBreakComparator(private val createdAtComparator: CreatedAtComparator) : Comparator<Position> {
        override fun compare(lhs: Position, rhs: Position): Int {
            var result = createdAtComparator.compare(lhs, rhs)

            //Tie-breaker
            if (result == 0) {
                // Equal created times fall back to the balance id, also in descending order.
                result = (rhs.getBalanceId()).compareTo(lhs.getBalanceId())
            }
            return result
        }
    }

    companion object {
        //Order positions by created time descending, tie breaker - by balance id descending.
        val COMPARATOR: Comparator<Position> = TieBreakComparator(CreatedAtComparator())
    }
}
