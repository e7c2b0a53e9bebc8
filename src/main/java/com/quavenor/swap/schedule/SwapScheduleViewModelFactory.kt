/*
 * Builds SwapScheduleViewModel by wiring a SwapFeeProvider into a SwapFeeUseCase. The provider
 * gets the instruments repository, a SwapFeeApi over the requests client, the prefs store and the
 * balance provider, all from the app dependencies.
 */
package com.quavenor.swap.schedule

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.AppComponent
import com.quavenor.config.Config
import le.AppContextFactory
import prefs.PrefsStoreFactory
import swapfee.SwapFeeApi
import swapfee.SwapFeeProvider
import swapfee.SwapFeeUseCase

class SwapScheduleViewModelFactory(private val appComponent: AppComponent) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val dependencies = AppContextFactory.fromApp(appComponent)
        val feeApi = SwapFeeApi(dependencies.requestsClient())
        // The instance is read here but not used
        Config.instance
        val feeProvider = SwapFeeProvider(
            dependencies.instrumentsRepository(),
            feeApi,
            PrefsStoreFactory.get(appComponent).prefsStore(),
            dependencies.balanceProvider()
        )
        // Every create call builds its own API and provider objects, and the result is returned
        // for any modelClass through an unchecked cast.
        return SwapScheduleViewModel(SwapFeeUseCase(feeProvider)) as T
    }
}
