package islamicusecases

/**
 * The graph's place for the account switch's use case; its view model is not in the build, so this
 * only keeps what the graph hands it.
 */
class IslamicAccountSwitchUseCase(vararg val dependencies: Any)
