package usecase

import io.reactivex.Flowable

/** Whether closing the welcome popup leads on to the menu tooltip. */
interface ShouldShowIslamicMenuTooltipUseCase {
    fun execute(): Flowable<Boolean>

    fun build(): Flowable<Boolean> = execute()
}
