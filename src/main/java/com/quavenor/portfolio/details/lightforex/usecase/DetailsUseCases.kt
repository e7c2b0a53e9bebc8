package com.quavenor.portfolio.details.lightforex.usecase

import com.google.common.collect.ImmutableList
import com.quavenor.portfolio.details.DealUpdate
import com.quavenor.portfolio.details.lightforex.DetailsParams
import com.quavenor.portfolio.details.lightforex.DetailsItem
import com.quavenor.portfolio.details.lightforex.PositionDetailsParams
import com.quavenor.portfolio.details.lightforex.TopBarData
import com.quavenor.portfolio.position.Order
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

/** Closes the deal: sells the position or cancels the order. */
fun interface CloseDealsUseCase {
    suspend operator fun invoke(deal: DetailsParams): Result<Unit>
}

/** The header rows of the deal, following its profit. */
fun interface GetHeaderDataUseCase {
    operator fun invoke(deal: DetailsParams): Flow<List<DetailsItem>>
}

/** The info rows: live for an open position, once for an order. */
interface GetInfoDataUseCase {
    fun getInfoForPosition(deal: PositionDetailsParams): Flow<ImmutableList<DetailsItem>>

    fun getInfoForOrder(order: Order): List<DetailsItem>
}

/** The top bar of the deal's details. */
fun interface GetTopBarDataUseCase {
    suspend operator fun invoke(deal: DetailsParams): TopBarData
}

/** What becomes of the deal (an order's position once it is filled). */
fun interface StreamProvider {
    fun getStream(deal: DetailsParams): Flowable<DealUpdate>
}
