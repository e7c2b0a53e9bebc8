package com.quavenor.tpsl.isolated.usecases

import io.reactivex.Flowable
import java.math.BigDecimal
import kotlinx.coroutines.reactive.awaitFirst

/** The stop-out level of the account's margin balance: the loss (percent) at which a position is closed. */
class GetStopOutUseCase(private val stopOutLevel: Flowable<BigDecimal>) {
    suspend operator fun invoke(): BigDecimal = stopOutLevel.awaitFirst()
}
