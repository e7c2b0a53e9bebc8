package navigationmodule

import navigation.NavigationChannel

/** A screen graph's navigation module: it makes the view model's navigation channel over the screen's navigator. */
class NavigationModule {
    fun <T> navigation(navigator: T): NavigationChannel<T> = NavigationChannel(navigator)
}
