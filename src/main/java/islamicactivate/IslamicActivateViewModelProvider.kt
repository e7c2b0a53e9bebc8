package islamicactivate

/**
 * The graph's place for the activation popup's view model; that view model is not in the build, so this only
 * keeps what the graph hands it.
 */
class IslamicActivateViewModelProvider(vararg val dependencies: Any)
