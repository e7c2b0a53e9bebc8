package islamicresult

/**
 * The graph's place for the activation result's view model; that view model is not in the build, so this only
 * keeps what the graph hands it.
 */
class IslamicActivationResultViewModelProvider(vararg val dependencies: Any)
