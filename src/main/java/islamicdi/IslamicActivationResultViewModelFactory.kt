package islamicdi

import javax.inject.Provider

/** The activation result's view model factory; its screen and view model are not in the build. */
class IslamicActivationResultViewModelFactory(val provider: Any)
