package com.quavenor.cardsverification.status

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cards.VerifyCardsRepository
import com.quavenor.cardsverification.data.VerifyCard
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor

/** The card status screens' shared state (one per activity): the user's cards, asked again on request. */
class VerifyStatusViewModel(repository: VerifyCardsRepository) : ViewModel() {

    val verifyCardsViewModel = Cards(repository)

    override fun onCleared() = verifyCardsViewModel.dispose()

    /** The cards as last asked; each [refreshRequests] emission asks again (a newer one wins). */
    class Cards(repository: VerifyCardsRepository) {
        private val requests = PublishProcessor.create<Unit>()
        private val loaded = MutableLiveData<List<VerifyCard>>()

        val refreshRequests = RefreshRequests(requests)
        val cards: LiveData<List<VerifyCard>> = loaded

        private val subscription: Disposable = requests
            .switchMap { repository.observeCards().take(1).onErrorResumeNext(io.reactivex.Flowable.empty()) }
            .subscribe { loaded.postValue(it) }

        fun dispose() = subscription.dispose()
    }

    class RefreshRequests(private val processor: PublishProcessor<Unit>) {
        fun emit(value: Unit) = processor.onNext(value)
    }

    companion object {
        fun create(activity: FragmentActivity): VerifyStatusViewModel =
            ViewModelProvider(activity.viewModelStore, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    VerifyStatusViewModel(VerifyCardsRepository.Impl) as T
            })[VerifyStatusViewModel::class.java]
    }
}
