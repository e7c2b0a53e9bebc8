package cn

import com.quavenor.core.ui.fragment.IQFragment

/** The deposit bonus screens' navigations, as their view models post them. */
interface NavigationDestination {
    /** Opens the deposit bonus onboarding. */
    fun depositBonusOnboarding(): (IQFragment) -> Unit

    /** Closes the bonus details. */
    fun close(): (IQFragment) -> Unit

    /** Opens the deposit bonus questions and answers. */
    fun openFaq(): (IQFragment) -> Unit

    /** Opens the cancellation of the bonus. */
    fun openCancelBonus(): (IQFragment) -> Unit

    /** Opens the bonus details. */
    fun openBonusDetails(): (IQFragment) -> Unit
}
