/*
 * Supplies the stream behind the tournament details button and runs the join action. observeButton
 * combines the tournament, mask, balance, rebuy state, account and a join-in-progress flag into
 * one button value. subscribeButton sends the join request, toggles that shared flag around it,
 * and on success posts a back navigation command. Its subscription is passed to autoDispose, which
 * comes from the DisposableHolder delegate.
 */
package com.quavenor.tournaments.impl.details.screen.root.use_case

import android.util.Log
import androidx.compose.runtime.internal.StabilityInferred
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.tournaments.impl.common.data.analytics.TournamentAnalytics
import com.quavenor.tournaments.impl.details.screen.root.model.TournamentDetailsButton
import details.ButtonUseCase
import di.AppSchedulers
import di.DisposableHolder
import io.reactivex.Flowable
import io.reactivex.rxkotlin.subscribeBy
import tournamentnavigation.Navigation
import di.DisposableContainer
import tournamentsdomain.TournamentRepository
import unnamed.ClassNames
import usecase.HasFundsUseCase
import usecase.MaskUseCase
import usecase.RebuyStateUseCase

@StabilityInferred(parameters = 0)
internal class TournamentDetailsButtonUseCaseImpl(
    private val balanceMediator: BalanceMediator,
    private val tournamentRepository: TournamentRepository,
    private val maskUseCase: MaskUseCase,
    private val rebuyStateUseCase: RebuyStateUseCase,
    private val hasFundsUseCase: HasFundsUseCase,
    private val navigation: Navigation,
    private val analytics: TournamentAnalytics,
    private val authManager: AuthManager,
) : ButtonUseCase, DisposableHolder by DisposableContainer() {

    companion object {
        /**
         * Log tag used when a join request fails.
         */
        val TAG = ClassNames.tag(TournamentDetailsButtonUseCaseImpl::class)
    }

    // Set while a join request is in progress
    private val behaviorProcessor = IQBehaviorProcessor.create<Boolean>(false)

    /**
     * combineLatest emits nothing until each of the six sources has emitted once, then emits again
     * on every later emission from any of them. The mask is a one-shot value turned into a
     * Flowable. distinctUntilChanged stops repeated balance and account values from re-triggering
     * the combination. The flag is observed on the bg scheduler, so values pushed from
     * subscribeButton reach the combiner on that scheduler rather than on the caller's thread.
     */
    override fun observeButton(id: Long): Flowable<TournamentDetailsButton> {
        return Flowable.combineLatest(
            tournamentRepository.observeTournament(id),
            maskUseCase.getMask(id).toFlowable(),
            balanceMediator.observeBalance().map { it }.distinctUntilChanged(),
            rebuyStateUseCase.observeRebuyState(id),
            authManager.getAccount().map { it }.distinctUntilChanged(),
            behaviorProcessor.observeOn(AppSchedulers.bg),
        ) { _, _, _, _, _, _ ->
            TournamentDetailsButton.DEFAULT
        }
    }

    /**
     * Each call starts a separate join request for the given id. The flag turns true when the
     * request is subscribed and false again on either completion or error, because doOnEvent fires
     * in both cases. A failure is only logged. On success, the navigator's back command is posted
     * to navigation.commands.
     */
    fun subscribeButton(id: Long) {
        tournamentRepository
            .joinTournament(id)
            .doOnSubscribe { behaviorProcessor.onNext(true) }
            .doOnEvent { behaviorProcessor.onNext(false) }
            .subscribeBy(
                onError = { Log.e(TAG, "Join tournament failed", it) },
                onComplete = {
                    navigation.commands.postValue(navigation.navigator.back())
                }
            ).autoDispose()
    }
}
