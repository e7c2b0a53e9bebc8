package com.quavenor.start

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.quavenor.R
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import com.quavenor.kyc.KycBuilder
import com.quavenor.kyc.navigator.KycNavigatorFragment
import com.quavenor.kyc.navigator.KycProviderImpl
import com.quavenor.kyc.profile.KycProfileFragment
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** The KYC flow opened as the app opens it, with a screen shown in the navigator's container as its steps show theirs. */
object KycFlowHost {

    fun open(host: ActivityController<FragmentActivity> = Robolectric.buildActivity(FragmentActivity::class.java).setup()): FragmentActivity {
        val activity = host.get()
        KycProviderImpl.startKycFromContext(activity, KycBuilder())
        idle { navigator(activity)?.view != null }
        return activity
    }

    fun navigator(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag(KycNavigatorFragment.FRAGMENT_TAG) as KycNavigatorFragment?

    /** Opens the flow, its PROFILE step, then that step's [part]; gives the profile step's finder. */
    fun openProfilePart(part: KycStepType): () -> Fragment? {
        val navigator = navigator(open())!!
        val rows = navigator.requireView().requireViewById<LinearLayout>(R.id.kycNavigatorSteps)!!
        idle { rows.childCount > 0 }
        rows.findViewWithTag<View>(KycStepType.PROFILE).performClick()
        val profile = { navigator.childFragmentManager.findFragmentByTag(KycProfileFragment.TAG) }
        idle { profile()?.view?.findViewWithTag<View>(part) != null }
        profile()!!.requireView().findViewWithTag<View>(part).performClick()
        return profile
    }

    /** Taps the flow's row of step [type], once the server's steps are listed. */
    fun openStep(activity: FragmentActivity, type: KycStepType) {
        val rows = navigator(activity)!!.requireView().requireViewById<LinearLayout>(R.id.kycNavigatorSteps)!!
        idle { rows.findViewWithTag<View>(type) != null }
        rows.findViewWithTag<View>(type).performClick()
    }

    fun show(activity: FragmentActivity, screen: Fragment, tag: String? = null) {
        navigator(activity)!!.childFragmentManager.beginTransaction().add(R.id.kycNavigatorContainer, screen, tag).commitNow()
    }

    fun idle(millis: Long = 10_000, until: () -> Boolean) = DepositFlowHost.idle(millis, until = until)
}
