package com.quavenor.traderoom

/** A toast the trade room shows. */
sealed class ToastEvent {
    sealed class Expiration : ToastEvent() {
        /** The next FX expiration of an asset (expiration time as the top asset gives it). */
        data class NextFxExpiration(val assetId: Int, val expirationTime: Long) : Expiration()
    }
}
