/*
 * Builds the phone input's object graph by hand. The builder needs its two dependency sets and a
 * mode before [build] returns a [PhoneInputComponentImpl] for that mode. The component makes the
 * repository, the navigation and the KYC use case once, then creates a fresh view model on each
 * [viewModel] call. Every view model from one component shares its coroutine scope and one
 * typed-input flow: the combined error rule writes that flow, and the country check reads it.
 */
package com.quavenor.phoneconfirmation.input

import com.quavenor.config.Config
import com.quavenor.core.CommonProvider
import com.quavenor.core.CoreServices
import com.quavenor.core.data.prefs.CrossLogoutUserPrefs
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.util.CountryResources
import com.quavenor.core.util.Localization
import com.quavenor.core.util.TimeFormatter
import com.quavenor.phoneconfirmation.PhoneConfirmationMode
import com.quavenor.phoneconfirmation.confirm.PhoneConfirmConfig
import com.quavenor.phoneconfirmation.expirationUseCase.ExpirationUseCaseImpl
import com.quavenor.phoneconfirmation.input.usecases.KycPhoneInputUseCase
import com.quavenor.phoneconfirmation.input.usecases.PhoneInputUseCase
import com.quavenor.phoneconfirmation.input.usecases.error.CalculatorUseCase
import com.quavenor.phoneconfirmation.input.usecases.error.CountryRegexInputErrorUseCase
import com.quavenor.phoneconfirmation.input.usecases.error.RegexpInputErrorUseCase
import com.quavenor.phoneconfirmation.input.usecases.error.ServerInputErrorUseCase
import confirmcode.ConfirmCodeHelper
import countries.CountryRepository
import inputdeps.InputDependencies
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import le.CoreDependencies
import navigation.CountryNavigation
import storage.UnconfirmedPhoneStorage

/** Builder of [PhoneInputComponent], written the way Dagger would generate it. */
class DaggerPhoneInputComponent private constructor() {

    /**
     * Its constructor is internal, so it is reached through [builder].
     */
    class Builder internal constructor() {
        private var inputDependencies: InputDependencies? = null
        private var coreDependencies: CoreDependencies? = null
        private var mode: PhoneConfirmationMode? = null

        fun inputDependencies(dependencies: InputDependencies) = apply { inputDependencies = dependencies }
        fun coreDependencies(dependencies: CoreDependencies) = apply { coreDependencies = dependencies }
        fun mode(mode: PhoneConfirmationMode) = apply { this.mode = mode }

        fun build(): PhoneInputComponent {
            checkNotNull(inputDependencies) { "InputDependencies must be set" }
            checkNotNull(coreDependencies) { "CoreDependencies must be set" }
            // Any of the three values left unset makes checkNotNull throw an IllegalStateException
            // with the matching message.
            return PhoneInputComponentImpl(checkNotNull(mode) { "PhoneConfirmationMode must be set" })
        }
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}

/**
 * The phone input's graph: the repository of its country, the KYC use case (profile, KYC and the
 * two-step flow), the error rules (server first, then the country check) and the view model.
 */
internal class PhoneInputComponentImpl(val mode: PhoneConfirmationMode) : PhoneInputComponent {

    /**
     * The supervisor job stops one failing child from cancelling the others, and Main.immediate
     * runs work at once when the caller is already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Null until the first keystroke is forwarded.
     */
    private val input = MutableStateFlow<String?>(null)
    /**
     * A getter, so the prefs of whoever is signed in at the moment of each read are used.
     */
    private val userPrefs get() = CrossLogoutUserPrefs.forCurrentUser.prefs

    /**
     * Registering it as the active repository lets the country-picker callback put its pick here;
     * a later component replaces the entry.
     */
    val repository: PhoneInputRepository = PhoneInputRepositoryImpl(CountryRepository(), CoreServices.features())
        .also { PhoneInputRepository.active = it }
    val navigation = CountryNavigation()
    val useCase: PhoneInputUseCase =
        KycPhoneInputUseCase(AuthManager, repository, navigation, PhoneNumberFactory(), UnconfirmedPhoneStorage(userPrefs))

    fun viewModel(): PhoneInputViewModel {
        val context = CoreServices.appContext()
        val expiration = ExpirationUseCaseImpl(CoreServices.timeManager(), ConfirmCodeHelper(), TimeFormatter())
        val server = ServerInputErrorUseCase(
            CoreServices.timeManager(), PhoneConfirmConfig(), Localization(context), expiration, CalculatorUseCase(userPrefs), scope
        )
        // It reads the same input flow that the combined use case below writes, so typed text
        // reaches the country check.
        val regexp = RegexpInputErrorUseCase(scope, useCase.selectedCountry, input, CountryRegexInputErrorUseCase(input))
        return PhoneInputViewModel(
            useCase,
            CommonProvider(context),
            navigation,
            CombinedInputErrorUseCase(server, regexp, input),
            PhoneInputAnalytics.create(mode, CoreServices.core().analytics),
            CountryResources.get(Config.getInstance()),
            scope
        )
    }
}
