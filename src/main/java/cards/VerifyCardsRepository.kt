package cards

import com.quavenor.core.connect.compat.BusRequestFactory
import com.google.gson.annotations.SerializedName
import com.quavenor.cardsverification.data.CardStatus
import com.quavenor.cardsverification.data.VerifyCard
import com.quavenor.core.CoreServices
import io.reactivex.Flowable
import io.reactivex.Single

/** The user's payment cards with their verification state. */
interface VerifyCardsRepository {
    fun observeCards(): Flowable<List<VerifyCard>>

    /** The cards, as the cards list asks for them. */
    fun receive(): Flowable<List<VerifyCard>> = observeCards()

    /** The current status of the card [id] (fails when the user has no such card). */
    fun getCardStatus(id: Long): Single<CardStatus> =
        observeCards().firstOrError().map { cards -> cards.first { it.id == id }.status }

    /** No cards. */
    object Empty : VerifyCardsRepository {
        override fun observeCards(): Flowable<List<VerifyCard>> = Flowable.just(emptyList())
    }

    /**
     * The cashier's saved cards of the user, asked once per subscription ("get-user-cards": the
     * tree names no command for them, so the name is the server stand-in's).
     */
    object Impl : VerifyCardsRepository {
        override fun observeCards(): Flowable<List<VerifyCard>> =
            (CoreServices.requests() as BusRequestFactory)
                .createRequest(UserCardsResponse::class.java, "get-user-cards")
                .exec()
                .map { response ->
                    response.cards.orEmpty().map { card ->
                        val status = CardStatus.of(card.status)
                        VerifyCard(card.id, card.number.orEmpty(), status == CardStatus.VERIFIED, status, card.created ?: 0L)
                    }
                }
                .toFlowable()
    }
}

/** The answer of "get-user-cards". */
private class UserCardsResponse(@SerializedName("cards") val cards: List<UserCard>?)

private class UserCard(
    @SerializedName("id") val id: Long,
    @SerializedName("number") val number: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("created_at") val created: Long? = null
)
