package qa

import com.quavenor.cardsverification.repository.VerifyStatus
import io.reactivex.Completable

/** The cards' statuses as the user last saw them in the cards list (kept on the device). */
interface VerifyLocalStatusesRepository {
    fun save(statuses: List<VerifyStatus>): Completable

    /** Kept for the app's process. */
    object Impl : VerifyLocalStatusesRepository {
        @Volatile
        var saved: List<VerifyStatus> = emptyList()
            private set

        override fun save(statuses: List<VerifyStatus>): Completable = Completable.fromAction { saved = statuses }
    }
}
