package x50

import f40.PushComponentBase
import javax.inject.Provider
import w50.ComponentDependencies

/** Makes the toast container's view model over the app's toast queue. */
class ToastContainerModule(
    private val dependencies: Provider<ComponentDependencies>,
    @Suppress("UNUSED_PARAMETER") push: Provider<PushComponentBase>
) {
    fun viewModel(): ToastViewModel = ToastViewModel(dependencies.get().toastsManager().queue)
}

/** The container's view model from [module]. */
class ToastContainerProvider(private val module: ToastContainerModule) : Provider<ToastViewModel> {
    override fun get(): ToastViewModel = module.viewModel()
}
