package com.quavenor.instrument.binary.domain.usecase

import com.quavenor.instrument.confirmation.BuyHelper
import com.quavenor.instruments.BlitzOption
import com.quavenor.instruments.Instrument
import ef.BuyOneClickSettings
import kotlinx.coroutines.reactive.awaitFirst
import kotlinx.coroutines.rx2.await

/**
 * The binary/blitz panel's buy: a call/put press buys at once while the options' one-click setting
 * is on; otherwise (or when [forceConfirmation]) it keeps the direction and [openConfirmation]
 * shows the confirmation page. The page's confirm comes back with [confirmed] and buys the kept
 * direction (its first argument is then the page's one-click flag, which the page's toggle has
 * already written to the setting).
 */
class BinaryInstrumentBuyUseCaseImpl(
    private val buyHelper: BuyHelper,
    private val oneClickSettings: BuyOneClickSettings,
    private val instrument: () -> Instrument?,
    private val openConfirmation: () -> Unit,
) : BinaryInstrumentBuyUseCase {

    /** The direction waiting on the confirmation page; null while none is. */
    @Volatile
    var pendingCall: Boolean? = null
        private set

    override suspend fun buy(isCall: Boolean, confirmed: Boolean, forceConfirmation: Boolean) {
        if (confirmed) {
            val direction = pendingCall ?: return
            pendingCall = null
            buyNow(direction)
            return
        }
        if (forceConfirmation || !oneClickSettings.observeEnabled().awaitFirst()) {
            pendingCall = isCall
            openConfirmation()
        } else {
            buyNow(isCall)
        }
    }

    private suspend fun buyNow(isCall: Boolean) {
        if (instrument() is BlitzOption) buyHelper.buyBlitz(isCall).await() else buyHelper.buyBinary(isCall).await()
    }
}
