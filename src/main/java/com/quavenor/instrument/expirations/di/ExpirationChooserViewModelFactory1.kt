/*
 * Fills a map with the two expiration chooser view model providers, keyed by class.
 */
package com.quavenor.instrument.expirations.di

import com.quavenor.instrument.expirations.digital.DigitalExpirationChooserViewModel
import com.quavenor.instrument.expirations.fx.FxExpirationChooserViewModel

import injection.InstanceProvider

internal class ExpirationChooserViewModelFactory1(
    private val digitalViewModel: InstanceProvider<DigitalExpirationChooserViewModel>,
    private val fxViewModel: InstanceProvider<FxExpirationChooserViewModel>
) : (MutableMap<Class<*>, InstanceProvider<*>>) -> Unit {

    override fun invoke(map: MutableMap<Class<*>, InstanceProvider<*>>) {
        // put replaces any provider already stored under the same class key, and providers are
        // stored rather than invoked, so no view model is built here.
        map.put(DigitalExpirationChooserViewModel::class.java, digitalViewModel)
        map.put(FxExpirationChooserViewModel::class.java, fxViewModel)
    }
}
