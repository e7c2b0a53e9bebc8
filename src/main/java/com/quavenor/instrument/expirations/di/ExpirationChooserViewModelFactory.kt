/*
 * Registers the digital and fx expiration chooser view models with ViewModelFactory by passing it
 * a callback that fills a class-to-provider map.
 */
package com.quavenor.instrument.expirations.di

import com.quavenor.instrument.expirations.digital.DigitalExpirationChooserViewModel
import com.quavenor.instrument.expirations.fx.FxExpirationChooserViewModel

import injection.InstanceProvider
import viewmodel.ViewModelFactory

class ExpirationChooserViewModelFactory(
    digitalViewModel: InstanceProvider<DigitalExpirationChooserViewModel>,
    fxViewModel: InstanceProvider<FxExpirationChooserViewModel>
) : ViewModelFactory(ExpirationChooserViewModelFactory1(digitalViewModel, fxViewModel))
