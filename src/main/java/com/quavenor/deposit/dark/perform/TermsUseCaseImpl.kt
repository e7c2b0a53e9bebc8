/*
 * Derives terms-related display state from a single feature flag and the selected deposit method.
 * The flag is read once when the object is built and wrapped in a one-item Flowable. The privacy
 * policy LiveData and termsState both draw on that Flowable. Disposable handling is delegated to
 * the container passed in.
 */
package com.quavenor.deposit.dark.perform

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import com.quavenor.core.microservices.billing.CashBoxRequests
import com.quavenor.deposit.DepositSelectionViewModel
import di.DisposableContainer
import di.DisposableHolder
import features.FeaturesProvider
import io.reactivex.Flowable
import io.reactivex.functions.Function3
import io.reactivex.rxkotlin.combineLatest
import ne.classTag
import ne.unsafeLazy
import vl.FieldAvailabilityUseCase
import vl.TermsState

@StabilityInferred(parameters = 0)
class TermsUseCaseImpl(
    private val features: FeaturesProvider,
    private val disposableUseCase: DisposableContainer,
    private val cashbox: CashBoxRequests,
    private val fieldAvailabilityUseCase: FieldAvailabilityUseCase,
    depositSelectionViewModel: DepositSelectionViewModel
) : DisposableHolder by disposableUseCase {

    /**
     * Evaluated once at construction, so later flag changes are not reflected.
     */
    private val privacyPolicyCard: Flowable<Boolean> =
        Flowable.just(features.isEnabled("show-privacy-policy-card-method"))

    /**
     * Emits the flag each time the selected method emits, ignoring the method itself. Nothing is
     * emitted until a method has been selected, and any error in the stream becomes false.
     */
    val privacyPolicyVisible: LiveData<Boolean> =
        LiveDataReactiveStreams.fromPublisher(
            depositSelectionViewModel.observeSelectedMethod()
                .combineLatest(privacyPolicyCard)
                .map { (_, showCard) -> showCard }
                .onErrorReturn { false }
        )

    // Built on first access; falls back to an all-false state on error
    val termsState: Flowable<TermsState> by unsafeLazy {
        // The last two inputs are constant false and every source emits once. Combining them
        // therefore yields a single TermsState whose first value is the flag.
        Flowable.combineLatest(
            privacyPolicyCard,
            Flowable.just(false),
            Flowable.just(false),
            Function3 { first: Boolean, second: Boolean, third: Boolean ->
                TermsState(first, second, third)
            }
        ).onErrorReturn { TermsState(false, false, false) }
    }

    companion object {
        private val TAG = classTag(TermsUseCaseImpl::class.java)
    }
}
