package j60

import java.util.concurrent.Callable

/** Whether the tournaments' welcome is still to be shown. */
class WelcomeCallable(private val useCase: TournamentWelcomeUseCase) : Callable<Boolean> {
    override fun call(): Boolean = useCase.shouldShow()
}
