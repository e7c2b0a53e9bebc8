package islamicswitch

/**
 * The graph's place for the account switch's view model; that view model is not in the build, so this only
 * keeps what the graph hands it.
 */
class IslamicSwitchViewModelProvider(vararg val dependencies: Any)
