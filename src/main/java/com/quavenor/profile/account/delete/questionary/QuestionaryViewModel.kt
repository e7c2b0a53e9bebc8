/*
 * Backs the account-deletion questionary screen: at creation it reads the "account-deletion-popup"
 * feature once into loadingState and starts forwarding typed comment text to the
 * QuestionaryListener through a throttled processor, while a continue click goes straight to the
 * deletion step use case. Both subscriptions are registered with addDisposable, and each only logs
 * an error, after which its stream stops.
 */
package com.quavenor.profile.account.delete.questionary

import androidx.lifecycle.MutableLiveData
import com.quavenor.core.util.Localization
import deletion.DeletionStepUseCase
import di.AppSchedulers
import features.FeaturesProvider
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.subscribeBy
import java.time.Duration
import java.util.concurrent.TimeUnit
import questionary.QuestionaryItem
import questionary.QuestionaryListener
import viewmodel.BaseViewModel

class QuestionaryViewModel(private val questionaryListener: QuestionaryListener, private val stepUseCase: DeletionStepUseCase, private val featuresProvider: FeaturesProvider, private val localization: Localization) : BaseViewModel(0) {

    /**
     * Fed by onCommentChanged; a PublishProcessor holds no value, so only text sent after the init
     * subscription reaches the listener.
     */
    private val queryProcessor = PublishProcessor.create<String>()
    private val steps = MutableLiveData<List<QuestionaryItem>>()
    private val loadingState = MutableLiveData<Boolean>()

    init {
        // firstOrError takes just the flag's first value, so later changes to the feature never
        // update loadingState, and a stream that ends empty goes to onError.
        addDisposable(
                featuresProvider.observeFeature("account-deletion-popup")
                        .subscribeOn(AppSchedulers.background)
                        .observeOn(AppSchedulers.main)
                        .map { feature -> feature.isEnabled }
                        .firstOrError()
                        .subscribeBy(
                                onError = { error -> error.printStackTrace() },
                                onSuccess = { isEnabled -> loadingState.value = isEnabled }
                        )
        )

        // Passes on at most one query per 300 ms, always the latest one
        addDisposable(
                queryProcessor.throttleLatest(Duration.ofMillis(300).toMillis(), TimeUnit.MILLISECONDS)
                        .subscribeBy(
                                onError = { error -> error.printStackTrace() },
                                onNext = { query -> questionaryListener.onCommentChanged(query) }
                        )
        )
    }

    /** The comment as the user types it (passed on at most once per 300 ms). */
    fun onCommentChanged(text: String) = queryProcessor.onNext(text)

    /** Continue: the flow's next step. */
    fun onNextClick() = stepUseCase.next()
}
