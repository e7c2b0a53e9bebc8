package x50

import com.quavenor.toasts.container.ToastContainerComponent
import f40.PushComponentBase
import javax.inject.Provider
import unnamed.ToastContainerViewModel
import w50.ComponentDependencies

/**
 * The toast container's graph (what dagger would generate; no `@Component` is in the tree): its
 * view model comes from [viewModelProvider], set by [ToastContainerComponent.create].
 */
class DaggerToastContainerComponent : ToastContainerComponent() {
    lateinit var viewModelProvider: Provider<ToastContainerViewModel>

    override fun getToastViewModel(): ToastContainerViewModel = viewModelProvider.get()

    class DependenciesProvider(private val dependencies: ComponentDependencies) : Provider<ComponentDependencies> {
        override fun get(): ComponentDependencies = dependencies
    }

    class PushDependenciesProvider(private val push: PushComponentBase) : Provider<PushComponentBase> {
        override fun get(): PushComponentBase = push
    }
}
