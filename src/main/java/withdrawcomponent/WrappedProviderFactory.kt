package withdrawcomponent

/** A provider that asks its delegate once: [providers.ProviderWrapper]. */
typealias WrappedProviderFactory<T> = providers.ProviderWrapper<T>
