package cardsverify

import com.quavenor.cardsverification.data.CardStatus
import com.quavenor.cardsverification.data.VerifyCard
import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/** The user's payment cards ([cards.VerifyCardsRepository]); a card is actual while it was added within the last day. */
class VerifyCardsRepository(private val cards: cards.VerifyCardsRepository) : cards.VerifyCardsRepository by cards {
    fun isActual(card: VerifyCard): Boolean = System.currentTimeMillis() - card.created < TimeUnit.DAYS.toMillis(1)
}

/** The card statuses the user was last told of, kept per card id for the app's run. */
class VerifyLocalStatusesRepository {
    private val statuses = ConcurrentHashMap<Long, CardStatus>()

    /** The cards whose status differs from the one kept. */
    fun filterChanged(cards: List<VerifyCard>): Single<List<VerifyCard>> =
        Single.fromCallable { cards.filter { statuses[it.id] != it.status } }

    fun save(cards: List<VerifyCard>) = cards.forEach { statuses[it.id] = it.status }
}
