package router

import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.general_onboarding.ui.navigation.router.GeneralOnboardingRouterImpl
import com.quavenor.interface_onboarding.ui.onboarding.InterfaceOnboardingRouter
import com.quavenor.popups_impl.PopupManagerImpl
import le.CoreDependencies
import javax.inject.Provider

/** The interface onboarding's router (as dagger's generated factory, over the core's dependencies). */
class RouterFactory(private val core: Provider<CoreDependencies>) : Provider<InterfaceOnboardingRouter> {
    override fun get(): InterfaceOnboardingRouter = object : InterfaceOnboardingRouter {
        /** The tour's popup closes after its last step. */
        override fun finish(): (IQFragment) -> Unit = { it.close() }

        /**
         * The tour's popup closes before its end; opened with SHOW_TUTORIALS_HINT_ON_SKIP_KEY (the
         * welcome's tour), the tutorials hint is queued after it.
         */
        override fun dismiss(): (IQFragment) -> Unit = { f ->
            f.close()
            if (f.arguments?.getBoolean("SHOW_TUTORIALS_HINT_ON_SKIP_KEY") == true) GeneralOnboardingRouterImpl(PopupManagerImpl).openTutorialsHintPopup()(f)
        }
    }
}
