/*
 * Starts confirming a login with the entered code. It shows loading, tracks an analytics event and
 * calls confirmLogin on the background scheduler. The outcome arrives on the UI scheduler, where
 * LoginResultHandler takes results and LoginErrorHandler takes errors.
 */
package com.quavenor.welcome.twostepauth

import com.quavenor.core.manager.model.VerifyInfo
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.CoreServices
import com.quavenor.portfolio.hor.invest.ConsumerAdapter
import com.quavenor.analytics.delivery.ErrorHandler

class LoginConfirmHandler(private val viewModel: VerifyAuthViewModel, private val code: String) : (VerifyInfo) -> Unit {
    override fun invoke(verifyInfo: VerifyInfo) {
        // The copy carrying the code goes to the result handler, so later screens built from it
        // keep the code.
        val updatedInfo = verifyInfo.copy(code = code)

        // Loading stays on after a successful result, because only failure results and errors
        // clear it.
        viewModel.loadingLiveData.postValue(true)

        val analytics = viewModel.analyticsOptions
        CoreServices.analytics().trackEvent("login-confirm_confirm", VerifyAuthAnalytics.eventParams(analytics.currentInfo))

        val disposable = CoreServices.authManager()
            .confirmLogin(updatedInfo)
            .subscribeOn(RxSchedulers.background)
            .observeOn(RxSchedulers.ui)
            .subscribe(
                ConsumerAdapter(LoginResultHandler(viewModel, updatedInfo), 16),
                ErrorHandler(LoginErrorHandler(viewModel), 16)
            )
        // The subscription's lifetime is handed to the view model's disposables.
        viewModel.addDisposable(disposable)
    }
}
