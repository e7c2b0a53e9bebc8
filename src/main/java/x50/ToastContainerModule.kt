package x50

import f40.PushComponentBase
import javax.inject.Provider
import unnamed.ToastContainerViewModel
import w50.ComponentDependencies

/** Makes the toast container's view model over the app's toast queue. */
class ToastContainerModule(
    private val dependencies: Provider<ComponentDependencies>,
    @Suppress("UNUSED_PARAMETER") push: Provider<PushComponentBase>
) {
    fun viewModel(): ToastContainerViewModel = ToastContainerViewModel(dependencies.get().toastsManager().queue)
}

/** The container's view model from [module]. */
class ToastContainerProvider(private val module: ToastContainerModule) : Provider<ToastContainerViewModel> {
    override fun get(): ToastContainerViewModel = module.viewModel()
}
