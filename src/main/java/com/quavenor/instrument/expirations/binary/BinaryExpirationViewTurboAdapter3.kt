package com.quavenor.instrument.expirations.binary

import com.quavenor.core.data.model.InstrumentType

/** Forwards an expiration click from the turbo list to the view model. */
internal class TurboItemClickHandler(
    private val receiver: BinaryExpirationChooserViewModel
) : (ExpirationItem) -> Unit {
    /**
     * The listener is told of the selection first, then the view model changes the expiration with
     * the turbo instrument type.
     */
    override fun invoke(item: ExpirationItem) {
        receiver.selectionListener.onSelected(item.expiration)
        receiver.changeExpiration(item.expiration, InstrumentType.TURBO_INSTRUMENT)
    }
}
