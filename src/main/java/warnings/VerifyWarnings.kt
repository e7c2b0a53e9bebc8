package warnings

import com.quavenor.cardsverification.data.VerifyCard
import com.quavenor.core.microservices.kyc.response.VerificationState
import com.quavenor.core.util.Optional
import com.quavenor.deposit.verification.VerifySource

/** Picks the one verification warning the side menu shows. */
object VerifyWarnings {

    /**
     * Nothing while the user's country is not known yet (-1) or a practice balance is selected.
     * Otherwise the KYC warning and the warning of the cards that wait for verification are
     * candidates; they are tried in the server's [order] when [orderEnabled] and an order is
     * known, else KYC first.
     */
    @JvmStatic
    fun select(
        countryId: Long,
        realBalance: Boolean,
        kycWarning: Optional<KycVerifyWarning>,
        cards: List<VerifyCard>,
        order: Optional<List<VerifySource>>,
        orderEnabled: Boolean
    ): Optional<VerifyWarning<*>> {
        if (countryId == -1L || !realBalance) return Optional.empty()
        val waiting = cards.filter { !it.isVerified }
        val cardWarning = if (waiting.isEmpty()) null else VerifyWarning(VerifySource.CARD, waiting, VerificationState.WAITING)
        val sources = order.orNull()?.takeIf { orderEnabled } ?: listOf(VerifySource.KYC, VerifySource.CARD)
        val chosen = sources.firstNotNullOfOrNull { source ->
            when (source) {
                VerifySource.KYC -> kycWarning.orNull()
                VerifySource.CARD -> cardWarning
            }
        }
        return Optional.ofNullable(chosen)
    }
}
