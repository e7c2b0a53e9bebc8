package com.quavenor.start

import android.os.Looper
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import com.quavenor.R
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.dark.methods.MethodsDarkFragment
import com.quavenor.deposit.dark.perform.DepositPerformDarkFragment
import com.quavenor.deposit.navigator.DepositNavigatorFragment
import com.quavenor.menu.IMenuRouter
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The deposit flow opened as the side menu's Deposit opens it, once the stand-in's cashier state has come in;
 * [open] then picks the methods list's first method row, as the user does, to reach the amount step.
 */
object DepositFlowHost {

    fun open(): FragmentActivity {
        val activity = openMethods()
        val methods = navigator(activity)!!.childFragmentManager.findFragmentByTag(MethodsDarkFragment.TAG)!!.requireView()
        val list = methods.findViewById<LinearLayout>(R.id.methods)!!
        (0 until list.childCount).map(list::getChildAt).first { it.hasOnClickListeners() }.performClick()
        idle { navigator(activity)!!.childFragmentManager.findFragmentByTag(DepositPerformDarkFragment.TAG)?.view != null }
        return activity
    }

    /** The flow at its first step, the methods list, with the cashier's methods shown. */
    fun openMethods(): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        activity.supportFragmentManager.commitNow { add(host, "menu") }
        IMenuRouter.router.openDepositOrRegister(host)
        idle { navigator(activity)?.view != null && DepositSelectionViewModel.create(navigator(activity)!!).depositStateProcessor.processor.value != null }
        idle {
            val list = navigator(activity)!!.childFragmentManager.findFragmentByTag(MethodsDarkFragment.TAG)?.view?.findViewById<LinearLayout>(R.id.methods)
            (list?.childCount ?: 0) > 0
        }
        return activity
    }

    fun navigator(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag(DepositNavigatorFragment.FRAGMENT_TAG) as DepositNavigatorFragment?

    /** The main looper run in 50 ms steps until [until] holds or [millis] pass; then, with [what] given, a timeout fails. */
    fun idle(millis: Long = 10_000, what: String? = null, until: () -> Boolean = { true }) {
        val deadline = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
            if (until()) return
        } while (System.currentTimeMillis() < deadline)
        check(what == null) { "timed out waiting for $what" }
    }
}
