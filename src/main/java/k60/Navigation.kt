package k60

import navigation.NavigationChannel
import router.Router

/** The tournament popups' navigation channel to their fragment, over the tournaments [Router]. */
typealias Navigation = NavigationChannel<Router>
