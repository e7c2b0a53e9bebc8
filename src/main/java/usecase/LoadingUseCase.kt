package usecase

import io.reactivex.Flowable

/** Whether the details are still loading: true until [loaded] (the tournament) first gives a value. */
class LoadingUseCase(private val loaded: Flowable<*>) {
    operator fun invoke(): Flowable<Boolean> = loaded.take(1).map { false }.startWith(true)
}
