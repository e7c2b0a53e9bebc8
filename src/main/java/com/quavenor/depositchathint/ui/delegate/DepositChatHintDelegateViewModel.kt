package com.quavenor.depositchathint.ui.delegate

import chathintanalytics.DepositChatHintAnalytics
import chathintrepository.DepositChatHintRepository
import com.quavenor.depositchathint.data.requests.DepositChatHintResponse
import io.reactivex.rxkotlin.subscribeBy
import livedata.LiveEvent
import viewmodel.BaseViewModel

/**
 * The chat hint on a deposit screen: each trigger from the server becomes one hint event for the
 * screen that hosts it.
 */
class DepositChatHintDelegateViewModel(
    repository: DepositChatHintRepository,
    val analytics: DepositChatHintAnalytics
) : BaseViewModel(0) {

    val hintEvents = LiveEvent<DepositChatHintResponse>()

    init {
        addDisposable(repository.observeHints().subscribeBy(onError = {}, onNext = hintEvents::postValue))
    }
}
