package navigation

/** A view model's way out to its screen: [navigator.Navigator2]. */
typealias Navigator2 = navigator.Navigator2
