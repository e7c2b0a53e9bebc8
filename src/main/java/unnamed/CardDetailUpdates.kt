package unnamed

import com.quavenor.cardsverification.data.CardStatus
import com.quavenor.cardsverification.data.VerifyCard
import io.reactivex.Flowable

/** The card verification's live updates over the socket: the status of one card as it changes. */
interface VerificationSocketInteractor {
    fun observeCard(cardId: Long): Flowable<CardStatus>
}

/** The details screen's card with the status it was updated to. */
class CardUpdateMapper(private val card: VerifyCard, @Suppress("UNUSED_PARAMETER") id: Int) : (CardStatus) -> VerifyCard {
    override fun invoke(status: CardStatus): VerifyCard =
        card.copy(isVerified = status == CardStatus.VERIFIED, status = status)
}

/** The details screen's card as it was given, when its updates fail. */
class CardErrorHandler(private val card: VerifyCard, @Suppress("UNUSED_PARAMETER") id: Int) : (Throwable) -> VerifyCard {
    override fun invoke(error: Throwable): VerifyCard = card
}
