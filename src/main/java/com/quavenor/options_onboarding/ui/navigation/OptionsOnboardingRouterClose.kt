/*
 * A single shared fragment action that does nothing but close the fragment it is given.
 */
package com.quavenor.options_onboarding.ui.navigation

import com.quavenor.core.ui.fragment.IQFragment

internal object OptionsOnboardingRouterClose : (IQFragment) -> Unit {

    override fun invoke(fragment: IQFragment) {
        fragment.close()
    }
}
