/*
 * Defines the navigation operations that security screens call, plus a process-wide holder for the
 * router implementation. Set instance through init before any read, because reading an unset
 * lateinit property throws UninitializedPropertyAccessException. navEntryFor maps each security
 * item type to the navigation entry of its settings screen.
 */
package com.quavenor.security

import com.quavenor.core.CoreServices
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.security.activesessions.ActiveSessionsFragment
import com.quavenor.security.changepass.ChangePassFragment
import com.quavenor.security.passcode.PasscodeFragment
import com.quavenor.security.passcode.PasscodeSettingsFragment
import com.quavenor.security.twofactor.multi.MultiTwoFactorSettingsFragment
import com.quavenor.security.twofactor.TwoFactorSettingsFragment

interface ISecurityRouter {
    fun openFragment(fragment: IQFragment)
    fun replaceFragment(f: IQFragment)
    fun pushFragment(fragment: IQFragment)
    fun openDeepLink(deepLink: String)
    fun openPasscode(fragment: PasscodeFragment)
    fun showDialogFragment(fragment: IQFragment)

    companion object {
        lateinit var instance: ISecurityRouter

        // Calling init again replaces the previously stored router.
        fun init(core: ISecurityRouter) {
            instance = core
        }

        // The when has no else branch, so adding a SecurityItemType value requires a new case here
        // for this to compile.
        fun navEntryFor(type: SecurityItemType): NavigatorEntry = when (type) {
            // The feature flag is read on every call, so toggling it changes which two-factor
            // screen later calls return.
            SecurityItemType.TWO_FACTOR -> if (CoreServices.features().isEnabled("2fa-multi-provider")) {
                MultiTwoFactorSettingsFragment.navEntry
            } else {
                TwoFactorSettingsFragment.navEntry
            }
            SecurityItemType.PASSCODE -> PasscodeSettingsFragment.navEntry
            SecurityItemType.ACTIVE_SESSIONS -> ActiveSessionsFragment.navEntry
            SecurityItemType.CHANGE_PASS -> ChangePassFragment.navEntry
        }
    }
}
