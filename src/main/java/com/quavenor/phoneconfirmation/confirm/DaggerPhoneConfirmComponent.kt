/*
 * Assembles the phone confirmation code entry. A builder collects the core dependencies, data
 * context, phone selection view model and confirmation mode, and build checks all four before
 * yielding a component. The component's assisted factory makes the view model for a given phone,
 * saved state and previous verification, and PhoneConfirmViewModelCreator forwards those three
 * arguments to that factory.
 */
package com.quavenor.phoneconfirmation.confirm

import androidx.lifecycle.SavedStateHandle
import com.quavenor.core.CommonProvider
import com.quavenor.core.CoreServices
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.model.VerificationSuccess
import com.quavenor.core.util.Localization
import com.quavenor.core.util.TimeFormatter
import com.quavenor.phoneconfirmation.PhoneConfirmationMode
import com.quavenor.phoneconfirmation.PhoneSelectionViewModel
import com.quavenor.phoneconfirmation.expirationUseCase.ExpirationUseCaseImpl
import confirmcode.ConfirmCodeHelper
import datacontext.DataContext
import di.DisposableContainer
import le.CoreDependencies
import navigation.CountryNavigation
import prefs.IslamicPreferencesProvider
import usecase.PhoneConfirmUseCase

/** Makes the code entry's view model for a phone, its saved state and the code already sent. */
fun interface PhoneConfirmAssistedFactory {
    fun create(phone: String, savedStateHandle: SavedStateHandle, success: VerificationSuccess?): PhoneConfirmViewModel
}

/** Builder of [PhoneConfirmComponent], written the way Dagger would generate it. */
class DaggerPhoneConfirmComponent private constructor() {

    /**
     * The constructor is internal, so code outside the module gets a Builder through builder().
     */
    class Builder internal constructor() {
        private var appContext: CoreDependencies? = null
        private var dataContext: DataContext? = null
        private var selection: PhoneSelectionViewModel? = null
        private var mode: PhoneConfirmationMode? = null

        /**
         * Each setter returns the builder so calls chain; setting a value twice keeps the last
         * one.
         */
        fun appContext(context: CoreDependencies) = apply { appContext = context }
        fun dataContext(context: DataContext) = apply { dataContext = context }
        fun phoneSelecting(viewModel: PhoneSelectionViewModel) = apply { selection = viewModel }
        fun confirmationMode(mode: PhoneConfirmationMode) = apply { this.mode = mode }

        fun build(): PhoneConfirmComponent {
            // Throws IllegalStateException for the first value missing, checked in this order:
            // core dependencies, data context, selection, mode.
            checkNotNull(appContext) { "CoreDependencies must be set" }
            checkNotNull(dataContext) { "DataContext must be set" }
            return Impl(checkNotNull(selection) { "PhoneSelectionViewModel must be set" }, checkNotNull(mode) { "PhoneConfirmationMode must be set" })
        }
    }

    /** The code entry's graph: two countdowns, the confirm use case of the mode, the user's prefs. */
    private class Impl(private val selection: PhoneSelectionViewModel, private val mode: PhoneConfirmationMode) : PhoneConfirmComponent {
        /**
         * Each call builds a new view model with new collaborators; only selection and mode are
         * shared across calls. Both countdown use cases get the one time manager read at the start
         * of that call.
         */
        override val viewModelFactory = PhoneConfirmAssistedFactory { phone, handle, success ->
            val time = CoreServices.timeManager()
            // The two ExpirationUseCaseImpl arguments are separate instances built alike, and the
            // constructor is positional, so argument order matters.
            PhoneConfirmViewModel(
                phone,
                handle,
                success,
                ExpirationUseCaseImpl(time, ConfirmCodeHelper(), TimeFormatter()),
                ExpirationUseCaseImpl(time, ConfirmCodeHelper(), TimeFormatter()),
                selection,
                PhoneConfirmUseCase(mode, AuthManager, time),
                CommonProvider(CoreServices.appContext()),
                PhoneConfirmConfig(),
                CountryNavigation(),
                time,
                IslamicPreferencesProvider(),
                Localization(CoreServices.appContext()),
                DisposableContainer()
            )
        }
    }

    /**
     * Each builder() call starts an empty Builder.
     */
    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}

/** Gives the component's factory the code entry's arguments. */
class PhoneConfirmViewModelCreator(private val factory: PhoneConfirmAssistedFactory) {
    fun create(phone: String, savedStateHandle: SavedStateHandle, success: VerificationSuccess?) =
        factory.create(phone, savedStateHandle, success)
}
