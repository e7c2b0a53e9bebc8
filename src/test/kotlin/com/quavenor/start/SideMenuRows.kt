package com.quavenor.start

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.menu.di.MenuComponent
import com.quavenor.start.DepositFlowHost.idle

/** The trade room's side menu as a user works it: the burger opens it, a row is tapped by its item id. */
object SideMenuRows {

    /** The ids of the rows the menu shows, once its sources have answered. */
    fun ids(activity: FragmentActivity): List<String> {
        val model = MenuComponent.get(activity).component().leftMenuViewModel(activity)
        idle(20_000, "the menu's rows") { !model.selectedItemState.value.isNullOrEmpty() }
        return model.selectedItemState.value!!.map { it.id }
    }

    /** Opens the menu (unless it is open) and taps the row of item [id]. */
    fun tap(activity: FragmentActivity, id: String) {
        if (activity.findViewById<View?>(R.id.leftMenuList)?.isShown != true) {
            activity.requireViewById<View>(R.id.tradeMenuButton).performClick()
            idle(10_000, "the side menu") { activity.findViewById<View?>(R.id.leftMenuList)?.isShown == true }
        }
        val index = ids(activity).indexOf(id)
        check(index >= 0) { "no $id row in ${ids(activity)}" }
        val list = activity.requireViewById<RecyclerView>(R.id.leftMenuList)
        list.scrollToPosition(index)
        idle(10_000, "the $id row") { list.findViewHolderForAdapterPosition(index) != null }
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }
}
