/*
 * Subscribe hook for the cancel request that marks the cancel as in progress and ignores the
 * disposable.
 */
package com.quavenor.profile.account.delete.requested

internal class DeletionRequestedViewModelOnCancelRequest1(private val model: DeletionRequestedViewModel) :
    Function1<io.reactivex.disposables.Disposable, Unit> {
    override fun invoke(it: io.reactivex.disposables.Disposable) {
        model.cancelInProgress.postValue(true)
    }
}
