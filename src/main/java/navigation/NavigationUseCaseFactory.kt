package navigation

import ie.CloseEventHolder
import javax.inject.Provider

/** Makes a view model's [CloseEventHolder] over [router]; each view model gets its own. */
class NavigationUseCaseFactory<R>(private val router: R) : Provider<CloseEventHolder<R>> {
    override fun get(): CloseEventHolder<R> = CloseEventHolder(router)
}
