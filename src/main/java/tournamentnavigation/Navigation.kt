package tournamentnavigation

import navigation.NavigationChannel
import router.Router

/** The tournaments screens' navigation channel to their fragment, over the tournaments [Router]. */
typealias Navigation = NavigationChannel<Router>
