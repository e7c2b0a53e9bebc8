package com.quavenor.interface_onboarding.ui.onboarding

import com.quavenor.core.ui.fragment.IQFragment

/** Where the interface onboarding goes when it ends. */
interface InterfaceOnboardingRouter {
    /** The tour was completed. */
    fun finish(): (IQFragment) -> Unit

    /** The tour was closed before its end. */
    fun dismiss(): (IQFragment) -> Unit
}
