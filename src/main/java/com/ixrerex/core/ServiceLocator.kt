package com.ixrerex.core

import android.content.Context
import com.ixrerex.core.plugins.PluginRegistry
import com.ixrerex.core.plugins.PluginRegistryInterface
import com.ixrerex.core.scope.DefaultScopeProvider
import com.ixrerex.core.scope.ScopeProviderInterface
import java.util.concurrent.ConcurrentHashMap

/**
 * Hands out the SDK's service implementations by interface. [init] registers the defaults that are not yet
 * registered; [register] replaces one (a host or a test may).
 */
object ServiceLocator {
    private val implementations = ConcurrentHashMap<Class<*>, Any>()

    @Volatile
    var applicationContext: Context? = null
        private set

    fun init(context: Context) {
        applicationContext = context.applicationContext ?: context
        implementations.putIfAbsent(PluginRegistryInterface::class.java, PluginRegistry())
        implementations.putIfAbsent(ScopeProviderInterface::class.java, DefaultScopeProvider())
    }

    fun <T : Any> register(serviceClass: Class<T>, implementation: T) {
        implementations[serviceClass] = implementation
    }

    fun <T : Any> unregister(serviceClass: Class<T>) {
        implementations.remove(serviceClass)
    }

    /** The registered implementation; throws when none is registered. */
    fun <T : Any> getServiceImplementation(serviceClass: Class<T>): T =
        getServiceImplementation(serviceClass) { throw IllegalStateException("No implementation of ${serviceClass.name} registered") }

    /** The registered implementation, or [default] (which is not registered) when there is none. */
    fun <T : Any> getServiceImplementation(serviceClass: Class<T>, default: () -> T): T =
        serviceClass.cast(implementations[serviceClass]) ?: default()
}
