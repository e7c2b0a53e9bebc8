package cards

import com.quavenor.cardsverification.data.VerifyCard
import io.reactivex.Flowable

/** The user's payment cards with their verification state. */
interface VerifyCardsRepository {
    fun observeCards(): Flowable<List<VerifyCard>>

    /** The app's cards: the server stand-in keeps no saved cards, so the list is empty. */
    object Empty : VerifyCardsRepository {
        override fun observeCards(): Flowable<List<VerifyCard>> = Flowable.just(emptyList())
    }
}
