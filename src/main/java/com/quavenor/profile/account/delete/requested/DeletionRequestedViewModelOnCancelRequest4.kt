/*
 * Success handler for the cancel request that posts the router's close action to the view model's
 * navigation actions.
 */
package com.quavenor.profile.account.delete.requested

internal class DeletionRequestedViewModelOnCancelRequest4(private val model: DeletionRequestedViewModel) :
    Function0<Unit> {
    override fun invoke() {
        val navigation = model.navigationUseCase
        navigation.navigationActions.postValue(navigation.router.close())
    }
}
