package com.quavenor.deposit.dark.perform.promocode.input

import a40.PromocodeInputUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider
import navigation.NavigationChannel

/** Makes the promo-code input's view model from the graph's use case and navigation. */
class PromocodeInputViewModelFactory(
    private val useCase: Provider<PromocodeInputUseCase>,
    private val navigation: Provider<NavigationChannel<PromocodeInputNavigation>>,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        PromocodeInputViewModel(useCase.get(), navigation.get()) as T
}
