/*
 * Adapts the right panel's position-loader state, calculator amount and calculator visibility into
 * LiveData, and adds a message channel and a visibility processor for the fragment. All
 * dependencies arrive through the constructor from FxRightPanelViewModelFactory, and the shared
 * DisposableContainer is handed to BaseViewModel.
 */
package com.quavenor.fragment.rightpanel.fx

import calculator.AmountCalculatorLastValueRepository
import amountcalculator.AmountCalculatorVisibilityRepository
import amountusecase.AmountValueUseCase
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.asLiveData
import androidx.lifecycle.get
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.instrument.confirmation.BuyHelper
import com.quavenor.instrument.loader_open_position.LoaderOpenPositionUseCaseImpl
import com.quavenor.instrument.notaccepteddeals.GetNotAcceptedDealsExistenceUseCaseImpl
import di.DisposableContainer
import extensions.eTag
import io.reactivex.processors.BehaviorProcessor
import messages.RightPanelMessage
import openposition.LoaderOpenPositionState
import reactive.toLiveData
import viewmodel.BaseViewModel

internal class FxRightPanelViewModel(
    val buyHelper: BuyHelper,
    val notAcceptedDeals: GetNotAcceptedDealsExistenceUseCaseImpl,
    val loaderOpenPositionUseCase: LoaderOpenPositionUseCaseImpl,
    val amountValueUseCase: AmountValueUseCase,
    val amountCalculatorLastValueRepository: AmountCalculatorLastValueRepository,
    val balanceMediator: BalanceMediator,
    val disposable: DisposableContainer,
    amountCalculatorVisibilityRepository: AmountCalculatorVisibilityRepository,
) : BaseViewModel(disposable) {

    companion object {
        val TAG = FxRightPanelViewModel::class.eTag

        /**
         * The view model lives in the owner's store, so repeated calls with the same owner return
         * the same instance; the factory, and with it the fragment f, is only used when no
         * instance exists yet.
         */
        fun get(owner: ViewModelStoreOwner, f: Fragment): FxRightPanelViewModel {
            return ViewModelProvider(owner.viewModelStore, FxRightPanelViewModelFactory(f)).get()
        }
    }

    val loaderState: LiveData<LoaderOpenPositionState> =
        loaderOpenPositionUseCase.stateProcessor.toLiveData()

    /**
     * asLiveData starts collecting the flow while the LiveData has active observers and stops
     * after they are gone.
     */
    val amount = amountValueUseCase.amount.asLiveData()

    val amountCalculatorVisible = amountCalculatorVisibilityRepository.isVisible.asLiveData()

    /**
     * Holds no value until something is posted, so a fresh observer gets nothing at first.
     */
    val messages: MutableLiveData<RightPanelMessage> = MutableLiveData()

    /**
     * Starts at true, so every new subscriber receives true at once until another value is pushed.
     */
    val visibilitySubject: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(true)
}
