package com.quavenor.tpsl.isolated.ui

import androidx.lifecycle.ViewModelProvider
import quotesfactory.QuotesRepository

/** The TP/SL keypad's component: holds the factory of its view model. */
internal class BalanceMediator : TpslKeyboardComponent {

    override lateinit var viewModelFactory: ViewModelProvider.Factory

    /** What the keypad's view model is made from. */
    class Dependencies(val quotesRepository: QuotesRepository)
}
