/*
 * Gives the card verification screens their view model factory and navigator, looked up from a
 * context through ComponentLocator.
 */
package com.quavenor.cardsverification.di

import android.content.Context
import app.ApplicationProvider
import androidx.lifecycle.ViewModelProvider
import oa.ComponentApi
import oa.ComponentLocator

interface CardsVerificationComponent : ComponentApi {

    fun getViewModelFactory(): ViewModelProvider.Factory

    /** The card verification screens' navigation. */
    val navigator: unnamed.VerifyNavigator

    companion object {
        fun get(ctx: Context): CardsVerificationComponent {
            // The cast throws ClassCastException if the located component does not implement this
            // interface.
            return ComponentLocator.locate(ApplicationProvider.from(ctx)) as CardsVerificationComponent
        }
    }
}
