package com.quavenor.start

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.menu.IMenuRouter
import com.quavenor.security.SecurityFragment
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** The security list opened as the side menu's Security item opens it, and its rows clicked as the user does. */
object SecurityHost {

    fun open(host: ActivityController<FragmentActivity> = Robolectric.buildActivity(FragmentActivity::class.java).setup()): SecurityFragment {
        val activity = host.get()
        val host = Fragment()
        activity.supportFragmentManager.commitNow { add(host, "menu") }
        IMenuRouter.router.openSecurity(host)
        DepositFlowHost.idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<SecurityFragment>().single()
    }

    /** Clicks the list's row titled [title] (a string id), the list laid out first; then lets its screen open. */
    fun openRow(security: SecurityFragment, title: Int) {
        val list = security.requireView().requireViewById<RecyclerView>(R.id.list)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        (0 until list.childCount).map(list::getChildAt).single { (it as TextView).text == security.getString(title) }.performClick()
        DepositFlowHost.idle()
    }
}
