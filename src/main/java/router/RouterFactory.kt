package router

import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.interface_onboarding.ui.onboarding.InterfaceOnboardingRouter
import dependencies.CoreDependencies
import javax.inject.Provider

/** The interface onboarding's router (as dagger's generated factory, over the core's dependencies). */
class RouterFactory(private val core: Provider<CoreDependencies>) : Provider<InterfaceOnboardingRouter> {
    override fun get(): InterfaceOnboardingRouter = object : InterfaceOnboardingRouter {
        /** The tour's popup closes after its last step. */
        override fun finish(): (IQFragment) -> Unit = { it.close() }

        /** The tour's popup closes before its end. */
        override fun dismiss(): (IQFragment) -> Unit = { it.close() }
    }
}
