package com.quavenor.instruments

/**
 * One change of an instrument as the managers publish it: the instrument after the change and the
 * bit mask of the parts that changed (1 expirations, 2 selected expiration, 4 strikes, 8 strike,
 * 16 strike selection mode, 0x20 status, 0x40 leverage, 0x80 expiration type, 0x100 avoid-reply,
 * 0x200 precision, 0x400 commission, 0x800 asset commission, 0x1000 pending price).
 */
open class InstrumentChangedEvent(val instrument: Instrument, val changes: Int) {

    /** True when any bit of [flag] is set in [changes]. */
    fun hasChanged(flag: Int): Boolean = changes and flag != 0

    /** The selected expiration changed (as InstrumentRepository.expirationChanged reads it). */
    val isExpirationChanged: Boolean get() = hasChanged(SELECTED_EXPIRATION)

    val isLeverageChanged: Boolean get() = hasChanged(LEVERAGE)

    val isPendingPriceChanged: Boolean get() = hasChanged(PENDING_PRICE)

    override fun toString(): String = "InstrumentChangedEvent(${instrument.id}, changes=$changes)"

    companion object {
        const val EXPIRATIONS = 1
        const val SELECTED_EXPIRATION = 2
        const val STRIKE = 8
        const val LEVERAGE = 0x40
        const val PENDING_PRICE = 0x1000
    }
}
