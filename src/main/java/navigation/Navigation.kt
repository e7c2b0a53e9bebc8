package navigation

/** A view model's navigation channel: [NavigationChannel]. */
typealias Navigation<T> = NavigationChannel<T>
