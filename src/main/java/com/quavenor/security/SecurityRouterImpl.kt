package com.quavenor.security

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.DialogFragment
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.security.passcode.PasscodeFragment

/**
 * Opens the security screens over the security settings ([host]): each one is pushed on the
 * host's own stack, so Back returns to the previous one.
 */
class SecurityRouterImpl(private val host: SecurityFragment) : ISecurityRouter {

    private val fm get() = host.childFragmentManager

    override fun openFragment(fragment: IQFragment) = pushFragment(fragment)

    override fun replaceFragment(f: IQFragment) {
        fm.popBackStack()
        pushFragment(f)
    }

    override fun pushFragment(fragment: IQFragment) {
        val tag = fragment.javaClass.name
        fm.beginTransaction()
            .add(R.id.securityScreens, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    override fun openDeepLink(deepLink: String) {
        host.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)))
    }

    override fun openPasscode(fragment: PasscodeFragment) = pushFragment(fragment)

    override fun showDialogFragment(fragment: IQFragment) {
        if (fragment is DialogFragment) fragment.show(fm, fragment.javaClass.name) else pushFragment(fragment)
    }
}
