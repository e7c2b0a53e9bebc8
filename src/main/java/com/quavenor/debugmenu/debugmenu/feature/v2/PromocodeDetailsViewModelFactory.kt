/*
 * Builds a PromocodeDetailsViewModel for one promo code. The code comes from the caller, not from
 * the graph. Every other dependency is fetched from its Provider inside create, so each call hands
 * the new view model whatever instances the providers give at that moment.
 */
package com.quavenor.debugmenu.debugmenu.feature.v2

import com.quavenor.core.CommonProvider
import com.quavenor.deposit.dark.perform.promocode.details.PromocodeDetailsViewModel
import com.quavenor.deposit.dark.perform.promocode.input.PromocodeInputNavigation
import com.quavenor.promocode.data.requests.models.Promocode
import ek.TimeLeftUseCase
import javax.inject.Provider
import navigation.NavigationChannel
import w30.PromocodeAnalytics
import x30.PromocodeRepository

/** Makes a promo code's details view model (the code is given per screen) from the graph's parts. */
class PromocodeDetailsViewModelFactory(
    private val repository: Provider<PromocodeRepository>,
    private val analytics: Provider<PromocodeAnalytics>,
    private val errorParser: Provider<CommonProvider>,
    private val expirationTimeUseCase: Provider<TimeLeftUseCase>,
    private val navigation: Provider<NavigationChannel<PromocodeInputNavigation>>,
) {
    fun create(promocode: Promocode): PromocodeDetailsViewModel = PromocodeDetailsViewModel(
        promocode,
        repository.get(),
        analytics.get(),
        errorParser.get(),
        expirationTimeUseCase.get(),
        navigation.get(),
    )
}
