/*
 * Starts loading withdrawal verification requests as soon as the ViewModel is constructed and
 * exposes loading, error and navigation outputs for a fragment to observe. The init block fetches
 * from the repository, maps the result, and hands it to two handlers on the UI scheduler.
 */
package com.quavenor.withdraw.verification

import androidx.compose.material3.ih
import androidx.compose.material3.nk_2
import androidx.lifecycle.MutableLiveData
import com.quavenor.portfolio.fragment.PagerPageLambda
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.menu.horizont.WithdrawalHistoryPagingSourceFactory
import com.quavenor.withdraw.data.WithdrawVerificationRepository
import di.AppSchedulers
import io.reactivex.rxkotlin.subscribeBy
import livedata.LiveEvent
import unnamed.ClassNames
import viewmodel.BaseViewModel

class WithdrawVerificationViewModel(
    val userId: Long?,
    val repository: WithdrawVerificationRepository
) : BaseViewModel(0) {

    companion object {
        val TAG: String = ClassNames.nameOf(WithdrawVerificationViewModel::class)
    }

    /**
     * Events carry functions taking an IQFragment, so the observing fragment performs the
     * navigation itself.
     */
    val navigationEvents: LiveEvent<(IQFragment) -> Unit> = LiveEvent()
    val errorMessage = MutableLiveData<String>()

    /**
     * Starts true because the fetch begins in init, before any observer attaches.
     */
    val isLoading = MutableLiveData<Boolean>(true)

    init {
        // Switching to the UI scheduler before subscribeBy lets both handlers touch LiveData on
        // the main thread.
        repository.requests.fetch()
            .map(PagerPageLambda(nk_2(7), 9))
            .observeOn(AppSchedulers.ui)
            .subscribeBy(
                ih(10),
                WithdrawalHistoryPagingSourceFactory(this, 2)
            )
    }
}
