package com.quavenor.start

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.navigator.DepositNavigatorFragment
import com.quavenor.menu.IMenuRouter
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The deposit flow opened as the side menu's Deposit opens it, once the stand-in's cashier state has come in. */
object DepositFlowHost {

    fun open(): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        activity.supportFragmentManager.commitNow { add(host, "menu") }
        IMenuRouter.router.openDepositOrRegister(host)
        idle { navigator(activity)?.view != null && DepositSelectionViewModel.create(navigator(activity)!!).depositStateProcessor.processor.value != null }
        return activity
    }

    fun navigator(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag(DepositNavigatorFragment.FRAGMENT_TAG) as DepositNavigatorFragment?

    fun idle(millis: Long = 10_000, until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        } while (!until() && System.currentTimeMillis() < deadline)
    }
}
