package com.quavenor.profile.account.delete.requested

internal class DeletionRequestedViewModelOnCancelRequest1(private val model: DeletionRequestedViewModel) :
    Function1<xr.b_2, Unit> {
    override fun invoke(it: xr.b_2) {
        // postValue lets this run off the main thread; observers see the value later.
        model.cancelInProgress.postValue(true)
    }
}
