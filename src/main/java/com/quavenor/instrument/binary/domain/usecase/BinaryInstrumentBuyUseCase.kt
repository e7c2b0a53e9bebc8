package com.quavenor.instrument.binary.domain.usecase

/**
 * Buys the binary option with the panel's amount and expiration. The call/put buttons pass the
 * direction as [isCall]; the confirmation page passes its one-click flag there, with [confirmed].
 * [forceConfirmation] asks for the confirmation page even with one-click on.
 */
interface BinaryInstrumentBuyUseCase {
    suspend fun buy(isCall: Boolean, confirmed: Boolean, forceConfirmation: Boolean)
}
