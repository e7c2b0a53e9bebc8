package usecase

import io.reactivex.Flowable

/** The user's Islamic account state, re-emitted on each change. */
interface GetIslamicAccountStateUseCase {
    fun execute(): Flowable<IslamicAccountState>
}
