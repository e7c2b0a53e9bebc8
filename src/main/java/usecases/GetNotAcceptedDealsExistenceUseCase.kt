package usecases

import io.reactivex.Flowable

/** Whether deals would not be accepted now, so buying is blocked. */
interface GetNotAcceptedDealsExistenceUseCase {
    operator fun invoke(): Flowable<Boolean>
}
