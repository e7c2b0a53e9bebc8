package cn

import com.quavenor.core.ui.fragment.IQFragment

/** The deposit bonus screens' navigations, as their view models post them. */
interface NavigationDestination {
    /** Opens the deposit bonus onboarding. */
    fun depositBonusOnboarding(): (IQFragment) -> Unit
}
