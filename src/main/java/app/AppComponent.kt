package app

import le.CoreDependencies

/**
 * The app-wide object graph the feature components are built from. The Application implements it;
 * [ApplicationProvider] reads it from any Context. It gives the core's dependency set and keeps one
 * app-wide instance of each feature component or dependency set that is asked for by type.
 */
interface AppComponent {

    /** The core's dependency set (services, repositories, requests). */
    fun coreDependencies(): CoreDependencies

    /** The app-wide instance of [type]: [create] makes it on the first request, later requests get the same one. */
    fun <T : Any> component(type: Class<T>, create: () -> T): T
}

/** The app-wide instance of [T]; see [AppComponent.component]. */
inline fun <reified T : Any> AppComponent.component(noinline create: () -> T): T = component(T::class.java, create)
