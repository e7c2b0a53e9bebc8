/*
 * All three entry points end in startKycFromContext: openKyc passes a default builder, startKyc
 * passes the fragment's activity, and that last one adds the navigator's fragment over the
 * activity's content view as a back-stack entry.
 */
package com.quavenor.kyc.navigator

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.quavenor.kyc.KycBuilder
import com.quavenor.kyc.KycProvider

/** The app's [KycProvider]: a KYC flow opens as a [KycNavigatorFragment] over the activity's screen. */
object KycProviderImpl : KycProvider {

    override fun openKyc(fragment: Fragment) = startKyc(fragment, KycBuilder())

    override fun startKyc(fragment: Fragment, builder: KycBuilder) =
        startKycFromContext(fragment.requireActivity(), builder)

    override fun startKycFromContext(context: Context, builder: KycBuilder) {
        // The context must be a FragmentActivity; any other context makes this cast throw.
        val activity = context as FragmentActivity
        val entry = KycNavigatorFragment.navEntry(builder)
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, entry.createFragment(activity), entry.tag)
            .addToBackStack(entry.tag)
            .commit()
    }
}
