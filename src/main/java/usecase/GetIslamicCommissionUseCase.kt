package usecase

import io.reactivex.Flowable

/** The Islamic account's commission as text in the selected balance's currency. */
interface GetIslamicCommissionUseCase {
    fun execute(): Flowable<String>

    fun build(): Flowable<String> = execute()
}
