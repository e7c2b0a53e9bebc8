package com.quavenor.core.ext

import javax.inject.Provider

/** Holds the provider of a view model, for a factory that hands out whatever it provides. */
class ModelProvider<T>(val provider: Provider<T>)

/** Holds the provider of a view model, for a factory that hands out whatever it provides. */
class ProviderHolder<T>(val provider: Provider<T>)
