/*
 * Builds the keypad's dependencies by setting up the app context, creating a quotes repository
 * from the application, and returning a BalanceMediator whose view model factory wraps that
 * repository.
 */
package com.quavenor.tpsl.isolated.ui

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import le.AppContextFactory
import app.ApplicationProvider
import com.quavenor.tpsl.isolated.vm.TpslViewModelFactory
import quotesfactory.QuotesFactory

internal interface TpslKeyboardComponent {

    /** Makes the keypad's view model. */
    val viewModelFactory: ViewModelProvider.Factory

    companion object {
        fun create(context: Context): TpslKeyboardComponent {
            AppContextFactory.initialize(context)
            val quotesRepository = QuotesFactory.create(ApplicationProvider.get(context))
            val mediator = BalanceMediator()
            val dependencies = BalanceMediator.Dependencies(quotesRepository)
            // The factory is assigned after the mediator is constructed and before it is returned
            // to the caller.
            mediator.viewModelFactory = TpslViewModelFactory(dependencies, 0)
            return mediator
        }
    }

}
